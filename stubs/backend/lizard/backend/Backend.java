// Stand-in for the app's backend (the real one can't be had): the server, run in-process or alone.
package lizard.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend replacement: plain HTTP and TLS on 127.0.0.1:8080, state in memory, plus the
 * weather stand-in on 127.0.0.1:80. A front socket on 8080 looks at each connection's first
 * byte (0x16 starts a TLS handshake) and relays the connection to an internal HttpServer or
 * HttpsServer on an ephemeral loopback port; both share one {@link State} and one {@link Router}.
 * The TLS key is server.jks (alias lizard, password lizard) in the folder named by the system
 * property lizard.stubs.dir (default "stubs", relative to the working directory).
 * The weather stand-in's server also serves the uploads, as the app's image hosts on port 80.
 * <p>
 * Adding paths: write a file in this package with
 * {@code static void register(Router r, State s)} that calls
 * {@code r.register("user/order/addOrder", req -> ...)} (path without the /yidaojia-app/ or
 * /wash-app/ prefix; the handler returns {@link Reply#ok} or {@link Reply#fail}), and add one
 * line calling it in {@link #open()}. Handlers run one at a time under State's lock.
 */
public final class Backend {
	public static final int PORT = 8080;
	private static Backend running;

	public final State state = new State();
	private final Router router = new Router(state);
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend");
		t.setDaemon(true);
		return t;
	});
	private HttpServer http;
	private HttpsServer https;
	private ServerSocket front;
	private HttpServer weather;
	/** While set, every connection to 8080 is closed unanswered, as when the network fails. */
	public volatile boolean offline;

	private Backend() {
	}

	/** Starts the backend once per JVM (later calls return the running one). */
	public static synchronized Backend start() {
		if (running == null) {
			Backend b = new Backend();
			try {
				b.open();
			} catch (Exception e) {
				b.close();
				throw new IllegalStateException("backend: cannot start", e);
			}
			running = b;
		}
		return running;
	}

	/** Stops it; the next start() begins with a fresh state. */
	public static synchronized void stop() {
		if (running != null) {
			running.close();
			running = null;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("[backend] listening on http://127.0.0.1:" + PORT + " and https://127.0.0.1:" + PORT
				+ " (/yidaojia-app/..., /wash-app/...), weather and pictures on http://127.0.0.1:80");
		Thread.currentThread().join();
	}

	private void open() throws Exception {
		AccountApi.register(router, state);
		CommonApi.register(router, state);
		Cars.register(router, state);
		Home.register(router, state);
		Orders.register(router, state);
		Wallet.register(router, state);
		Cards.register(router, state);
		AppVersion.register(router, state);

		InetAddress loopback = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", router);
			server.setExecutor(pool);
			server.start();
		}
		front = new ServerSocket();
		front.setReuseAddress(true);
		front.bind(new InetSocketAddress(loopback, PORT));
		pool.execute(this::accept);
		try {
			weather = WeatherStandIn.start();
			weather.createContext("/", this::picture);
		} catch (IOException e) {
			System.out.println("[weather] cannot listen on 127.0.0.1:80: " + e);
		}
	}

	/** The image hosts on port 80: each upload the backend holds, at its path; any other path is 404. */
	private void picture(HttpExchange ex) throws IOException {
		try {
			byte[] file;
			synchronized (state) {
				file = state.uploads.get(ex.getRequestURI().getPath());
			}
			if (file == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				Router.send(ex, "application/octet-stream", file);
			}
		} finally {
			ex.close();
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "lizard".toCharArray();
		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(new File(System.getProperty("lizard.stubs.dir", "stubs"), "server.jks"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	/** Hands each connection to 8080 to the HTTPS side if it starts a TLS handshake, else to HTTP. */
	private void accept() {
		while (true) {
			final Socket client;
			try {
				client = front.accept();
			} catch (IOException e) {
				return;
			}
			pool.execute(() -> {
				try {
					int first = client.getInputStream().read();
					if (first < 0 || offline) {
						client.close();
						return;
					}
					HttpServer to = first == 0x16 ? https : http;
					Socket inner = new Socket(to.getAddress().getAddress(), to.getAddress().getPort());
					inner.getOutputStream().write(first);
					pool.execute(() -> pipe(inner, client));
					pipe(client, inner);
				} catch (IOException e) {
					close(client);
				}
			});
		}
	}

	/** Copies from one socket to the other until either side ends or the network is off, then closes both. */
	private void pipe(Socket from, Socket to) {
		byte[] buf = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			int n;
			while ((n = in.read(buf)) > 0 && !offline) {
				out.write(buf, 0, n);
			}
		} catch (IOException ignored) {
			// the other side closed
		} finally {
			close(from);
			close(to);
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException ignored) {
			// already closed
		}
	}

	private void close() {
		close(front);
		for (HttpServer server : new HttpServer[] { http, https, weather }) {
			if (server != null) {
				server.stop(0);
			}
		}
		pool.shutdownNow();
	}
}
