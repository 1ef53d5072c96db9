/*
 * Stand-in for the shop's API server, which can't be reached here. It answers by path, whatever
 * the host, from data.json beside it: the mall's product tree, the editor's choice pages and the
 * ideas' details; any other path is a file under this folder (the images), else 404. The app
 * reaches it through Java's http.proxyHost and http.proxyPort settings.
 *
 * Run: java -cp <class path> server.ShopServer [port] [folder]
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
	private static final int PAGE_SIZE = 5;

	private final File folder;
	private final JsonArray mall;
	private final Map<String, JsonObject> ideas = new LinkedHashMap<String, JsonObject>();
	private final HttpServer http;

	public static void main(String[] args) throws IOException {
		ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				new File(args.length > 1 ? args[1] : "stubs/server"));
		System.out.println("Shop stand-in on 127.0.0.1:" + server.port());
	}

	/**
	 * Starts serving the folder on 127.0.0.1; port 0 takes a free one.
	 */
	public ShopServer(int port, File folder) throws IOException {
		this.folder = folder;
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
				new File(folder, "data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		mall = data.getAsJsonArray("mall");
		for (JsonElement idea : data.getAsJsonArray("ideas")) {
			ideas.put(idea.getAsJsonObject().get("id").getAsString(), idea.getAsJsonObject());
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", exchange -> {
			try {
				answer(exchange);
			} finally {
				exchange.close();
			}
		});
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String type = "application/json; charset=utf-8";
		int code = 200;
		byte[] body;
		if (path.equals("/api/mall")) {
			body = json(mall);
		} else if (path.equals("/api/editor_choice/list")) {
			body = json(page(query.get("page")));
		} else if (path.startsWith("/api/idea/detail/")) {
			body = json(detail(path.substring("/api/idea/detail/".length())));
		} else {
			File file = new File(folder, path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				type = URLConnection.guessContentTypeFromName(file.getName());
			} else {
				code = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Page n (from 0) of the ideas, PAGE_SIZE to a page; a page that is not a number fails. */
	private JsonObject page(String page) {
		JsonObject answer = new JsonObject();
		int n;
		try {
			n = Integer.parseInt(page);
		} catch (NumberFormatException e) {
			answer.addProperty("status", false);
			return answer;
		}
		JsonArray list = new JsonArray();
		List<JsonObject> all = new ArrayList<JsonObject>(ideas.values());
		for (int i = n * PAGE_SIZE; i < Math.min(all.size(), (n + 1) * PAGE_SIZE); i++) {
			JsonObject idea = all.get(i);
			JsonObject entry = entry(idea);
			if (idea.has("source")) {
				entry.add("source", entry(ideas.get(idea.get("source").getAsString())));
			}
			list.add(entry);
		}
		answer.addProperty("status", true);
		answer.add("ideaList", list);
		return answer;
	}

	private static JsonObject entry(JsonObject idea) {
		JsonObject entry = new JsonObject();
		entry.add("id", idea.get("id"));
		entry.add("desc", idea.get("desc"));
		entry.add("src", idea.get("src"));
		entry.add("detailSrc", idea.getAsJsonObject("media").get("url"));
		return entry;
	}

	/** The idea with the other ideas of its board, of its owner and from its host. */
	private JsonObject detail(String id) {
		JsonObject answer = new JsonObject();
		JsonObject idea = ideas.get(id);
		answer.addProperty("status", idea != null);
		if (idea == null) {
			return answer;
		}
		JsonObject shown = idea.deepCopy();
		if (idea.has("source")) {
			shown.add("source", ideas.get(idea.get("source").getAsString()));
		}
		String host = host(idea);
		JsonArray board = new JsonArray();
		JsonArray owner = new JsonArray();
		JsonArray site = new JsonArray();
		for (JsonObject other : ideas.values()) {
			if (other == idea) {
				continue;
			}
			JsonObject related = new JsonObject();
			related.add("ideaId", other.get("id"));
			related.add("src", other.get("src"));
			if (other.get("boardName").equals(idea.get("boardName"))) {
				board.add(related);
			}
			if (other.get("ownerName").equals(idea.get("ownerName"))) {
				owner.add(related);
			}
			if (host(other).equals(host)) {
				site.add(related);
			}
		}
		JsonObject data = new JsonObject();
		data.add("idea", shown);
		data.add("board_ideas", board);
		data.addProperty("board_idea_count", String.valueOf(board.size() + 1));
		data.add("more_ideas", owner);
		data.addProperty("source_site", host);
		data.add("source_site_ideas", site);
		answer.add("data", data);
		return answer;
	}

	private static String host(JsonObject idea) {
		return idea.getAsJsonObject("media").get("host").getAsString();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return query;
	}

	private static byte[] json(JsonElement element) {
		return element.toString().getBytes(StandardCharsets.UTF_8);
	}
}
