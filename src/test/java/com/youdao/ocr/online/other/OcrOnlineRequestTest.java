/*
 * Runs OcrOnlineRequest.recognize end to end against the local HTTPS service of stubs/ocr-service.
 * That service is started once for the class as a child java process, with its output in
 * target/ocr-stub.log. setUp resets the static application fields and loads two-lines.png as
 * Base64. recognize turns the asynchronous callback into a return value through a queue: an
 * OCRResult, an OcrErrorCode, or a string when the echoed input differs. text flattens a result
 * into words and a "/" per line, the form the assertions compare.
 */
package com.youdao.ocr.online.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.youdao.ocr.online.Line;
import com.youdao.ocr.online.OCRListener;
import com.youdao.ocr.online.OCRParameters;
import com.youdao.ocr.online.OCRResult;
import com.youdao.ocr.online.OcrErrorCode;
import com.youdao.ocr.online.Region;
import com.youdao.ocr.online.Word;
import com.youdao.sdk.app.YouDaoApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Recognizes a PNG with two lines of text through the stand-in service of stubs/ocr-service. */
@RunWith(RobolectricTestRunner.class)
public class OcrOnlineRequestTest {

	private static Process service;
	/**
	 * Base64 of two-lines.png without line breaks, loaded again before each test.
	 */
	private String image;

	@BeforeClass
	public static void startService() throws Exception {
		// Running the .java file directly uses the JDK's single-file source launcher; both paths
		// are relative, so tests must run from the project folder.
		service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/ocr-service/OcrService.java").redirectErrorStream(true)
				.redirectOutput(new File("target/ocr-stub.log")).start();
		// Polls port 443 until the service accepts a connection: 301 tries 200 ms apart, about 60
		// seconds, then rethrows the last failure.
		for (int tries = 0; ; tries++) {
			try (Socket socket = new Socket("127.0.0.1", 443)) {
				return;
			} catch (IOException e) {
				if (tries == 300) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	@AfterClass
	public static void stopService() {
		// Stops the child process so port 443 is free for the next run.
		service.destroy();
	}

	@Before
	public void setUp() throws Exception {
		YouDaoApplication.mAppKey = "test-app";
		// Static fields outlive each test, so the foreign flag one test sets is cleared here.
		YouDaoApplication.mForeignVersion = false;
		byte[] png = getClass().getClassLoader().getResourceAsStream("two-lines.png").readAllBytes();
		image = Base64.encodeToString(png, Base64.NO_WRAP);
	}

	@Test
	public void recognizesBothLines() throws Exception {
		// Each word is followed by a space and each line by "/", so two recognized lines give this
		// string.
		assertEquals("Hello world /Quick brown fox /", text(recognize(new OCRParameters.Builder().build())));
	}

	@Test
	public void foreignBuildIsServedByTheSecondHost() throws Exception {
		YouDaoApplication.mForeignVersion = true;
		assertEquals("Hello world /Quick brown fox /", text(recognize(new OCRParameters.Builder().build())));
		List<String> log = Files.readAllLines(Paths.get("target/ocr-stub.log"));
		// The service logs the Host header before each reply, so the last log line shows which
		// host name the foreign build's request used.
		assertTrue(log.get(log.size() - 1).startsWith("openapi-sg.youdao.com "));
	}

	@Test
	public void failuresReachTheListener() throws Exception {
		// "xx" has no language in the service, and its error must arrive as
		// UNSUPPORT_OCR_LANG_TYPE.
		assertEquals(OcrErrorCode.UNSUPPORT_OCR_LANG_TYPE, recognize(new OCRParameters.Builder().lanType("xx").build()));
		// Shorter than the service takes.
		assertEquals(OcrErrorCode.HTTP_REQUEST_ERROR, recognize(new OCRParameters.Builder().timeout(1).build()));
		// A null appKey must end in INPUT_PARAM_ILLEGAL_MUST; setUp sets it again for the next
		// test.
		YouDaoApplication.mAppKey = null;
		assertEquals(OcrErrorCode.INPUT_PARAM_ILLEGAL_MUST, recognize(new OCRParameters.Builder().build()));
	}

	/**
	 * Blocks until a callback fires, for up to 60 seconds; on timeout poll returns null, which
	 * then fails the caller's assertion.
	 */
	private Object recognize(OCRParameters parameters) throws InterruptedException {
		final BlockingQueue<Object> outcome = new LinkedBlockingQueue<>();
		OcrOnlineRequest.recognize(image, new OCRListener() {
			public void onResult(OCRResult result, String input) {
				// A result for a different input becomes a string, so the assertion shows the
				// mismatch instead of passing.
				outcome.add(input.equals(image) ? result : "another image: " + input);
			}

			public void onError(OcrErrorCode error) {
				outcome.add(error);
			}
		}, parameters, RuntimeEnvironment.getApplication());
		return outcome.poll(60, TimeUnit.SECONDS);
	}

	/** Each line's words, then "/"; each word must have a box. */
	private static String text(Object outcome) {
		StringBuilder text = new StringBuilder();
		for (Region region : ((OCRResult) outcome).getRegions()) {
			for (Line line : region.getLines()) {
				for (Word word : line.getWords()) {
					// A width above 0 shows the word got a parsed box rather than the all-default
					// one.
					assertTrue(word.getBoundingBox().getWidth() > 0);
					text.append(word.getText()).append(' ');
				}
				text.append('/');
			}
		}
		return text.toString();
	}
}
