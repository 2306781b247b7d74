/*
 * Plain stand-in for the app store's update check (the "product/appCheck.as" request that
 * DHWRUpdateChecker posts), which can't be had: a small HTTP server on 127.0.0.1 that keeps its own
 * list of packages and their versions. For each "appInfo" (package@version) of the request it answers,
 * in the same order, an appInfo with the appId and a resultCode: 0 when the store has no such package,
 * 1 when the version asked about is the store's or newer, 2 when the store has a newer one. It only
 * answers the check; nothing is bought or downloaded. start() sets the setting "update.store.address"
 * that points the checker at it.
 */
package com.cylazo.update.local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppStoreServer {
	public static final String ADDRESS_SETTING = "update.store.address";
	private static final String[] MESSAGES = {"not found", "latest version", "update available"};

	private final Map<String, String> versions = new HashMap<>();
	private HttpServer server;

	/** Puts the package in the store at that version. */
	public synchronized AppStoreServer offer(String packageName, String version) {
		versions.put(packageName, version);
		return this;
	}

	public AppStoreServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/product/appCheck.as", this::handle);
		server.start();
		System.setProperty(ADDRESS_SETTING, "127.0.0.1:" + server.getAddress().getPort());
		return this;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty(ADDRESS_SETTING);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(405, -1);
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0 || !"appInfo".equals(pair.substring(0, eq)))
				continue;
			String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			int at = value.lastIndexOf('@');
			String appId = at < 0 ? value : value.substring(0, at);
			String latest = versions.get(appId);
			int code = latest == null ? 0 : compare(latest, at < 0 ? "" : value.substring(at + 1)) > 0 ? 2 : 1;
			xml.append("<appInfo><appId>").append(appId).append("</appId><resultCode>").append(code)
					.append("</resultCode><resultMsg>").append(MESSAGES[code]).append("</resultMsg></appInfo>");
		}
		byte[] body = xml.append("</result>").toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Compares dotted versions part by part as numbers (1.10.0 is newer than 1.9.5); a missing part counts as 0. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Long.compare(number(x, i), number(y, i));
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static long number(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}
}
