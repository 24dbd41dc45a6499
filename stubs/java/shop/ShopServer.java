// Stand-in for the shop's server (api.example, shop.example, menu.example under /v4/release/),
// which can't be had: answers the app's calls on 127.0.0.1 from the data files in stubs/shop/.
// Tests start it with ShopServer.start() and set the system property "shop.url" to its URL.
package shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class ShopServer {

    /** The data files, read from the working directory (the project root). */
    public static final Path DATA = Path.of("stubs", "shop");

    /** The form fields of each mail save received (order, userKey, orderDate, platform). */
    public static final List<Map<String, String>> mailSaves = Collections.synchronizedList(new ArrayList<>());

    private static final Pattern LOOKUP = Pattern.compile("menu-items(-store)?-\\w+\\.php");

    /** Listens on a free port of 127.0.0.1 and returns the server's URL, e.g. http://127.0.0.1:40123. */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v4/release/", ShopServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Shop server at " + start() + " (give the app -Dshop.url=<that URL>)");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
        Matcher lookup = LOOKUP.matcher(name);
        String body = null;
        if (exchange.getRequestMethod().equals("POST") && name.equals("send-mail.php")) {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            mailSaves.add(form);
            JsonObject result = new JsonObject();
            result.addProperty("success", form.containsKey("order") ? 1 : 0);
            result.addProperty("message", "Order of " + form.get("userKey") + " saved");
            body = result.toString();
        } else if (lookup.matches()) {
            JsonElement item = find(lookup.group(1) == null ? "(tacos|snacks|mineral)-.*" : "(tacos_store|snacks_store|mineral)-.*",
                    form(exchange.getRequestURI().getRawQuery()).get("itemUId"));
            if (item != null) {
                JsonObject result = new JsonObject();
                result.add("item", item);
                body = result.toString();
            }
        } else if (name.matches("[\\w-]+\\.json") && Files.exists(DATA.resolve(name))) {
            body = Files.readString(DATA.resolve(name));
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The item with that uid in the lists of the files whose names match, or null. */
    private static JsonElement find(String files, String uid) throws IOException {
        try (Stream<Path> paths = Files.list(DATA).sorted()) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                if (!path.getFileName().toString().matches(files)) {
                    continue;
                }
                for (JsonElement item : JsonParser.parseString(Files.readString(path)).getAsJsonObject().getAsJsonArray("items")) {
                    if (item.getAsJsonObject().get("ItemUId").getAsString().equals(uid)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }
}
