/*
 * Static, process-wide settings with no reset, so tests set both again in @Before ahead of each
 * request.
 */
package com.youdao.sdk.app;

/**
 * App-wide settings that the app sets before a request.
 */
public class YouDaoApplication {

	/** The app's key, sent with every request. */
	public static String mAppKey;

	/** Set by a foreign build, whose requests go to the foreign host. */
	public static boolean mForeignVersion;

	public static boolean isForeignVersion() {
		return mForeignVersion;
	}
}
