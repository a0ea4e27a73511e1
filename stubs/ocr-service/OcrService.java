// Stand-in for the online OCR service, which no machine here reaches, for the tests and the
// README's example: serves POST /ocropenapi over HTTPS on 127.0.0.1:443, checks a request as the
// service would and hands recognition to Debian's tesseract (package tesseract-ocr).
// Start it from the project folder once a build has made target/ocr-stub.p12:
//   java stubs/ocr-service/OcrService.java
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class OcrService {

	/** The langTypes it has a tesseract language for. */
	private static final Map<String, String> LANGUAGES = Map.of("en", "eng");

	public static void main(String[] args) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream("target/ocr-stub.p12"), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
		keys.init(store, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/ocropenapi", exchange -> {
			byte[] reply;
			try {
				reply = answer(new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
			} catch (Exception e) {
				throw new IOException(e);
			}
			System.out.println(exchange.getRequestHeaders().getFirst("Host") + " " + new String(reply, UTF_8));
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
	}

	/** Splits "key=value&key=value&" into its decoded pairs. */
	private static Map<String, String> form(String text) {
		Map<String, String> pairs = new HashMap<>();
		for (String pair : text.split("&")) {
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2) {
				pairs.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue[1], UTF_8));
			}
		}
		return pairs;
	}

	private static String answer(String body) throws Exception {
		Map<String, String> form = form(body);
		Map<String, String> p;
		try {
			// s: Base64 of a 12-byte IV and the AES-GCM ciphertext; et: the Base64 key.
			byte[] s = Base64.getDecoder().decode(form.get("s"));
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(form.get("et")), "AES"),
					new GCMParameterSpec(128, s, 0, 12));
			p = form(new String(cipher.doFinal(s, 12, s.length - 12), UTF_8));
		} catch (Exception e) {
			return error(201);
		}
		String appKey = p.get("appKey");
		String img = p.get("img");
		if (appKey == null || img == null) {
			return error(101);
		}
		byte[] sign = MessageDigest.getInstance("SHA-256").digest((appKey + img + p.get("salt")).getBytes(UTF_8));
		if (!HexFormat.of().formatHex(sign).equals(p.get("sign"))) {
			return error(202);
		}
		if (!"10011".equals(p.get("detectType"))) {
			return error(1001);
		}
		// Only "en" maps to a tesseract language here, so every other langType gets error 1003,
		// which the tests expect as UNSUPPORT_OCR_LANG_TYPE; the online service reads more
		// languages than this.
		String language = LANGUAGES.get(p.get("langType"));
		if (language == null) {
			return error(1003);
		}
		Path file = Files.createTempFile("ocr", ".img");
		try {
			Files.write(file, Base64.getDecoder().decode(img));
			Process tesseract = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", language, "tsv")
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			String tsv = new String(tesseract.getInputStream().readAllBytes(), UTF_8);
			tesseract.waitFor();
			return "{\"errorCode\":\"0\",\"Result\":" + quote(result(tsv, p.get("langType"))) + "}";
		} catch (IllegalArgumentException e) {
			return error(1201);
		} finally {
			Files.delete(file);
		}
	}

	private static String error(int code) {
		return "{\"errorCode\":\"" + code + "\"}";
	}

	/**
	 * Turns tesseract's TSV rows into the service's result: each block (level 2) a region, each
	 * line (level 4) a line, each word (level 5) a word, each box as "left,top,width,height".
	 */
	private static String result(String tsv, String langType) {
		StringBuilder json = new StringBuilder("{\"regions\":[");
		int depth = 0; // 1 inside a region's lines, 2 inside a line's words
		for (String row : tsv.split("\n")) {
			String[] c = row.split("\t", -1);
			if (c.length < 12 || !c[0].matches("[245]") || c[0].equals("5") && c[11].isBlank()) {
				continue;
			}
			int level = c[0].equals("2") ? 0 : c[0].equals("4") ? 1 : 2;
			for (; depth > level; depth--) {
				json.append("]}");
			}
			if (json.charAt(json.length() - 1) == '}') {
				json.append(',');
			}
			json.append("{\"boundingBox\":\"").append(String.join(",", c[6], c[7], c[8], c[9])).append("\",");
			if (level == 2) {
				json.append("\"text\":").append(quote(c[11])).append('}');
			} else {
				json.append(level == 0 ? "\"lines\":[" : "\"words\":[");
				depth++;
			}
		}
		for (; depth > 0; depth--) {
			json.append("]}");
		}
		// tesseract's default page mode reads upright text only, hence "UP" and no angle.
		return json.append("],\"language\":").append(quote(langType))
				.append(",\"orientation\":\"UP\",\"textAngle\":0}").toString();
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char ch : text.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				quoted.append('\\');
			}
			quoted.append(ch < 0x20 ? " " : String.valueOf(ch));
		}
		return quoted.append('"').toString();
	}
}
