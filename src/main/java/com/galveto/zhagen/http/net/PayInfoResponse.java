/*
 * Declares an empty type with no fields, methods or superclass beyond Object.
 */
package com.galveto.zhagen.http.net;

public class PayInfoResponse {
}
