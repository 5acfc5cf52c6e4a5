/*
 * Empty request type with no fields beyond BaseRequest.
 */
package com.galveto.zhagen.http.net;

public class MessageRequest extends BaseRequest {
}
