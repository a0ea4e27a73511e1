/*
 * Sends a form POST on a background thread and reports through HttpJsonListener: onResult gets the
 * whole reply body as one string, and onError gets an HttpErrorCode. postRequest returns at once,
 * before any reply, so callers must wait on the listener, as the tests do with a latch or a queue.
 */
package com.youdao.sdk.app;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class HttpHelper {

	public interface HttpJsonListener {
		void onResult(String json);

		void onError(HttpErrorCode code);
	}

	/**
	 * Posts data form-encoded to url, with connect and read timeouts of timeout ms, on a new thread
	 * (Android refuses network I/O on the main thread), and tells listener the outcome there.
	 */
	public static void postRequest(final String url, final Map<String, String> data,
			final HttpJsonListener listener, final int timeout) {
		new Thread(new Runnable() {
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					// Keys and values are UTF-8 percent-encoded, so "a+b/c=" goes as a%2Bb%2Fc%3D;
					// every pair ends in '&', leaving a trailing '&', and an empty map sends an
					// empty body.
					for (Map.Entry<String, String> entry : data.entrySet()) {
						body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(timeout);
					connection.setReadTimeout(timeout);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.toString().getBytes("UTF-8"));
					}
					// getResponseCode sends the request and waits for the status; any code but
					// 200, other 2xx included, ends with HTTP_STATUS_ERROR and the body unread.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						listener.onError(HttpErrorCode.HTTP_STATUS_ERROR);
						return;
					}
					try (Scanner reply = new Scanner(connection.getInputStream(), "UTF-8")) {
						// The "\\A" delimiter (start of input) makes next() return the whole
						// stream as one token; an empty body gives "" instead of a
						// NoSuchElementException.
						listener.onResult(reply.useDelimiter("\\A").hasNext() ? reply.next() : "");
					}
				} catch (SocketTimeoutException e) {
					// Caught before the IOException it extends, so a connect or read timeout
					// reports TIMEOUT rather than IO_ERROR.
					listener.onError(HttpErrorCode.TIMEOUT);
				} catch (IOException e) {
					listener.onError(HttpErrorCode.IO_ERROR);
				}
			}
		}).start();
	}
}
