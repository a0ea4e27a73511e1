/*
 * Checks OCRParameters' getter defaults and the form string that paramString builds. Unset type
 * and lanType read "10011" and "en", and a timeout of -1 reads 10000. The second test decodes the
 * built string with Uri to compare the exact parameter names. It also checks that img is
 * percent-encoded and that sign equals TranslateSdk.sign over appKey, the raw image and the salt
 * that was sent.
 */
package com.youdao.ocr.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.ydtranslate.TranslateSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class OCRParametersTest {

	@Test
	public void gettersFallBackToDefaultsForUnsetFields() {
		// -1 counts as unset, so getTimeout falls back to 10000.
		OCRParameters unset = new OCRParameters.Builder().timeout(-1).build();
		assertEquals("10011", unset.getType());
		assertEquals("en", unset.getLanType());
		assertEquals(10000, unset.getTimeout());
		OCRParameters set = new OCRParameters.Builder().type("1").lanType("zh").timeout(300).build();
		assertEquals("1", set.getType());
		assertEquals("zh", set.getLanType());
		assertEquals(300, set.getTimeout());
	}

	@Test
	public void paramStringSendsSignedEncodedValuesAndSkipsUnsetOnes() {
		YouDaoApplication.mAppKey = "key";
		// timeout(0) sends no timeout parameter, unlike 300 below, and source appears only once it
		// is set.
		String unset = new OCRParameters.Builder().timeout(0).build()
				.paramString(RuntimeEnvironment.getApplication(), "a+b/c=");
		assertTrue(unset, unset.contains("img=a%2Bb%2Fc%3D&"));
		// Prefixing "?" lets Uri parse the body as a query and decode the values, so the sign is
		// compared over the raw image "a+b/c=".
		Uri sent = Uri.parse("?" + unset);
		assertEquals(new HashSet<>(Arrays.asList("appKey", "img", "langType", "detectType", "imageType",
				"salt", "signType", "docType", "sign")), sent.getQueryParameterNames());
		// paramString picks the salt itself, so the expected sign must use the salt read back from
		// the sent string.
		assertEquals(new TranslateSdk().sign(null, "key", "a+b/c=", sent.getQueryParameter("salt")),
				sent.getQueryParameter("sign"));

		Uri set = Uri.parse("?" + new OCRParameters.Builder().source("cam").timeout(300).build()
				.paramString(RuntimeEnvironment.getApplication(), "img"));
		assertEquals("cam", set.getQueryParameter("source"));
		assertEquals("300", set.getQueryParameter("timeout"));
	}
}
