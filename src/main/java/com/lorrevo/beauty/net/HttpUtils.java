/*
 * Sends blocking HTTP requests over HttpURLConnection and returns the response body as a string.
 * GET and form POST both turn the parameter map into a URL-encoded query with buildQuery. GET
 * appends that query to the address through appendParams, and POST writes it as the body. All
 * three request methods finish in readResponse, which yields null for any status other than 200.
 * GET and POST also log I/O errors and return null, while uploadFile lets IOException reach its
 * caller.
 */
package com.lorrevo.beauty.net;

import com.lorrevo.beauty.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求工具类(基于HttpURLConnection)。
 * 请求失败(网络异常或响应码不是200)时返回null。
 */
public class HttpUtils {

	/**
	 * Used as both the connect and the read timeout, in milliseconds, for every connection opened
	 * here, so a stalled server fails after about 15 s in either phase.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * GET请求，参数拼接在地址后。
	 *
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param encoding 编码
	 * @return 响应内容，失败返回null
	 */
	public static String requestGet(String url, Map<String, String> params, String encoding) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(appendParams(url, buildQuery(params, encoding))).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			return readResponse(conn, encoding);
		} catch (IOException e) {
			// This catch also takes UnsupportedEncodingException from buildQuery and
			// MalformedURLException, both IOException subclasses, so a bad encoding name or
			// address also gives null.
			LogUtils.getLog().e("requestGet IOException:" + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POST请求，参数以application/x-www-form-urlencoded提交。
	 *
	 * @param url 请求地址
	 * @param params 表单参数
	 * @param encoding 编码
	 * @return 响应内容，失败返回null
	 */
	public static String requestPost(String url, Map<String, String> params, String encoding) {
		HttpURLConnection conn = null;
		try {
			// The body is encoded once up front so its exact byte count is known for fixed-length
			// streaming.
			byte[] body = buildQuery(params, encoding).getBytes(encoding);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			// Must be set before getOutputStream. It sends a Content-Length header instead of
			// chunked transfer, and writing a different number of bytes than body.length raises an
			// IOException.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// Closing the stream completes the request body; the response is read only after this.
			out.close();
			return readResponse(conn, encoding);
		} catch (IOException e) {
			LogUtils.getLog().e("requestPost IOException:" + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 以multipart/form-data上传文件。
	 *
	 * @param url 上传地址
	 * @param params 文本参数
	 * @param files 文件参数(表单字段名 - 文件)
	 * @return 响应内容，响应码不是200时返回null
	 */
	public static String uploadFile(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		// The boundary changes on each call through the current time in milliseconds; under the
		// multipart format it must not occur inside any part, file bytes included.
		String boundary = "----Boundary" + System.currentTimeMillis();
		String lineEnd = "\r\n";
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> item : params.entrySet()) {
					out.write(("--" + boundary + lineEnd).getBytes("UTF-8"));
					out.write(("Content-Disposition: form-data; name=\"" + item.getKey() + "\"" + lineEnd + lineEnd)
							.getBytes("UTF-8"));
					// Text values are written raw in UTF-8 with no escaping; by string
					// concatenation a null value is written as the text "null".
					out.write((item.getValue() + lineEnd).getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> item : files.entrySet()) {
					File file = item.getValue();
					out.write(("--" + boundary + lineEnd).getBytes("UTF-8"));
					out.write(("Content-Disposition: form-data; name=\"" + item.getKey() + "\"; filename=\""
							+ file.getName() + "\"" + lineEnd).getBytes("UTF-8"));
					out.write(("Content-Type: application/octet-stream" + lineEnd + lineEnd).getBytes("UTF-8"));
					// Each file is streamed in 4096-byte chunks and closed in finally even if a
					// write fails, so an unreadable file aborts the upload with an IOException.
					FileInputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					// The CRLF after the file bytes ends this part before the next boundary line.
					out.write(lineEnd.getBytes("UTF-8"));
				}
			}
			// The closing boundary carries the extra trailing "--" that ends the multipart body.
			// The response is decoded as UTF-8 whatever encoding other calls use.
			out.write(("--" + boundary + "--" + lineEnd).getBytes("UTF-8"));
			out.close();
			return readResponse(conn, "UTF-8");
		} finally {
			// Runs whether readResponse returns or an exception propagates, so the connection is
			// released on both paths.
			conn.disconnect();
		}
	}

	/*
	 * 拼装请求参数：key1=value1&key2=value2。
	 */
	private static String buildQuery(Map<String, String> params, String encoding) throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> item : params.entrySet()) {
				// The separator goes before every entry except the first, so {a=1,b=2} gives
				// "a=1&b=2" with no trailing ampersand. The order follows the map's own iteration
				// order.
				if (builder.length() > 0) {
					builder.append("&");
				}
				// A null value is sent as an empty string, giving "key=" rather than "key=null".
				String value = item.getValue() == null ? "" : item.getValue();
				// Only the value is URL-encoded, so a value "a b" becomes "a+b"; keys go out as
				// given and must already be URL-safe.
				builder.append(item.getKey()).append("=").append(URLEncoder.encode(value, encoding));
			}
		}
		return builder.toString();
	}

	/*
	 * 把参数拼接到地址后。
	 */
	private static String appendParams(String url, String query) {
		if (query == null || query.length() == 0) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/*
	 * 读取响应内容，响应码不是200时返回null。
	 */
	private static String readResponse(HttpURLConnection conn, String encoding) throws IOException {
		// Any status other than 200 counts as failure, including other 2xx codes such as 204, and
		// the body is not read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			LogUtils.getLog().e("response code:" + conn.getResponseCode() + " " + conn.getURL());
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// The whole body is buffered before decoding, so a multi-byte character split across two
		// 4096-byte reads still decodes correctly.
		return new String(out.toByteArray(), encoding);
	}

}
