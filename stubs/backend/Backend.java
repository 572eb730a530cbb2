/*
 * Stand-in for the app's HTTP backend (api.example, api.service.example, api.ixdavia.com,
 * stats.example, imsweb.example:8888 and the other hosts in stubs/backend/hosts), which cannot be had.
 * It binds 127.0.0.1 on 80, 443 (TLS, the self-signed certificate in target/backend.jks) and 8888,
 * answers what it is given, keyed by method and path (host and query aside): answers given in code
 * with answer(method, path, body), else the file <dataDir>/<path>.json, else 404. It records every
 * request. It computes no business result.
 *
 * Run alone: java stubs/backend/Backend.java [dataDir]   (needs target/backend.jks: mvn generate-test-resources)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend implements HttpHandler {

    /** One request as the stand-in received it. */
    public static final class Request {
        public final String method, host, path, query, body;
        public final Map<String, List<String>> headers;
        /** whether it came over TLS (443) */
        public final boolean secure;

        Request(String method, String host, String path, String query, String body, Map<String, List<String>> headers,
                boolean secure) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
            this.secure = secure;
        }

        /** The query's fields, then the form body's. */
        public Map<String, String> params() {
            Map<String, String> result = new LinkedHashMap<>();
            decode(query, result);
            if (body != null && !body.trim().startsWith("{")) {
                decode(body, result);
            }
            return result;
        }

        public String param(String name) {
            return params().get(name);
        }

        private static void decode(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + (body == null || body.isEmpty() ? "" : " " + body);
        }
    }

    private static Backend instance;

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final File dataDir;

    private Backend(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the stand-in once per process; later calls return the running one. */
    public static synchronized Backend start(File dataDir) throws Exception {
        if (instance == null) {
            Backend backend = new Backend(dataDir);
            backend.listen();
            instance = backend;
        }
        return instance;
    }

    /** Starts it serving stubs/backend/data. */
    public static Backend start() throws Exception {
        return start(new File("stubs/backend/data"));
    }

    /** Gives the answer to method and path ("/api/adv/adv"). */
    public static void answer(String method, String path, String body) {
        instance.answers.put(method.toUpperCase() + " " + path, body);
    }

    /** Every request received so far, oldest first. */
    public static List<Request> requests() {
        return new ArrayList<>(instance.requests);
    }

    /** The requests received for that path. */
    public static List<Request> requests(String path) {
        List<Request> result = new ArrayList<>();
        for (Request request : instance.requests) {
            if (request.path.equals(path)) {
                result.add(request);
            }
        }
        return result;
    }

    /** Forgets the answers given in code and the requests received. */
    public static void reset() {
        instance.answers.clear();
        instance.requests.clear();
    }

    private void listen() throws Exception {
        InetSocketAddress local80 = new InetSocketAddress("127.0.0.1", 80);
        HttpServer http = HttpServer.create(local80, 50);
        HttpServer http8888 = HttpServer.create(new InetSocketAddress("127.0.0.1", 8888), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[] {http, http8888, https}) {
            server.createContext("/", this);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "target/backend.jks");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "backend").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getRawPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        requests.add(new Request(method, exchange.getRequestHeaders().getFirst("Host"), path,
                exchange.getRequestURI().getRawQuery(), body.toString(StandardCharsets.UTF_8),
                new LinkedHashMap<>(exchange.getRequestHeaders()), exchange instanceof HttpsExchange));

        String answer = answers.get(method + " " + path);
        if (answer == null && dataDir != null) {
            File file = new File(dataDir, path + ".json");
            if (file.isFile()) {
                answer = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        }
        byte[] bytes = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/backend/data");
        start(dataDir);
        System.out.println("backend stand-in on 127.0.0.1:80, :443, :8888, serving " + dataDir);
        Thread.currentThread().join();
    }
}
