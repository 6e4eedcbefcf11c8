// Stand-in for the game's server (http://points.example/poker/index.php), which is not rebuilt: a
// small HTTP server on 127.0.0.1 that answers as the HTTP proxy for that host, so runs and tests
// point http.proxyHost/http.proxyPort at it. It checks purchase signatures with the public key it is
// started with, tells its time, and keeps and prints the log-in and payment records.
// Start: java stubs/gameserver/GameServer.java PORT [BASE64_X509_RSA_PUBLIC_KEY]
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer implements HttpHandler {
	private final HttpServer server;
	private final PublicKey publicKey;
	// The log-in and payment records taken, each "action query".
	public final List<String> records = Collections.synchronizedList(new ArrayList<String>());

	public GameServer(int port, String publicKey) throws Exception {
		this.publicKey = publicKey == null ? null : KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String action = String.valueOf(params.get("action"));
		String answer;
		if (action.equals("time")) {
			answer = String.valueOf(System.currentTimeMillis() / 1000);
		} else if (action.equals("android")) {
			answer = verified(String.valueOf(params.get("signature"))) ? "rs:1;error:pay_succ" : "rs:0;error:verify_error;";
		} else if (action.equals("login") || action.equals("pay")) {
			records.add(query);
			System.out.println(action + " record: " + params);
			answer = "rs:1";
		} else {
			answer = "rs:0;error:request_error[1];";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// The signature is followed by the signed data, which begins at its first "{".
	private boolean verified(String signatureAndData) {
		int data = signatureAndData.indexOf('{');
		if (publicKey == null || data < 0) {
			return false;
		}
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(publicKey);
			signature.update(signatureAndData.substring(data).getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.getMimeDecoder().decode(signatureAndData.substring(0, data)));
		} catch (Exception e) {
			return false;
		}
	}

	public static void main(String[] args) throws Exception {
		GameServer server = new GameServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
		System.out.println("game server stand-in on 127.0.0.1:" + server.getPort());
	}
}
