/*
 * Replacement of the app's account API server (Common.API_SERVER, port 2222), which can't be reached
 * here: JDK's HTTP server on a port of this machine, written from the app's callers. It answers from
 * the data files in the folder that the system property juzhenip.api.data names (stubs/apiserver/data
 * by default), read at each request: accounts.properties, nodes.json, version.properties and the APK
 * that it names. Tokens live as long as the server.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    private final Map<String, String> mTokens = new ConcurrentHashMap<>(); // token -> account
    private final Gson mGson = new Gson();

    /** Starts the server on 127.0.0.1:port (0 takes a free port). */
    public static HttpServer start(int port) throws IOException {
        ApiServer api = new ApiServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/clientLogin", exchange -> api.reply(exchange, api.clientLogin(query(exchange))));
        server.createContext("/v1/userpwCheck", exchange -> api.reply(exchange, api.userpwCheck(query(exchange))));
        server.createContext("/v1/getNodeList", exchange -> api.reply(exchange,
                answer("0", "", api.mGson.fromJson(read("nodes.json"), JsonElement.class))));
        server.createContext("/v1/version", exchange -> api.reply(exchange,
                version(query(exchange), exchange.getRequestHeaders().getFirst("Host"))));
        server.createContext("/v1/download", exchange -> {
            Properties versions = properties("version.properties");
            byte[] apk = Files.readAllBytes(dataFile(versions.getProperty(query(exchange).get("platform") + ".file")).toPath());
            send(exchange, "application/vnd.android.package-archive", apk);
        });
        server.start();
        return server;
    }

    private Map<String, Object> clientLogin(Map<String, String> query) throws IOException {
        String[] account = account(query.get("username"));
        if (account == null) return answer("1", "账号不存在", null);
        if (!md5(account[0]).equals(query.get("password"))) return answer("2", "密码错误", null);
        String token = UUID.randomUUID().toString();
        mTokens.put(token, query.get("username"));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("expiretime", account[1]);
        data.put("token", token);
        return answer("0", "", data);
    }

    private Map<String, Object> userpwCheck(Map<String, String> query) throws IOException {
        String[] account = account(query.get("username"));
        boolean valid = account != null && md5(account[0]).equals(query.get("password"))
                && query.get("username").equals(mTokens.get(query.get("token")));
        return valid ? answer("0", "", null) : answer("3", "登录已失效，请重新登录", null);
    }

    private static Map<String, Object> version(Map<String, String> query, String host) throws IOException {
        Properties versions = properties("version.properties");
        String platform = query.get("platform");
        String newest = versions.getProperty(platform + ".version");
        if (newest == null) return answer("1", "不支持的平台", null);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("result", compareVersions(newest, query.get("version")) > 0 ? "1" : "0");
        data.put("content", versions.getProperty(platform + ".content"));
        data.put("url", "http://" + host + "/v1/download?platform=" + platform);
        return answer("0", "", data);
    }

    /** The password and expiry time of an account, or null when there is none. */
    private static String[] account(String username) throws IOException {
        String entry = username == null ? null : properties("accounts.properties").getProperty(username);
        return entry == null ? null : entry.trim().split("\\s+");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = number(x, i) - number(y, i);
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    private static Map<String, Object> answer(String errcode, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", errcode);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private void reply(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        send(exchange, "application/json; charset=utf-8", mGson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static File dataFile(String name) {
        return new File(System.getProperty("juzhenip.api.data", "stubs/apiserver/data"), name);
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8);
    }

    private static Properties properties(String name) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(dataFile(name).toPath(), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
