/*
 * Stand-in for the SDK's backend (this product's server, not rebuilt): a small local HTTP server
 * on the host and port of the "fendatro.server" setting. It records every request it receives and
 * answers the BASE_URL "do" actions and the heartbeat URLs with JSON built from the request. It
 * keeps the registered accounts and the last code sent to each phone (read with code(), standing
 * in for the SMS), and answers a good login with the account's uid, name, a fresh token and the
 * fcm part.
 */
package com.fendatro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    /** A received request: its path (with query) and its form parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private static HttpServer server;
    private static final List<Request> received = new ArrayList<>();
    /** The action that "yidunCheck" answers: "", "logout" or "exit". */
    public static volatile String yidunAction = "";
    /** The unread count that "get_gg" answers. */
    public static volatile int unreadNotices = 0;
    /** Registered accounts: name to {uid, password}; a phone's account has no password. */
    private static final Map<String, String[]> accounts = new HashMap<>();
    /** The last code sent to each phone. */
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void start() throws IOException {
        if (server != null) return;
        URI uri = URI.create(System.getProperty("fendatro.server", "http://127.0.0.1:18080"));
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The code last sent to the phone (the SMS it would get), or null. */
    public static synchronized String code(String phone) {
        return codes.get(phone);
    }

    public static void clear() {
        synchronized (received) {
            received.clear();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        Map<String, String> params = parseForm(body.toString(StandardCharsets.UTF_8.name()));
        String path = exchange.getRequestURI().toString();
        synchronized (received) {
            received.add(new Request(path, params));
        }
        byte[] answer = answer(path, params).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static synchronized String answer(String path, Map<String, String> params) {
        String action = params.get("do");
        if (action == null) {
            // The heartbeat URLs: the answer echoes what kind of report came in.
            return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"path\":\"" + path + "\",\"params\":"
                    + params.size() + "}}";
        }
        switch (action) {
            case "getYidunConfig":
                return ok("{\"configData\":\"config:" + params.get("sdk_data") + "\"}");
            case "yidunCheck":
                return ok("{\"actionInfo\":{\"action\":\"" + yidunAction + "\"}}");
            case "get_gg":
                return "{\"ret\":1,\"msg\":\"ok\",\"nums\":" + unreadNotices + ",\"info\":{}}";
            case "register":
                if (accounts.containsKey(params.get("uname"))) return refuse("账号已存在");
                accounts.put(params.get("uname"), new String[]{uid(), params.get("password")});
                return login(params.get("uname"));
            case "login":
                String[] account = accounts.get(params.get("uname"));
                if (account == null || account[1] == null || !account[1].equals(params.get("password")))
                    return refuse("账号或密码错误");
                return login(params.get("uname"));
            case "send_code":
                codes.put(params.get("phone"), String.format("%06d", random.nextInt(1000000)));
                return ok("{}");
            case "phone_login":
                String phone = params.get("phone");
                if (codes.get(phone) == null || !codes.get(phone).equals(params.get("code")))
                    return refuse("验证码错误");
                codes.remove(phone);
                if (!accounts.containsKey(phone)) accounts.put(phone, new String[]{uid(), null});
                return login(phone);
            default:
                return "{\"ret\":0,\"msg\":\"unknown do " + action + "\",\"info\":{}}";
        }
    }

    private static String uid() {
        return String.valueOf(10001 + accounts.size());
    }

    private static String login(String uname) {
        return ok("{\"uid\":\"" + accounts.get(uname)[0] + "\",\"uname\":\"" + uname + "\",\"token\":\""
                + UUID.randomUUID() + "\",\"ys_wz_0001\":{\"login\":1}}");
    }

    private static String refuse(String msg) {
        return "{\"ret\":0,\"msg\":\"" + msg + "\",\"info\":{}}";
    }

    private static String ok(String info) {
        return "{\"ret\":1,\"msg\":\"ok\",\"info\":" + info + "}";
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (body.isEmpty()) return params;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
