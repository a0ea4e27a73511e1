/*
 * Creates an OCRResult around the raw JSON and has OcrResultParser fill it in place.
 */
package com.youdao.ocr.online.other;

import com.youdao.ocr.online.OCRResult;

public class OcrResultFactory {
	public static OCRResult parseResult(String json) {
		OCRResult result = new OCRResult(json);
		OcrResultParser.fillResult(result);
		return result;
	}
}
