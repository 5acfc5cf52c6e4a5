/*
 * Empty request type that adds nothing to BaseRequest.
 */
package com.galveto.zhagen.http.net;

public class ConfirmChatButtoRequest extends BaseRequest {
}
