package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's real server, which can't be reached: one HTTP server on 127.0.0.1:8080
 * for every host name the app calls (stubs/hosts maps them here). Its state lives in memory; the
 * gift catalogue comes from stubs/server/gifts.tsv (read relative to the working directory).
 * The first path segment (app, App, Techsun, service...) is only a deployment name and is dropped;
 * the rest is looked up in the route table that the *Routes files fill. A route "a/*" matches
 * "a/<anything>" and gets that last segment as parameter "*".
 */
public class StubServer {

	interface Route {
		/** Returns a String (sent as JSON) or a byte[] (sent as a PNG). */
		Object handle(Map<String, String> p) throws Exception;
	}

	static final String BASE = "http://server.example:8080/app/";
	private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
	private static HttpServer server;

	static void route(String path, Route r) {
		ROUTES.put(path, r);
	}

	/**
	 * Starts the server once per JVM (another class loader's copy may already serve it). While
	 * another process holds the port, it waits for it, so two test runs on one machine take turns.
	 */
	public static synchronized void start() {
		if (server != null || System.getProperty("stubserver.running") != null) return;
		for (long end = System.currentTimeMillis() + 900000; server == null; ) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) throw new IllegalStateException("port 8080 stays in use");
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw new IllegalStateException(ie);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("stubserver.running", "true");
		route("img/*", StubServer::png);
		GiftRoutes.register();
		AccountRoutes.register();
		SearchRoutes.register();
		MineRoutes.register();
		FriendRoutes.register();
		TopicRoutes.register();
		server.createContext("/", StubServer::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		// Started from a daemon thread, so that the server's own thread is a daemon too and an
		// in-process server never keeps a test JVM alive (main waits by itself).
		Thread t = new Thread(server::start);
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void main(String[] a) throws InterruptedException {
		start();
		System.out.println("stand-in server on http://127.0.0.1:8080/");
		Thread.currentThread().join();
	}

	private static void serve(HttpExchange ex) {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			int cut = path.indexOf('/');
			path = cut < 0 ? "" : path.substring(cut + 1);
			Map<String, String> p = new HashMap<>();
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) in.write(buf, 0, n);
			parse(in.toString("UTF-8"), p);
			parse(ex.getRequestURI().getRawQuery(), p);
			Route r = ROUTES.get(path);
			int slash = path.lastIndexOf('/');
			if (r == null && slash > 0) {
				r = ROUTES.get(path.substring(0, slash) + "/*");
				p.put("*", path.substring(slash + 1));
			}
			Object out = r == null ? null : r.handle(p);
			if (r == null) {
				status = 404;
				body = ("no route: " + path).getBytes(StandardCharsets.UTF_8);
			} else if (out instanceof byte[]) {
				type = "image/png";
				body = (byte[]) out;
			} else {
				body = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
				if (body.length > 0 && body[0] == '<') type = "text/html; charset=UTF-8";
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		try (OutputStream os = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length);
			os.write(body);
		} catch (Exception ignored) {
			// the client went away
		}
	}

	/** Adds the pairs of a form-urlencoded UTF-8 string; values already there are kept. */
	private static void parse(String s, Map<String, String> p) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			p.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Absolute URL of a solid-colour PNG; name must be unique per picture (the app caches by it). */
	static String img(String name, int w, int h, String colour) {
		return BASE + "img/" + name + ".png?w=" + w + "&h=" + h + "&c=" + colour.replace("#", "");
	}

	/** img/<name>.png?w=&h=&c=: a w x h PNG filled with colour c (hex RRGGBB). */
	private static byte[] png(Map<String, String> p) throws Exception {
		BufferedImage im = new BufferedImage(Integer.parseInt(p.getOrDefault("w", "100")),
				Integer.parseInt(p.getOrDefault("h", "100")), BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(new Color(Integer.parseInt(p.getOrDefault("c", "cccccc"), 16)));
		g.fillRect(0, 0, im.getWidth(), im.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}
}
