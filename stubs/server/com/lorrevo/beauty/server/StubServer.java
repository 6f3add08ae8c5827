/*
 * 替身：应用自己的服务器（CommonConstants 与 net/api 中各 *.example 主机上的 index.php?...&act=xxx 接口）。
 * Stand-in for the app's own server. A JDK HttpServer on 127.0.0.1 that the JVM's http proxy setting points
 * every http:// request at. It records each request for a test to read and answers it with the body that a
 * test registered for its act, else with data/<act>.json, else 404. Image URLs get a small PNG.
 * It computes nothing the real server would.
 */
package com.lorrevo.beauty.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * 服务器替身。
 */
public class StubServer {

	private static StubServer sInstance;

	private final HttpServer mServer;

	private final File mDataDir;

	private final byte[] mPng;

	/** 测试登记的应答内容，按act */
	private final Map<String, String> mAnswers = new HashMap<String, String>();

	/** 测试登记的错误状态码，按act */
	private final Map<String, Integer> mStatuses = new HashMap<String, Integer>();

	/** 请求记录 */
	private final List<Request> mRequests = new ArrayList<Request>();

	/**
	 * 一次请求的记录。
	 */
	public static class Request {
		/** GET、POST */
		public final String method;
		/** 完整地址，如 http://api.beauty-app.example/index.php?app=...&act=checkCannel */
		public final String url;
		/** 路径，如 /index.php */
		public final String path;
		/** 查询参数或表单字段中的act，没有时为路径最后一段（去掉扩展名） */
		public final String act;
		/** 查询参数 */
		public final Map<String, String> query;
		/** 表单字段（urlencoded 或 multipart 的普通字段） */
		public final Map<String, String> form;
		/** multipart 的文件字段：字段名 -> 文件名 */
		public final Map<String, String> files;
		/** 应答已发出 */
		boolean answered;

		Request(String method, String url, String path, String act, Map<String, String> query,
				Map<String, String> form, Map<String, String> files) {
			this.method = method;
			this.url = url;
			this.path = path;
			this.act = act;
			this.query = query;
			this.form = form;
			this.files = files;
		}

		/** 参数值：先查询参数，后表单字段 */
		public String param(String name) {
			return query.containsKey(name) ? query.get(name) : form.get(name);
		}

		@Override
		public String toString() {
			return method + " " + url + " form=" + form + " files=" + files;
		}
	}

	private StubServer(File dataDir) throws IOException {
		mDataDir = dataDir;
		mPng = makePng();
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StubServer");
			t.setDaemon(true);
			return t;
		}));
		mServer.start();
	}

	/**
	 * 启动服务器（每个JVM一个，再次调用返回同一个），并把JVM的http代理指向它。
	 */
	public static synchronized StubServer start(File dataDir) {
		if (sInstance == null) {
			try {
				sInstance = new StubServer(dataDir);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		// 每次都重设代理：Robolectric的每个沙箱各有一份本类
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(sInstance.port()));
		System.setProperty("http.nonProxyHosts", "");
		return sInstance;
	}

	/** 停止服务器并清除代理设置 */
	public static synchronized void stop() {
		if (sInstance != null) {
			sInstance.mServer.stop(0);
			sInstance = null;
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** 端口 */
	public int port() {
		return mServer.getAddress().getPort();
	}

	/** 忘记测试登记的应答与请求记录 */
	public synchronized void reset() {
		mAnswers.clear();
		mStatuses.clear();
		mRequests.clear();
	}

	/** 登记act的应答内容（200） */
	public synchronized void answer(String act, String body) {
		mStatuses.remove(act);
		mAnswers.put(act, body);
	}

	/** 登记act的错误状态码（空内容） */
	public synchronized void answerStatus(String act, int code) {
		mAnswers.remove(act);
		mStatuses.put(act, code);
	}

	/** 全部请求记录（副本） */
	public synchronized List<Request> requests() {
		return new ArrayList<Request>(mRequests);
	}

	/** act的最后一次请求，没有时为null */
	public synchronized Request lastRequest(String act) {
		for (int i = mRequests.size() - 1; i >= 0; i--) {
			if (mRequests.get(i).act.equals(act)) {
				return mRequests.get(i);
			}
		}
		return null;
	}

	/**
	 * 等待act的请求且其应答已发出，最多millis毫秒；超时返回null。
	 */
	public synchronized Request awaitRequest(String act, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Request request = lastRequest(act);
		while (request == null || !request.answered) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			wait(left);
			request = lastRequest(act);
		}
		return request;
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		// 代理请求的请求行是完整地址；直接请求时用Host拼出
		String url = uri.isAbsolute() ? uri.toString()
				: "http://" + exchange.getRequestHeaders().getFirst("Host") + uri;
		String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
		Map<String, String> query = parseUrlEncoded(uri.getRawQuery());
		Map<String, String> form = new LinkedHashMap<String, String>();
		Map<String, String> files = new LinkedHashMap<String, String>();
		byte[] body = readAll(exchange.getRequestBody());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0) {
			if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
				parseMultipart(body, contentType, form, files);
			} else {
				form = parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
			}
		}
		String act = query.get("act");
		if (act == null || act.isEmpty()) {
			act = form.get("act");
		}
		if (act == null || act.isEmpty()) {
			String last = path.substring(path.lastIndexOf('/') + 1);
			int dot = last.lastIndexOf('.');
			act = dot > 0 ? last.substring(0, dot) : last;
		}

		Request request = new Request(exchange.getRequestMethod(), url, path, act, query, form, files);
		synchronized (this) {
			mRequests.add(request);
		}

		String lower = path.toLowerCase();
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				|| lower.endsWith(".gif") || lower.endsWith(".webp")) {
			send(exchange, 200, "image/png", mPng);
		} else {
			String answer;
			Integer status;
			synchronized (this) {
				answer = mAnswers.get(act);
				status = mStatuses.get(act);
			}
			File file = new File(mDataDir, act + ".json");
			if (status != null) {
				send(exchange, status, null, null);
			} else if (answer != null) {
				send(exchange, 200, "application/json;charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
			} else if (file.isFile()) {
				send(exchange, 200, "application/json;charset=utf-8", Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, null, null);
			}
		}

		synchronized (this) {
			request.answered = true;
			notifyAll();
		}
	}

	private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		if (bytes == null || bytes.length == 0) {
			exchange.sendResponseHeaders(code, -1);
		} else {
			exchange.sendResponseHeaders(code, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
		exchange.close();
	}

	private static Map<String, String> parseUrlEncoded(String text) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	/**
	 * multipart：普通字段按名记值，文件字段按名记文件名。
	 */
	private static void parseMultipart(byte[] body, String contentType, Map<String, String> form,
			Map<String, String> files) {
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
		// ISO-8859-1 一字节一字符，切分后再按UTF-8还原字段值
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String value = part.substring(headerEnd + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			String name = headerValue(headers, "name");
			if (name == null) {
				continue;
			}
			String fileName = headerValue(headers, "filename");
			if (fileName != null) {
				files.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String headerValue(String headers, String key) {
		String mark = " " + key + "=\"";
		int start = headers.indexOf(mark);
		if (start < 0) {
			mark = ";" + key + "=\"";
			start = headers.indexOf(mark);
		}
		if (start < 0) {
			return null;
		}
		start += mark.length();
		int end = headers.indexOf('"', start);
		return end < 0 ? null : headers.substring(start, end);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}

	/** 8x8 纯色PNG */
	private static byte[] makePng() throws IOException {
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				image.setRGB(x, y, new Color(0xF0, 0x80, 0xA0).getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
