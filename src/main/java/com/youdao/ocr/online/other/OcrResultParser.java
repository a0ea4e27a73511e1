/*
 * Fills an OCRResult in place from its stored JSON: first the top-level error code, then a nested
 * "Result" holding language, orientation, text angle and a list of regions. Each region holds
 * lines, each line holds words, and every level gets a box parsed from a comma-separated string.
 * Any exception stops filling at that point and is only logged, so the result keeps whatever was
 * set before the failure.
 */
package com.youdao.ocr.online.other;

import android.util.Log;

import com.youdao.ocr.online.Line;
import com.youdao.ocr.online.OCRResult;
import com.youdao.ocr.online.Rect;
import com.youdao.ocr.online.Region;
import com.youdao.ocr.online.Word;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcrResultParser {

	public static void fillResult(OCRResult result) {
		try {
			JSONObject	rootjson = new JSONObject(result.getJson());
			 
			// The error code is set first, so a failure response without "Result" still carries
			// its code when the next line throws; a non-numeric code throws here, and nothing is
			// filled.
			result.setErrorCode(Integer.parseInt(rootjson.getString("errorCode")));
			// getString returns an object value as JSON text, so the second parse works whether
			// "Result" is an embedded string or a nested object.
			String resultString = rootjson.getString("Result");
			
			JSONObject resultjson = new JSONObject(resultString);
			
			result.setLanguage(resultjson.getString("language"));
			result.setOrientation(resultjson.getString("orientation"));
			result.setTextAngle(resultjson.getInt("textAngle"));
			
			JSONArray regions = resultjson.getJSONArray("regions");
			for (int i = 0; i < regions.length(); i++) {
				JSONObject data = regions.getJSONObject(i);
				Region region = new Region();
				parseRegion(region, data);
				// Regions are appended one by one, so a failure partway through leaves the earlier
				// regions in the list.
				result.getRegions().add(region);
			}
 
		} catch (Exception e) {
			Log.w("ocr parse", e);
		}
	}

	private static void parseRegion(Region region, JSONObject jsonObject) throws JSONException {
		region.setBoundingBox(parseRect(jsonObject.getString("boundingBox")));
		// A region may omit "lines" or set it to null, whereas a line without "words" makes
		// getJSONArray throw and ends parsing.
		if(!jsonObject.isNull("lines")){
			JSONArray lines = jsonObject.getJSONArray("lines");
			for (int i = 0; i < lines.length(); i++) {
				Line line = parseLine(lines.getJSONObject(i));
				region.getLines().add(line);
			}
		}
	}
	
	private static Line parseLine(JSONObject jsonObject) throws JSONException {
		Line line = new Line();
		line.setBoundingBox(parseRect(jsonObject.getString("boundingBox")));
		JSONArray words = jsonObject.getJSONArray("words");
		
		for (int i = 0; i < words.length(); i++) {
			JSONObject word = words.getJSONObject(i);
			line.getWords().add(parseWord(word));
		}
		
		return line;
	}
	
	private static Word parseWord(JSONObject jsonObject) throws JSONException {
		Word word = new Word();
		String boundingBox = jsonObject.getString("boundingBox");
		String text = jsonObject.getString("text");
 
		word.setText(text);
		word.setBoundingBox(parseRect(boundingBox));
		return word;
	}

	// 解析"left,top,width,height"格式的区域字符串
	private static Rect parseRect(String data) {
		Rect rect = new Rect();
		// For example, "10,20,30,40" gives left 10, top 20, width 30, height 40; extra parts are
		// ignored, and fewer than four throw, which fillResult catches.
		String[] parts = data.split(",");
		rect.setLeft(Integer.parseInt(parts[0]));
		rect.setTop(Integer.parseInt(parts[1]));
		rect.setWidth(Integer.parseInt(parts[2]));
		rect.setHeight(Integer.parseInt(parts[3]));
		return rect;

	}

}
