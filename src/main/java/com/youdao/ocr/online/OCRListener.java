/*
 * onResult's input is the image string the caller passed to recognize.
 */
package com.youdao.ocr.online;

/**
 * Implemented by the library's caller; told the outcome of OcrOnlineRequest.recognize.
 */
public interface OCRListener {

	void onResult(OCRResult result, String input);

	void onError(OcrErrorCode error);
}
