/*
 * Keeps the appKey given through withAppKey and puts it into a fresh map on each call; the Context
 * argument is ignored.
 */
package com.youdao.sdk.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the base parameters of a request.
 */
public class YDUrlGenerator {

	private String appKey;

	public YDUrlGenerator(Context context) {
	}

	public YDUrlGenerator withAppKey(String appKey) {
		this.appKey = appKey;
		return this;
	}

	/** A new mutable map holding "appKey", for the caller to add its own parameters to. */
	public Map<String, String> generateUrlMap() {
		Map<String, String> map = new HashMap<>();
		// A null appKey is stored as a null value rather than left out, since HashMap allows it.
		map.put("appKey", appKey);
		return map;
	}
}
