/*
 * Holds the status that every response shares; an error that was never set stays 0 and so reads as
 * success.
 */
package com.galveto.zhagen.http.net;

/**
 * 响应基类：error 为 0 表示成功，msg 为提示信息。子类不要再声明 error、msg。
 */
public class BaseResponse {

	private int error;
	private String msg;

	public int getError() {
		return error;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return error == 0;
	}
}
