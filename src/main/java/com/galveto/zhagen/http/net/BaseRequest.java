package com.galveto.zhagen.http.net;

/**
 * 请求基类 请求类继承这个类
 */
public class BaseRequest {
}
