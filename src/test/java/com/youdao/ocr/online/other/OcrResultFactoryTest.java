/*
 * Feeds OcrResultFactory.parseResult hand-written replies. The first test shows the shape it
 * reads: errorCode as a string, and Result as JSON text nested as a string inside the outer
 * object, with each boundingBox a "left,top,width,height" string. The second test shows that text
 * that is not JSON and a nonzero errorCode both give a result that is no success.
 */
package com.youdao.ocr.online.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.youdao.ocr.online.Line;
import com.youdao.ocr.online.OCRResult;
import com.youdao.ocr.online.Rect;
import com.youdao.ocr.online.Word;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OcrResultFactoryTest {

	@Test
	public void parsesRegionsLinesAndWordsWithTheirBoxes() throws Exception {
		// Single quotes keep the Java literal readable, and the assertions below show the parser
		// accepts them in the inner text.
		String inner = "{'language':'en','orientation':'UP','textAngle':5,'regions':["
				+ "{'boundingBox':'1,2,30,40','lines':[{'boundingBox':'1,2,30,10','words':["
				+ "{'boundingBox':'1,2,12,10','text':'Hi'},{'boundingBox':'15,2,16,10','text':'you'}]}]},"
				+ "{'boundingBox':'5,60,7,8'}]}";
		// put stores inner as a string, so Result arrives quoted and escaped, the way OcrService
		// sends it.
		String reply = new JSONObject().put("errorCode", "0").put("Result", inner).toString();
		OCRResult result = OcrResultFactory.parseResult(reply);

		assertTrue(result.success());
		assertEquals("en", result.getLanguage());
		assertEquals("UP", result.getOrientation());
		assertEquals(5, result.getTextAngle());
		assertEquals(2, result.getRegions().size());
		// The second region has no "lines" key yet still parses, with an empty list.
		assertEquals(0, result.getRegions().get(1).getLines().size());
		assertEquals(60, result.getRegions().get(1).getBoundingBox().getTop());
		Line line = result.getRegions().get(0).getLines().get(0);
		assertEquals(10, line.getBoundingBox().getHeight());
		Word word = line.getWords().get(1);
		assertEquals("you", word.getText());
		Rect box = word.getBoundingBox();
		assertEquals("15,2,16,10", box.getLeft() + "," + box.getTop() + "," + box.getWidth() + "," + box.getHeight());
	}

	@Test
	public void failedRepliesAreNoSuccess() {
		assertFalse(OcrResultFactory.parseResult("not json").success());
		// errorCode "202" is still read as the number 202, although the reply has no Result.
		OCRResult refused = OcrResultFactory.parseResult("{\"errorCode\":\"202\"}");
		assertFalse(refused.success());
		assertEquals(202, refused.getErrorCode());
	}
}
