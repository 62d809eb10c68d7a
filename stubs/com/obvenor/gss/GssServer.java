// Stand-in for the game's GSS server and the play800 data host, game servers that are not
// rebuilt: one plain HTTP server on loopback. The manifest's "gss_server" points at it, and it
// becomes the JVM's proxy for plain HTTP, so requests to the data host reach it too.
package com.obvenor.gss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GssServer
{
	/** The port of the manifest's "gss_server". */
	public static final int PORT = 18059;

	private static final AtomicInteger orders = new AtomicInteger();

	public static HttpServer start() throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/gss/login", new Answer() {
			@Override
			protected JSONObject answer(Map<String, String> fields) throws Exception {
				String uid = fields.get("uid");
				return reply(0, "ok", new JSONObject().put("uid", uid).put("account", "cos_" + uid));
			}
		});
		server.createContext("/gss/activeCode", new Answer() {
			@Override
			protected JSONObject answer(Map<String, String> fields) throws Exception {
				return reply(1, "invalid activation code", null);
			}
		});
		server.createContext("/gss/serverLogin", new Answer() {
			@Override
			protected JSONObject answer(Map<String, String> fields) throws Exception {
				return reply(0, "ok", null);
			}
		});
		server.createContext("/gss/bulletin", new Answer() {
			@Override
			protected JSONObject answer(Map<String, String> fields) throws Exception {
				String path = System.getProperty("gss.bulletin");
				if (path == null || !new File(path).isFile())
					return reply(1, "no bulletin", null);
				return reply(0, "ok", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
			}
		});
		server.createContext("/gss/orderId", new Answer() {
			@Override
			protected JSONObject answer(Map<String, String> fields) throws Exception {
				return reply(0, "ok", fields.get("serverid") + "-" + fields.get("productid") + "-" + orders.incrementAndGet());
			}
		});
		server.createContext("/active", new Answer() {
			@Override
			protected JSONObject answer(Map<String, String> fields) throws Exception {
				return reply(0, "accepted", null);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(PORT));
		return server;
	}

	public static JSONObject reply(int code, String msg, Object data) throws Exception
	{
		return new JSONObject().put("code", code).put("msg", msg).putOpt("data", data);
	}

	/** Reads a form POST, prints it, and sends back the JSON answer. */
	public abstract static class Answer implements HttpHandler
	{
		protected abstract JSONObject answer(Map<String, String> fields) throws Exception;

		@Override
		public void handle(HttpExchange exchange) throws IOException
		{
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream form = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; )
				form.write(buffer, 0, n);
			Map<String, String> fields = new LinkedHashMap<String, String>();
			for (String pair : form.toString("UTF-8").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
			System.out.println("GSS " + exchange.getRequestURI().getPath() + " " + fields);

			byte[] body;
			try {
				body = answer(fields).toString().getBytes("UTF-8");
			} catch (Exception e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			exchange.close();
		}
	}
}
