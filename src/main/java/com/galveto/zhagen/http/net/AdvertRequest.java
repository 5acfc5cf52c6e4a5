/*
 * Empty request type that adds no fields beyond BaseRequest.
 */
package com.galveto.zhagen.http.net;

public class AdvertRequest extends BaseRequest {
}
