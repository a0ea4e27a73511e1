/*
 * Reads the image file named by the image system property and sends its Base64 to
 * OcrOnlineRequest.recognize with default parameters. It prints each line's words with their
 * boxes. recognize answers on another thread, so the latch keeps the test alive until onResult or
 * onError counts it down, for at most 60 seconds.
 */
package com.youdao.ocr.online;

import android.util.Base64;

import com.youdao.ocr.online.other.OcrOnlineRequest;
import com.youdao.sdk.app.YouDaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The README's example, run only when named: mvn -q test -Dtest=OcrExample -Dimage=FILE */
@RunWith(RobolectricTestRunner.class)
public class OcrExample {

	@Test
	public void printImageText() throws Exception {
		YouDaoApplication.mAppKey = "example-app";
		// Without -Dimage, getProperty gives null and Paths.get throws NullPointerException at
		// once.
		byte[] file = Files.readAllBytes(Paths.get(System.getProperty("image")));
		final CountDownLatch done = new CountDownLatch(1);
		OcrOnlineRequest.recognize(Base64.encodeToString(file, Base64.NO_WRAP), new OCRListener() {
			public void onResult(OCRResult result, String input) {
				for (Region region : result.getRegions()) {
					for (Line line : region.getLines()) {
						StringBuilder text = new StringBuilder();
						for (Word word : line.getWords()) {
							Rect box = word.getBoundingBox();
							// A word "Hi" at left 1, top 2, sized 12 by 10 prints as "Hi (1,2
							// 12x10) ".
							text.append(String.format("%s (%d,%d %dx%d) ", word.getText(),
									box.getLeft(), box.getTop(), box.getWidth(), box.getHeight()));
						}
						System.out.println(text);
					}
				}
				done.countDown();
			}

			public void onError(OcrErrorCode error) {
				System.out.println("error: " + error);
				done.countDown();
			}
		}, new OCRParameters.Builder().build(), RuntimeEnvironment.getApplication());
		done.await(60, TimeUnit.SECONDS);
	}
}
