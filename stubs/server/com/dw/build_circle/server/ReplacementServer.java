package com.dw.build_circle.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvirel.http.ServerUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's own server, which can't be had: the JDK's HTTP server on a loopback
 * port, state in memory (Store). It answers the member/app/... paths whatever the host, in the
 * app's envelope {"code": 200|1004|1005, "msg", "data"}, and takes parameters from the query,
 * url-encoded forms and multipart forms alike (Call).
 *
 * Endpoints come in areas, one class each, which put their routes into the route map (see the
 * constructor).
 */
public class ReplacementServer {

    /** An endpoint: returns the envelope's data, or throws a Refusal. */
    public interface Route {
        Object handle(Call call);
    }

    /** A refusal sent in the envelope: 1004 bad input (msg shown to the user), 1005 no login. */
    public static class Refusal extends RuntimeException {
        public final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public static Refusal bad(String msg) {
            return new Refusal(1004, msg);
        }
    }

    private static ReplacementServer shared;

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private ReplacementServer(HttpServer http) {
        this.http = http;
        new UserArea(store).addTo(routes);
        new CircleArea(store).addTo(routes);
        new UploadArea(this::url).addTo(routes);
        new ReferenceArea().addTo(routes);
        new ProjectArea(store).addTo(routes);
        new CollectArea(store).addTo(routes);
        new HomeArea(store).addTo(routes);
        new IdentityArea(store).addTo(routes);
        new MineArea(store).addTo(routes);
        new HelpArea(store).addTo(routes);
        new ReportArea(store).addTo(routes);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on a free loopback port. */
    public static ReplacementServer start() throws IOException {
        return start(0);
    }

    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    /**
     * The one server of this process, started on first use, with the app's setting
     * (ServerUrl.PROPERTY) pointed at it. Call it before the app's network code first runs.
     */
    public static synchronized ReplacementServer shared() throws IOException {
        if (shared == null) {
            shared = start();
            System.setProperty(ServerUrl.PROPERTY, shared.url());
        }
        return shared;
    }

    /** Runs the server alone: {@code ReplacementServer [port]}. */
    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Replacement server at " + server.url()
                + " (set -D" + ServerUrl.PROPERTY + "=" + server.url() + ")");
    }

    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":"
                + http.getAddress().getPort();
    }

    /** Adds or replaces the endpoint at a path such as "member/app/login/index". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The endpoint at a path, or null. */
    public Route route(String path) {
        return routes.get(path);
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            Call call = new Call(exchange, store);
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Object data;
                synchronized (store) {
                    data = route.handle(call);
                }
                if (data instanceof Raw) {
                    ((Raw) data).sendTo(exchange);
                    return;
                }
                envelope.put("code", 200);
                envelope.put("msg", data instanceof String ? data : "操作成功");
                envelope.put("data", data);
            } catch (Refusal refusal) {
                envelope.put("code", refusal.code);
                envelope.put("msg", refusal.getMessage());
                envelope.put("data", null);
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text)
            throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
