package net.talnero.RRweb;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A browser's requests to the web app that the integration tests run in Tomcat, keeping its session cookie. */
public class Http {

	public static final String BASE = System.getProperty("base.url", "http://localhost:8080");
	private String cookie;
	public int status;
	public String contentType;

	/** GET of a path such as "/about.jsp?x=1"; returns the body as text. */
	public String get(String path) throws Exception {
		return new String(bytes(path), StandardCharsets.ISO_8859_1);
	}

	public byte[] bytes(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		status = c.getResponseCode();
		contentType = c.getContentType();
		String set = c.getHeaderField("Set-Cookie");
		if (set != null)
			cookie = set.split(";")[0];
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(out);
			in.close();
		}
		return out.toByteArray();
	}
}
