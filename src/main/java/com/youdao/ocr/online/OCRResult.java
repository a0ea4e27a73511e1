/*
 * Holds one reply's raw JSON together with the fields OcrResultFactory read from it. The parser
 * fills it through the setters and by adding to the final regions list in place, so a result is
 * complete only once parseResult has returned it.
 */
package com.youdao.ocr.online;

import java.util.ArrayList;
import java.util.List;

/**
 * One service reply: its raw JSON and what OcrResultParser read from it.
 */
public class OCRResult {

	private final String json;
	// Stays -1 when the reply's errorCode can't be read, so such a reply is no success.
	private int errorCode = -1;
	private String language;
	private String orientation;
	private int textAngle;
	private final List<Region> regions = new ArrayList<>();

	/**
	 * json is kept as given, even when it could not be parsed, so a caller can still read what the
	 * service sent.
	 */
	public OCRResult(String json) {
		this.json = json;
	}

	public String getJson() {
		return json;
	}

	/**
	 * Only errorCode 0 counts: a reply with errorCode "202" gives 202 and false here, and text
	 * that is not JSON keeps -1.
	 */
	public boolean success() {
		return errorCode == 0;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public int getTextAngle() {
		return textAngle;
	}

	public void setTextAngle(int textAngle) {
		this.textAngle = textAngle;
	}

	public List<Region> getRegions() {
		return regions;
	}
}
