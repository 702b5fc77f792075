// Stand-in for the app's feed and content server (feed.example, content.example), which can't be had here:
// an HTTPS server on 127.0.0.1:443 that serves what stubs/data holds. GET /api/items/ answers {"results": [...]}
// from data/items.json (one JSON object per line), keeping only the items whose "tags" contain every tag in the
// query's tags parameter; GET /api/lists/ does the same from data/lists.json; any other path is a file under
// data/www (byte ranges honoured). The JVM reaches it by -Djdk.net.hosts.file=stubs/hosts and trusts it by
// -Djavax.net.ssl.trustStore=stubs/trust.p12; the key is stubs/server.p12. Paths are relative to the project dir.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ContentServer {
    static final Path STUBS = Paths.get(System.getProperty("contentserver.stubs", "stubs"));
    static final Path DATA = STUBS.resolve("data");
    static final Path WWW = DATA.resolve("www").toAbsolutePath().normalize();
    static final char[] PASS = "changeit".toCharArray();
    static final Pattern TAGS = Pattern.compile("\"tags\"\\s*:\\s*\"([^\"]*)\"");
    static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    // Robolectric loads test classes once per sandbox, so the running server is kept where every loader sees it.
    static final String SLOT = "contentserver.instance";

    private ContentServer() {}

    public static synchronized void start() {
        if (System.getProperties().get(SLOT) != null) return;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(STUBS.resolve("server.p12"))) { ks.load(in, PASS); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, PASS);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "content-server");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", ContentServer::handle);
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.getProperties().put(SLOT, server);
        } catch (Exception e) {
            throw new IllegalStateException("content server stand-in did not start", e);
        }
    }

    public static synchronized void stop() {
        Object o = System.getProperties().remove(SLOT);
        if (o instanceof HttpsServer) {
            HttpsServer server = (HttpsServer) o;
            server.stop(0);
            ((ExecutorService) server.getExecutor()).shutdownNow();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("content server stand-in on https://127.0.0.1:443, data in " + DATA.toAbsolutePath());
        Thread.currentThread().join();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "GET only");
            } else if (path.matches("/api/items/?")) {
                send(ex, 200, "application/json; charset=utf-8", results("items.json", param(ex, "tags")));
            } else if (path.matches("/api/lists/?")) {
                send(ex, 200, "application/json; charset=utf-8", results("lists.json", null));
            } else {
                file(ex, path);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The objects of a data file (one per line) whose "tags" hold every tag in the comma-separated wanted. */
    static String results(String name, String wanted) throws IOException {
        Set<String> want = tagSet(wanted == null ? "" : wanted);
        List<String> kept = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve(name), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.startsWith("{")) continue;
            if (line.endsWith(",")) line = line.substring(0, line.length() - 1);
            Matcher m = TAGS.matcher(line);
            if (want.isEmpty() || m.find() && tagSet(m.group(1)).containsAll(want)) kept.add(line);
        }
        return "{\"results\": [\n" + String.join(",\n", kept) + "\n]}\n";
    }

    static Set<String> tagSet(String tags) {
        Set<String> set = new HashSet<>();
        for (String t : tags.split(",")) if (!t.trim().isEmpty()) set.add(t.trim().toLowerCase(Locale.ROOT));
        return set;
    }

    static String param(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return pair.substring(eq + 1);
                }
            }
        }
        return null;
    }

    static void file(HttpExchange ex, String path) throws IOException {
        Path f = WWW.resolve(path.replaceFirst("^/+", "")).normalize();
        if (path.contains("..") || !f.startsWith(WWW) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found: " + path);
            return;
        }
        String n = f.getFileName().toString();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
        byte[] body = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            send(ex, 200, type, body);
            return;
        }
        long start = Long.parseLong(m.group(1));
        long end = m.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(m.group(2)), body.length - 1);
        if (start >= body.length || start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            send(ex, 416, "text/plain", "range not satisfiable");
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        send(ex, 206, type, Arrays.copyOfRange(body, (int) start, (int) end + 1));
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
