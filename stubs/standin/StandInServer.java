// Stand-in for the servers the app talks to and that can't be had here (see README): the dock (QoES
// config and report) and the update API with its APK download. It serves HTTPS on 127.0.0.1:443 with
// the key in the JVM's trust store file; stubs/hosts points the servers' names at it. What it answers
// follows from the request and its data file (apps per hub, the offered version, the APK file).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    /** A QoES report the dock got, with the X-TOKEN it came with. */
    public static class Report {
        public final String token;
        public final JsonObject body;

        Report(String token, JsonObject body) {
            this.token = token;
            this.body = body;
        }
    }

    private final Path dataFile;
    private final HttpsServer server;
    private final List<Report> reports = new CopyOnWriteArrayList<>();

    private StandInServer(Path dataFile) throws Exception {
        this.dataFile = dataFile;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/v1/dock/network/user_qoes/config", this::qoesConfig);
        server.createContext("/api/v1/dock/network/user_qoes", this::qoesReport);
        server.createContext("/api/v1/vpn/checkversion", this::checkVersion);
        server.createContext("/download/", this::download);
        server.start();
    }

    public static StandInServer start(Path dataFile) throws Exception {
        return new StandInServer(dataFile);
    }

    public List<Report> getReports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private JsonObject data() throws IOException {
        return JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    }

    private static JsonObject requestJson(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static JsonObject result(String code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        return result;
    }

    /** The apps of the hub it is sent, for the endpoint it is sent. */
    private void qoesConfig(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, result("405", "POST only"));
            return;
        }
        if (exchange.getRequestHeaders().getFirst("X-TOKEN") == null) {
            send(exchange, 401, result("401", "no X-TOKEN"));
            return;
        }
        JsonObject request = requestJson(exchange);
        String hub = request.get("hub_name").getAsString();
        JsonArray apps = data().getAsJsonObject("hubs").getAsJsonArray(hub);
        JsonObject node = new JsonObject();
        node.addProperty("node_id", "node-" + hub);
        node.add("endpoint_ip", request.get("endpoint_ip"));
        node.add("app_list", apps == null ? new JsonArray() : apps);
        JsonObject config = apps == null
                ? result("404", "no apps for hub " + hub)
                : result("0", apps.size() + " apps for hub " + hub);
        config.add("data", node);
        send(exchange, 200, config);
    }

    /** Keeps and prints the report. */
    private void qoesReport(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("X-TOKEN");
        if (!"POST".equals(exchange.getRequestMethod()) || token == null) {
            send(exchange, 400, result("400", "a POST with X-TOKEN expected"));
            return;
        }
        JsonObject report = requestJson(exchange);
        reports.add(new Report(token, report));
        System.out.println("stand-in dock got a report (X-TOKEN " + token + "): " + report);
        JsonObject device = report.getAsJsonObject("user_to_device");
        int measurements = report.getAsJsonArray("user_to_application_list").size();
        send(exchange, 200, result("0", "report of node " + device.get("node_id").getAsString()
                + " with " + measurements + " app measurements saved"));
    }

    /** The version of the data file, for the device type asked. */
    private void checkVersion(HttpExchange exchange) throws IOException {
        JsonObject update = data().getAsJsonObject("update");
        String query = exchange.getRequestURI().getQuery();
        String deviceType = query != null && query.startsWith("device_type=") ? query.substring(12) : "";
        JsonObject info = new JsonObject();
        info.add("id", update.get("id"));
        info.addProperty("device_type", deviceType);
        info.add("version", update.get("version"));
        info.add("min_version", update.get("min_version"));
        info.add("description", update.get("description"));
        info.addProperty("download_link", "https://api.vpnprovider.example/download/"
                + Path.of(update.get("apk").getAsString()).getFileName());
        JsonObject answer = new JsonObject();
        answer.addProperty("error_no", 0);
        answer.addProperty("error_message", "");
        answer.add("data", info);
        send(exchange, 200, answer);
    }

    /** The APK file that the data file names. */
    private void download(HttpExchange exchange) throws IOException {
        Path apk = Path.of(data().getAsJsonObject("update").get("apk").getAsString());
        URI uri = exchange.getRequestURI();
        if (!uri.getPath().endsWith("/" + apk.getFileName()) || !Files.isRegularFile(apk)) {
            send(exchange, 404, result("404", "no such file"));
            return;
        }
        send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk));
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
