/*
 * Fetches a URL over HttpURLConnection and returns the whole body as text. The body is buffered in
 * memory in 1 KB reads, and the connection is released whether the call returns or throws.
 */
package com.xk.jiae.http.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
	/**
	 * The body of a GET as UTF-8 text. A failed request, a non-2xx answer included, throws.
	 */
	public static String Get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = conn.getResponseCode();
			// Integer division groups status codes by hundreds, so 200 and 204 pass while 304 or
			// 404 throw before the body is read.
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			// Runs on both the return and the throw path, so a rejected status still releases the
			// connection.
			conn.disconnect();
		}
	}
}
