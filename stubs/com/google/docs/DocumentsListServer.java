/*
 * Stand-in for the Google ClientLogin and Documents List (GData v3) services, which can't be had:
 * a small HTTP server on 127.0.0.1 that keeps the documents as files in a local folder. It answers
 * login, folder and file feeds, search, new folder, rename, delete, download and the resumable
 * upload. start() points the Google client's transport at it (its address is the setting).
 */
package com.google.docs;

import com.google.api.client.apache.ApacheHttpTransport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpHost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Requests are handled one at a time under the object's lock, and login tokens, resource ids and
 * upload sessions live only in memory, so they are gone once the process ends; ids are plain
 * counters given out in the order files are first seen, not the service's own resource ids.
 */
public class DocumentsListServer {
	private static final String FEEDS = "https://docs.google.com/feeds/";
	private static final String FULL = FEEDS + "default/private/full/";

	private final File root;
	private final String email, password;
	private final Set<String> tokens = new HashSet<>();
	private final Map<String, File> files = new HashMap<>();
	private final Map<String, Upload> uploads = new HashMap<>();
	private int lastId = 0;
	private HttpServer server;

	private static class Upload {
		File target;
		long total;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
	}

	/** Serves the folder root as "folder:root" for the one account email/password. */
	public DocumentsListServer(File root, String email, String password) {
		this.root = root;
		this.email = email;
		this.password = password;
		root.mkdirs();
		files.put("folder:root", root);
	}

	public DocumentsListServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		// The Google client's transport reaches this server as its HTTP proxy. Like Android's own
		// HttpClient, its single connection is taken back when a reply was left unread.
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		schemes.register(new Scheme("https", 443, PlainSocketFactory.getSocketFactory()));
		ClientConnectionManager manager = new SingleClientConnManager(schemes) {
			@Override
			public ManagedClientConnection getConnection(HttpRoute route, Object state) {
				if (managedConn != null) {
					revokeConnection();
					managedConn = null;
				}
				return super.getConnection(route, state);
			}
		};
		try {
			Field f = ApacheHttpTransport.class.getDeclaredField("httpClient");
			f.setAccessible(true);
			AbstractHttpClient client = (AbstractHttpClient) f.get(ApacheHttpTransport.INSTANCE);
			Field m = AbstractHttpClient.class.getDeclaredField("connManager");
			m.setAccessible(true);
			m.set(client, manager);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", server.getAddress().getPort()));
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath(), method = ex.getRequestMethod();
			Map<String, String> query = form(uri.getRawQuery());
			InputStream in = ex.getRequestBody();
			if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding")))
				in = new GZIPInputStream(in);
			byte[] body = in.readAllBytes();
			if (path.equals("/accounts/ClientLogin")) {
				Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
				if (!email.equals(f.get("Email")) || !password.equals(f.get("Passwd"))) {
					send(ex, 403, "text/plain", "Error=BadAuthentication\n".getBytes(), null);
					return;
				}
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				send(ex, 200, "text/plain", ("SID=" + token + "\nLSID=" + token + "\nAuth=" + token + "\n").getBytes(), null);
				return;
			}
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			if (auth == null || !tokens.contains(auth.substring(auth.indexOf('=') + 1))) {
				send(ex, 401, "text/plain", "Token invalid".getBytes(), null);
				return;
			}
			if (path.startsWith("/feeds/upload/session/")) {
				putChunk(ex, path.substring(22), ex.getRequestHeaders().getFirst("Content-Range"), body);
			} else if (path.startsWith("/feeds/upload/create-session/default/private/full/")) {
				String[] parts = path.substring(50).split("/");
				Upload up = new Upload();
				up.total = Long.parseLong(ex.getRequestHeaders().getFirst("X-Upload-Content-Length"));
				if (method.equals("PUT"))
					up.target = files.get(parts[0]);
				else if (files.get(parts[0]) != null)
					up.target = new File(files.get(parts[0]), ex.getRequestHeaders().getFirst("Slug"));
				if (up.target == null) {
					send(ex, 404, "text/plain", new byte[0], null);
					return;
				}
				String session = UUID.randomUUID().toString();
				uploads.put(session, up);
				send(ex, 200, "text/plain", new byte[0], FEEDS + "upload/session/" + session);
			} else if (path.startsWith("/feeds/download/")) {
				// The stored bytes are sent exactly as they are and any exportFormat parameter is
				// ignored, whereas the service converts its native documents to the format asked
				// for.
				String id = query.containsKey("docId") ? query.get("docId")
						: query.containsKey("id") ? "document:" + query.get("id")
						: query.containsKey("key") ? "spreadsheet:" + query.get("key") : path.substring(path.lastIndexOf('/') + 1);
				File file = files.get(id);
				if (file == null || !file.isFile())
					send(ex, 404, "text/plain", new byte[0], null);
				else
					send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()), null);
			} else if (path.equals("/feeds/default/private/full")) {
				if (method.equals("POST")) {
					newFolder(ex, root, body);
					return;
				}
				List<File> all = new ArrayList<>();
				collect(root, all);
				String title = query.get("title");
				if (title != null) {
					title = title.replace("\"", "");
					for (int i = all.size() - 1; i >= 0; i--)
						if (!all.get(i).getName().contains(title))
							all.remove(i);
				}
				feed(ex, all);
			} else if (path.startsWith("/feeds/default/private/full/")) {
				String[] parts = path.substring(28).split("/");
				File file = files.get(parts[0]);
				if (file == null || !file.exists()) {
					send(ex, 404, "text/plain", new byte[0], null);
				} else if (parts.length > 1 && method.equals("POST")) {
					newFolder(ex, file, body);
				} else if (parts.length > 1) {
					File[] children = file.listFiles();
					feed(ex, children == null ? new ArrayList<>() : List.of(children));
				} else if (method.equals("DELETE")) {
					// Deletion here is immediate and permanent, removing a folder with everything
					// under it from disk, whereas the service moves the resource to the trash
					// unless delete=true is given.
					delete(file);
					files.remove(parts[0]);
					send(ex, 200, "text/plain", new byte[0], null);
				} else if (method.equals("PUT")) {
					File renamed = new File(file.getParentFile(), title(body));
					file.renameTo(renamed);
					files.put(parts[0], renamed);
					send(ex, 200, "application/atom+xml", entryDocument(renamed), null);
				} else {
					send(ex, 200, "application/atom+xml", entryDocument(file), null);
				}
			} else {
				send(ex, 404, "text/plain", new byte[0], null);
			}
		} catch (RuntimeException e) {
			send(ex, 400, "text/plain", String.valueOf(e).getBytes(), null);
		}
	}

	private void putChunk(HttpExchange ex, String session, String range, byte[] body) throws IOException {
		Upload up = uploads.get(session);
		if (up == null) {
			send(ex, 404, "text/plain", new byte[0], null);
			return;
		}
		Matcher m = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)").matcher(range == null ? "" : range);
		if (m.matches() && Long.parseLong(m.group(1)) == up.data.size())
			up.data.write(body, 0, (int) (Long.parseLong(m.group(2)) - Long.parseLong(m.group(1)) + 1));
		if (up.data.size() < up.total) {
			ex.getResponseHeaders().add("Range", "bytes=0-" + (up.data.size() - 1));
			send(ex, 308, "text/plain", new byte[0], null);
			return;
		}
		Files.write(up.target.toPath(), up.data.toByteArray());
		uploads.remove(session);
		send(ex, 201, "application/atom+xml", entryDocument(up.target), null);
	}

	private void newFolder(HttpExchange ex, File parent, byte[] body) throws IOException {
		File folder = new File(parent, title(body));
		// A title already used in the parent folder gives 409 here, because titles are file names,
		// whereas the service accepts several entries with the same title.
		if (!folder.mkdir()) {
			send(ex, 409, "text/plain", new byte[0], null);
			return;
		}
		send(ex, 201, "application/atom+xml", entryDocument(folder), null);
	}

	private static String title(byte[] atomEntry) {
		Matcher m = Pattern.compile("<(?:atom:)?title[^>]*>([^<]*)</").matcher(new String(atomEntry, StandardCharsets.UTF_8));
		if (!m.find())
			throw new IllegalArgumentException("no title");
		return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	private static void collect(File folder, List<File> out) {
		File[] children = folder.listFiles();
		if (children != null)
			for (File child : children) {
				out.add(child);
				if (child.isDirectory())
					collect(child, out);
			}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	/** The id of a file: kind, ':' and a number given the first time the file is seen. */
	private String id(File file) {
		for (Map.Entry<String, File> e : files.entrySet())
			if (e.getValue().equals(file))
				return e.getKey();
		String id = kind(file) + ":" + (++lastId);
		files.put(id, file);
		return id;
	}

	private static String kind(File file) {
		if (file.isDirectory())
			return "folder";
		String name = file.getName().toLowerCase();
		String ext = name.substring(name.lastIndexOf('.') + 1);
		if (ext.matches("doc|docx|txt|rtf|odt|html?"))
			return "document";
		if (ext.matches("xlsx?|csv|ods|tsv"))
			return "spreadsheet";
		if (ext.matches("pptx?"))
			return "presentation";
		return "file";
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private String entry(File file) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String id = id(file), kind = kind(file), time = format.format(new Date(file.lastModified()));
		StringBuilder sb = new StringBuilder("<gd:resourceId>").append(esc(id)).append("</gd:resourceId>");
		sb.append("<title>").append(esc(file.getName())).append("</title><updated>").append(time)
				.append("</updated><published>").append(time).append("</published>");
		sb.append("<category scheme=\"http://schemas.google.com/g/2005#kind\" term=\"http://schemas.google.com/docs/2007#")
				.append(kind).append("\" label=\"").append(kind).append("\"/>");
		if (!file.isDirectory())
			sb.append("<content type=\"application/octet-stream\" src=\"").append(FEEDS).append("download/file/").append(enc(id)).append("\"/>");
		File parent = file.getParentFile();
		if (!file.equals(root) && !parent.equals(root))
			sb.append("<link rel=\"http://schemas.google.com/docs/2007#parent\" href=\"").append(FULL).append(enc(id(parent)))
					.append("\" title=\"").append(esc(parent.getName())).append("\"/>");
		sb.append("<link rel=\"self\" href=\"").append(FULL).append(enc(id)).append("\"/>");
		return sb.toString();
	}

	private static final String NAMESPACES = " xmlns=\"http://www.w3.org/2005/Atom\" xmlns:gd=\"http://schemas.google.com/g/2005\" xmlns:docs=\"http://schemas.google.com/docs/2007\"";

	private byte[] entryDocument(File file) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><entry" + NAMESPACES + ">" + entry(file) + "</entry>").getBytes(StandardCharsets.UTF_8);
	}

	private void feed(HttpExchange ex, List<File> entries) throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed" + NAMESPACES + ">");
		for (File file : entries)
			sb.append("<entry>").append(entry(file)).append("</entry>");
		send(ex, 200, "application/atom+xml", sb.append("</feed>").toString().getBytes(StandardCharsets.UTF_8), null);
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> map = new HashMap<>();
		if (encoded != null)
			for (String pair : encoded.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, String location) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		if (location != null)
			ex.getResponseHeaders().add("Location", location);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
