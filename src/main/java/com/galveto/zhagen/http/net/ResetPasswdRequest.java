package com.galveto.zhagen.http.net;

public class ResetPasswdRequest extends BaseRequest {
}
