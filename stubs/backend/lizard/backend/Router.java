// Stand-in for the app's backend (the real one can't be had): maps paths to handlers.
package lizard.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves each registered path under both /yidaojia-app/ and /wash-app/, and the uploaded files
 * at the paths common/upload returned. Every reply is HTTP 200 with a JSON object; an unknown
 * path gets {"code":1,"msg":"1"} and a log line.
 */
public final class Router implements HttpHandler {
	private static final String[] PREFIXES = { "/yidaojia-app/", "/wash-app/" };

	/** Computes the reply map (see {@link Reply}) for one request. */
	public interface Handler {
		Object handle(Request req);
	}

	private final State state;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();

	Router(State state) {
		this.state = state;
	}

	/** path without the prefix, e.g. "user/login/user". */
	public void register(String path, Handler handler) {
		handlers.put(path, handler);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] file;
			synchronized (state) {
				file = state.uploads.get(path);
			}
			if (file != null) {
				send(ex, "application/octet-stream", file);
				return;
			}
			Handler h = null;
			for (String prefix : PREFIXES) {
				if (path.startsWith(prefix)) {
					h = handlers.get(path.substring(prefix.length()));
				}
			}
			Object reply;
			if (h == null) {
				System.out.println("[backend] unknown path " + ex.getRequestMethod() + " " + path);
				reply = Reply.fail(1);
			} else {
				Request req = new Request(ex, state);
				try {
					synchronized (state) {
						reply = h.handle(req);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply = Reply.fail(1);
				}
				System.out.println("[backend] " + req.method + " " + path + " -> "
						+ (reply instanceof Map ? ((Map<?, ?>) reply).get("msg") : reply));
			}
			send(ex, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
