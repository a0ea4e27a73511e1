/*
 * Sends warnings to Android's log under the fixed tag "YouDaoSdk".
 */
package com.youdao.sdk.common;

import android.util.Log;

public class YouDaoLog {

	private static final String TAG = "YouDaoSdk";

	public static void w(String message) {
		Log.w(TAG, message);
	}
}
