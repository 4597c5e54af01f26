// Stand-in for the app's web server (it would push to other phones; not rebuilt): prints each form POST and answers 200 "OK".
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Run as: java stubs/server/PostServer.java [port] (default 80). Listens on 127.0.0.1 only; point
 * the app's host names here with -Djdk.net.hosts.file=stubs/server/hosts.
 */
public class PostServer {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				StringBuilder line = new StringBuilder(ex.getRequestMethod()).append(' ')
						.append(ex.getRequestURI().getPath());
				String body = read(ex.getRequestBody());
				for (String pair : body.split("&")) {
					if (!pair.isEmpty()) {
						int eq = pair.indexOf('=');
						String name = eq < 0 ? pair : pair.substring(0, eq);
						String value = eq < 0 ? "" : pair.substring(eq + 1);
						line.append(' ').append(URLDecoder.decode(name, "UTF-8")).append('=')
								.append(URLDecoder.decode(value, "UTF-8"));
					}
				}
				System.out.println(line);
				System.out.flush();
				byte[] answer = "OK".getBytes("UTF-8");
				ex.sendResponseHeaders(200, answer.length);
				OutputStream out = ex.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		System.out.println("listening on 127.0.0.1:" + port);
		System.out.flush();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}
}
