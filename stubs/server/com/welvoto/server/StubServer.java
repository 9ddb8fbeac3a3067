// Stand-in for the Welvoto app's HTTPS backend: the transport part (listening, routing, form/multipart parsing,
// image serving) in front of Backend, which keeps the data in memory, seeded from stubs/server/seed.json.
// TLS uses the key and self-signed certificate that the build makes (target/stub-tls.p12, see pom.xml); the
// tests and the start trust that certificate.
package com.welvoto.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** Folder holding seed.json and img/ (system property "welvoto.server.dir", default stubs/server). */
    static final File DIR = new File(System.getProperty("welvoto.server.dir", "stubs/server"));

    /** PKCS12 file with the server's key and certificate (system property "welvoto.server.keystore"). */
    static final File KEYSTORE = new File(System.getProperty("welvoto.server.keystore", "target/stub-tls.p12"));
    static final char[] KEYSTORE_PASSWORD = "welvoto".toCharArray();

    private final HttpsServer mServer;
    private Backend mBackend;
    private volatile boolean mDown;

    private StubServer(int port) throws IOException {
        mBackend = new Backend(DIR);
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        mServer.createContext("/", this::handle);
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("Unusable key store " + KEYSTORE, e);
        }
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.mServer.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        start(port);
        System.out.println("Welvoto stub server listening on https://127.0.0.1:" + port + " (data from " + DIR.getAbsolutePath() + ")");
    }

    // ---- small API for tests ----

    /** Fresh seeded state, as after start(). */
    public synchronized void reset() {
        mBackend = new Backend(DIR);
        mDown = false;
    }

    /** The token of the user with this Facebook id (seed users: "seed-amy" ...), or null. */
    public synchronized String tokenOf(String facebookId) {
        Backend.U u = mBackend.byFacebookId(facebookId);
        return u == null ? null : u.token;
    }

    /** What the server stores about a user: user, liked, blacklist, visitors, messages, purchases, reports, payWays. */
    public synchronized JSONObject inspect(String facebookId) {
        return mBackend.inspect(facebookId);
    }

    /** Whether conversations offer the "free VIP for a review" choice (seed: sendVipByPraise), until reset(). */
    public synchronized void setSendVipByPraise(boolean on) {
        mBackend.setting("sendVipByPraise", on);
    }

    /** While down, every request is answered 503, as when the backend can't be reached, until reset(). */
    public void setDown(boolean down) {
        mDown = down;
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (mDown) {
                send(ex, 503, "text/plain", new byte[0]);
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/")) {
                byte[] img;
                synchronized (this) {
                    img = mBackend.image(path.substring(5));
                }
                send(ex, img == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg",
                        img == null ? new byte[0] : img);
                return;
            }
            Backend.Req req = new Backend.Req();
            req.token = ex.getRequestHeaders().getFirst("token");
            req.headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            String[] seg = path.split("/");
            String route = seg.length < 2 ? "" : seg[seg.length - 2] + "/" + seg[seg.length - 1];
            JSONObject answer;
            synchronized (this) {
                answer = mBackend.call(route, req);
            }
            int status = answer == null ? 404 : 200;
            if (answer == null) {
                answer = Backend.fail("no such api: " + route);
            }
            send(ex, status, "application/json;charset=utf-8",
                    JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body; file parts go to req.files (raw bytes), the others to req.params. */
    private static void parseMultipart(byte[] body, String boundary, Backend.Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            if (name == null) {
                continue;
            }
            if (attr(head, "filename") != null) {
                req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** Bytes of a seed image file in DIR/img, or null. */
    static byte[] readSeedImage(String name) {
        File f = new File(new File(DIR, "img"), name);
        try {
            return name.contains("/") || name.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
