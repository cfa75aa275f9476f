// Stand-in for the app's backend (not the real server): a small in-memory HTTPS server that answers
// the app's requests (POST <base>/service_andr_debug/ba_android.php, form-encoded, action=N) from
// the state in Store, plus a tiny S3-like upload store (PUT/GET /s3/<bucket>/<key>, GET /media/<key>).
// Tests and the start command run it in-process: BackendServer.start(18443) and LocalTrust.install().
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class BackendServer {
    public static final String DEFAULT_KEYSTORE = "stubs/backend/localhost.p12";
    public static final String KEYSTORE_PASSWORD = "localhost";
    public static final String KEY_ALIAS = "localhost";

    public final Store store = new Store();
    private final Api api = new Api(store);
    private HttpsServer http;
    private ExecutorService pool;

    private BackendServer() {}

    /** Starts on the port (0 = any free port) with the keystore at stubs/backend/localhost.p12. */
    public static BackendServer start(int port) {
        return start(port, DEFAULT_KEYSTORE);
    }

    public static BackendServer start(int port, String keystorePath) {
        BackendServer s = new BackendServer();
        try {
            KeyStore ks = loadKeystore(keystorePath);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            s.http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            s.http.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::serve);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "https://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Seeds an active user (born 1995-01-01, Cairo, Egypt, looking for the other gender). */
    public Store.User addUser(String username, String email, String password, String gender) {
        return store.addUser(username, email, password, gender);
    }

    /** Finds the keystore: the path as given, against user.dir, then against its parent folders. */
    static File findKeystore(String path) {
        File f = new File(path == null ? DEFAULT_KEYSTORE : path);
        if (f.isAbsolute()) return f;
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File c = new File(dir, f.getPath());
            if (c.isFile()) return c;
        }
        return f;
    }

    static KeyStore loadKeystore(String path) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        File f = findKeystore(path);
        InputStream in = f.isFile() ? new FileInputStream(f) : BackendServer.class.getResourceAsStream("/backend/localhost.p12");
        if (in == null) throw new IllegalStateException("keystore not found: " + f.getAbsolutePath());
        try (InputStream i = in) {
            ks.load(i, KEYSTORE_PASSWORD.toCharArray());
        }
        return ks;
    }

    private void serve(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/s3/") || path.startsWith("/media/") || (method.equals("PUT") && !path.endsWith(".php"))) {
                media(ex, method, path, body);
                return;
            }
            Req req = new Req();
            req.base = baseUrl();
            req.parseForm(uri.getRawQuery());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String lct = ct == null ? "" : ct.toLowerCase();
            if (lct.startsWith("multipart/")) {
                req.parseMultipart(body, ct);
            } else if (body.length > 0 && (lct.startsWith("image/") || lct.startsWith("application/octet-stream"))) {
                req.file = body;
            } else {
                req.parseForm(new String(body, StandardCharsets.UTF_8));
            }
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    c = c.trim();
                    if (c.startsWith("PHPSESSID=")) req.cookie = c.substring(10);
                }
            }
            JSONObject reply;
            synchronized (store) {
                reply = api.handle(req);
            }
            if (req.newCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", req.newCookie.isEmpty()
                        ? "PHPSESSID=deleted; Path=/; Max-Age=0" : "PHPSESSID=" + req.newCookie + "; Path=/");
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                JSONObject err = new JSONObject().put("success", false).put("data", new JSONObject())
                        .put("verrors", new org.json.JSONArray().put("server error: " + t));
                send(ex, 500, "application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    /** PUT/GET/HEAD/DELETE /s3/<bucket>/<key> (or /<bucket>/<key>), GET /media/<key>. */
    private void media(HttpExchange ex, String method, String path, byte[] body) throws Exception {
        String rest = path.startsWith("/s3/") ? path.substring(4) : path.startsWith("/media/") ? null : path.substring(1);
        String bucket = null, key;
        if (rest == null) {
            key = path.substring(7);
        } else {
            int slash = rest.indexOf('/');
            bucket = slash < 0 ? rest : rest.substring(0, slash);
            key = slash < 0 ? "" : rest.substring(slash + 1);
        }
        if (method.equals("PUT") && bucket != null) {
            String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
            // Chunk signatures in an aws-chunked body are dropped here without any check, whereas
            // Amazon S3 verifies each chunk signature and rejects the upload on a mismatch.
            if (sha != null && sha.startsWith("STREAMING-")) body = unchunk(body);
            // An upload over store.maxUploadBytes gets status 413 with a plain-text body here,
            // while Amazon S3 reports EntityTooLarge as a 400 response carrying an XML error
            // document.
            if (store.maxUploadBytes > 0 && body.length > store.maxUploadBytes) {
                send(ex, 413, "text/plain", "EntityTooLarge".getBytes(StandardCharsets.UTF_8));
                return;
            }
            store.put(bucket, key, body);
            // The ETag is the hex of a name-based UUID of the body, which is MD5 with its version
            // and variant bits overwritten, so it differs from the plain MD5 hex that Amazon S3
            // returns for a single-part upload.
            ex.getResponseHeaders().add("ETag", "\"" + UUID.nameUUIDFromBytes(body).toString().replace("-", "") + "\"");
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        if (method.equals("DELETE") && bucket != null) {
            synchronized (store) {
                if (store.media.containsKey(bucket)) store.media.get(bucket).remove(key);
            }
            send(ex, 204, "text/plain", null);
            return;
        }
        byte[] data = store.get(bucket, key);
        if (data == null) {
            // A missing object or bucket gets a plain-text 404 here, unlike Amazon S3, which
            // answers with an XML NoSuchKey or NoSuchBucket error document.
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The Content-Type comes from the key's extension, with image/jpeg as the fallback,
        // whereas Amazon S3 returns the Content-Type stored with the object at upload.
        String type = key.endsWith(".png") ? "image/png" : key.endsWith(".gif") ? "image/gif"
                : key.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().add("Content-Type", type);
            ex.getResponseHeaders().add("Content-Length", "" + data.length);
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        send(ex, 200, type, data);
    }

    /** Decodes an aws-chunked body ("<hex size>;chunk-signature=...\r\n<data>\r\n" ... "0;..."). */
    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
            String header = new String(in, i, eol - i, StandardCharsets.ISO_8859_1);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, data == null || data.length == 0 ? -1 : data.length);
        if (data != null && data.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(data);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    /** java backend.BackendServer [port]: runs the stand-in until the process is stopped. */
    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18443);
        System.out.println("backend stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }
}
