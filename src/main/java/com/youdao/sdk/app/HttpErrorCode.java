/*
 * HttpHelper hands one of these to onError, on its request thread.
 */
package com.youdao.sdk.app;

/**
 * Why HttpHelper.postRequest got no usable reply: a status other than 200, no reply in time, or a
 * failed connection.
 */
public enum HttpErrorCode {
	HTTP_STATUS_ERROR,
	TIMEOUT,
	IO_ERROR
}
