// Stand-in for the portal's servers (not the real service): answers the app's calls on 127.0.0.1:80/443 from portal.json.
package portal;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {

    private static final String SITE = "http://www.ja.gov.cn";
    private static final SecureRandom RND = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    private static JsonObject data;
    private static final List<JsonObject> users = new ArrayList<>();
    private static final Map<Integer, List<JsonObject>> columns = new HashMap<>();
    private static final Map<String, JsonObject> byRef = new HashMap<>();   // "C/i" -> article
    private static final Map<String, String> titles = new HashMap<>();     // html path -> title
    private static final List<JsonObject> messages = new ArrayList<>();
    private static final List<JsonObject> infos = new ArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private static final Map<String, String> schemes = new ConcurrentHashMap<>();  // path -> scheme of its last call
    private static volatile String lastCookie;
    private static volatile String version;

    public static synchronized void start() {
        if (http != null) return;
        try {
            load();
            pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "portal");
                t.setDaemon(true);
                return t;
            });
            HttpHandler h = PortalServer::handle;
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", h);
            http.setExecutor(pool);
            http.start();
            String ks = System.getProperty("portal.keystore");
            if (ks != null && new File(ks).exists()) {
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (FileInputStream in = new FileInputStream(ks)) {
                    store.load(in, "portal".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, "portal".toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", h);
                https.setExecutor(pool);
                https.start();
            }
            System.out.println("portal: started" + (https == null ? " (http only)" : ""));
        } catch (BindException e) {
            System.out.println("portal: port in use, assuming it already runs in this JVM: " + e.getMessage());
            stop();
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("portal: cannot start", e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        https = null;
        pool = null;
    }

    /** The code last sent to this phone, or null. */
    public static String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The scheme ("http" or "https") of the last call to this path, or null. */
    public static String scheme(String path) {
        return schemes.get(path);
    }

    /** The last Cookie header received. */
    public static String lastCookie() {
        return lastCookie;
    }

    /** Overrides version.txt's version; null restores the data file's. */
    public static void setVersion(String v) {
        version = v;
    }

    /** Requests received for this path (without query). */
    public static int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private static void load() throws IOException {
        String file = System.getProperty("portal.data", "stubs/portal/portal.json");
        data = new JsonParser().parse(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (Collection<?> c : Arrays.asList(users, messages, infos, columns.values(), byRef.values(), titles.values())) c.clear();
        for (JsonElement u : data.getAsJsonArray("users")) users.add(u.getAsJsonObject().deepCopy());
        for (JsonElement ce : data.getAsJsonArray("columns")) {
            JsonObject c = ce.getAsJsonObject();
            int cid = c.get("id").getAsInt();
            List<JsonObject> list = new ArrayList<>();
            JsonArray rows = c.getAsJsonArray("articles");
            for (int i = 1; i <= rows.size(); i++) {
                JsonArray r = rows.get(i - 1).getAsJsonArray();
                boolean section = r.size() > 2 && r.get(2).getAsJsonPrimitive().isNumber();
                int id = section ? r.get(2).getAsInt() : cid * 100 + i;
                JsonObject a = obj("id", id, "columnId", cid, "type", section ? "CMS_Section" : "CMS_Article",
                        "name", r.get(1), "title", r.get(1), "date", r.get(0),
                        "img", r.size() > 2 && "p".equals(r.get(2).getAsString()) ? "upload/" + cid + "-" + i + ".png" : "",
                        "url", section ? listUrl(id) : SITE + "/content/" + cid + "/" + id + ".html");
                if (!section) titles.put("/content/" + cid + "/" + id + ".html", r.get(1).getAsString());
                list.add(a);
                byRef.put(cid + "/" + i, a);
            }
            columns.put(cid, list);
        }
        JsonArray ms = data.getAsJsonArray("messages");
        for (int i = 0; i < ms.size(); i++) {
            JsonArray r = ms.get(i).getAsJsonArray();
            int id = 1001 + i;
            messages.add(obj("id", id, "userId", r.get(0), "title", r.get(3), "content", r.get(4), "uri", SITE + "/message/"
                    + id + ".html", "createDate", r.get(2), "isReply", r.get(1), "replyContent", r.get(5)));
            titles.put("/message/" + id + ".html", r.get(3).getAsString());
        }
        JsonArray is = data.getAsJsonArray("information");
        for (int i = 0; i < is.size(); i++) {
            JsonArray r = is.get(i).getAsJsonArray();
            int id = 2001 + i;
            infos.add(obj("id", id, "title", r.get(1), "publishDate", r.get(0), "redirectLink", SITE + "/public/" + id + ".html"));
            titles.put("/public/" + id + ".html", r.get(1).getAsString());
        }
    }

    private static String listUrl(int columnId) {
        return SITE + "/mobile/getArticleList?columnId=" + columnId;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            // The raw target: URI.getPath() would read "//mobile/x" as host "mobile".
            String raw = ex.getRequestURI().toString(), query = raw.contains("?") ? raw.substring(raw.indexOf('?') + 1) : null;
            String path = (query == null ? raw : raw.substring(0, raw.indexOf('?'))).replaceAll("/{2,}", "/");
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            schemes.put(path, ex instanceof HttpsExchange ? "https" : "http");
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) lastCookie = cookie;
            Map<String, String> p = params(query);
            if ("POST".equals(ex.getRequestMethod())) {
                p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            JsonObject reply;
            synchronized (users) {
                reply = answer(ex, path, p);
            }
            if (reply == null) return; // a page, a picture or the apk: already sent
            int code = reply.has("_code") ? reply.remove("_code").getAsInt() : 200;
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("portal: " + e);
            send(ex, 500, "application/json; charset=utf-8", "{\"status\":0,\"desc\":\"Server error\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject answer(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "/mobile/getConfigList":
                if ("2".equals(p.get("nav"))) return ok(home());
                JsonArray cats = new JsonArray();
                // The home entry names the config address in the scheme the list was asked on
                String home = (ex instanceof HttpsExchange ? SITE.replace("http:", "https:") : SITE) + "/mobile/getConfigList";
                cats.add(obj("id", 1, "name", "Home", "url", home + "?siteId=" + data.get("siteId") + "&nav=2"));
                for (JsonElement c : data.getAsJsonArray("columns")) {
                    JsonObject o = c.getAsJsonObject();
                    if (!o.has("section")) cats.add(obj("id", o.get("id"), "name", o.get("name"), "url", listUrl(o.get("id").getAsInt())));
                }
                return ok(cats);
            case "/mobile/getArticleList":
                List<JsonObject> list = columns.get(toInt(p.get("columnId"), -1));
                return list == null ? fail("No such column") : page(list, p);
            case "/mobile/getInteractionConfigListCZ":
            case "/mobile/getMessageBoardPage":
                List<JsonObject> sel = new ArrayList<>();
                int isReply = toInt(p.get("isReply"), 0), userId = toInt(p.get("userId"), -1);
                for (JsonObject m : messages) {
                    if (m.get("isReply").getAsInt() == isReply && (path.endsWith("CZ") || m.get("userId").getAsInt() == userId)) sel.add(m);
                }
                return page(sel, p);
            case "/mobile/getRetrievalPublicContent":
                return page(infos, p);
            case "/mobile/checkLogin":
                for (JsonObject u : users) {
                    if (u.get("uid").getAsString().equals(p.get("uid")) && u.get("password").getAsString().equals(p.get("password"))) {
                        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + Long.toHexString(RND.nextLong()) + "; Path=/");
                        return obj("status", 1, "desc", "Login successful", "data", pub(u));
                    }
                }
                return fail("Wrong account or password");
            case "/mobile/checkPlatform":
                for (JsonObject u : users) {
                    JsonElement id = u.getAsJsonObject("openIds").get(String.valueOf(p.get("openType")));
                    if (id != null && id.getAsString().equals(p.get("openId"))) return ok(pub(u));
                }
                return fail("This account is not bound");
            case "/mobile/getSmsCode":
                String phone = p.get("phone");
                if (phone == null || !phone.matches("\\d{11}")) return fail("Invalid phone number");
                codes.put(phone, String.format("%06d", RND.nextInt(1000000)));
                return done("Code sent");
            case "/mobile/register":
                if (empty(p.get("uid")) || empty(p.get("password")) || empty(p.get("phone"))) return fail("Please fill in all fields");
                if (user("uid", p.get("uid")) != null) return fail("Account already exists");
                if (!codeOk(p)) return fail("Wrong verification code");
                int max = 0;
                for (JsonObject o : users) max = Math.max(max, o.get("id").getAsInt());
                JsonObject u = obj("id", max + 1, "uid", p.get("uid"), "password", p.get("password"), "name",
                        empty(p.get("name")) ? p.get("uid") : p.get("name"), "phone", p.get("phone"), "openIds", new JsonObject());
                if (!empty(p.get("openId")) && !empty(p.get("openType"))) u.getAsJsonObject("openIds").addProperty(p.get("openType"), p.get("openId"));
                users.add(u);
                return done("Registration successful");
            case "/mobile/savePassword":
                if (empty(p.get("password"))) return fail("Please enter a password");
                if (!codeOk(p)) return fail("Wrong verification code");
                JsonObject who = user("phone", p.get("phone"));
                if (who == null) return fail("No account with this phone number");
                who.addProperty("password", p.get("password"));
                return done("Password saved");
            case "/apk/version.txt":
                return obj("version", version != null ? version : data.get("version"), "apkUrl", SITE + "/apk/app.apk", "text", data.get("text"));
            case "/apk/app.apk":
                byte[] apk = new byte[2048];
                new Random(1).nextBytes(apk);
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return null;
            default:
        }
        if (path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(path.hashCode() & 0xffffff));
            g.fillRect(0, 0, 16, 12);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
            return null;
        }
        if ("GET".equals(ex.getRequestMethod()) && (path.matches("/(content|message|public|site|bsdt-h5)/.*|/|.*\\.html")
                || path.equals("/mobile/getPublicInstitutionInfo") || path.equals("/mobile/getMobileInfoList"))) {
            String t = titles.getOrDefault(path, "Portal page");
            send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + t
                    + "</title></head><body><h1>" + t + "</h1><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return null;
        }
        return obj("status", 0, "desc", "Not found", "_code", 404);
    }

    private static JsonArray home() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("home")) {
            JsonObject spec = e.getAsJsonObject();
            if (spec.has("title")) {
                int cid = spec.get("title").getAsInt();
                rows.add(obj("showType", "articleTitle", "title", columnName(cid), "id", cid, "url", listUrl(cid)));
            } else if (spec.has("rows")) {
                for (JsonElement r : spec.getAsJsonArray("rows")) rows.add(byRef.get(r.getAsString()));
            } else {
                String type = spec.has("header") ? "header" : "both";
                JsonArray as = new JsonArray();
                for (JsonElement r : spec.getAsJsonArray(type)) as.add(byRef.get(r.getAsString()));
                rows.add(obj("showType", type, "articles", as));
            }
        }
        return rows;
    }

    private static String columnName(int cid) {
        for (JsonElement c : data.getAsJsonArray("columns")) {
            if (c.getAsJsonObject().get("id").getAsInt() == cid) return c.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int size = toInt(p.get("pageSize"), 10), index = Math.max(0, toInt(p.get("pageIndex"), 0));
        if (size <= 0) size = 10;
        JsonArray rows = new JsonArray();
        for (int i = index * size; i < Math.min(all.size(), (index + 1) * size); i++) rows.add(all.get(i));
        return ok(obj("pageCount", (all.size() + size - 1) / size, "data", rows));
    }

    private static JsonObject pub(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "uid", "name", "phone"}) o.add(k, u.get(k));
        return o;
    }

    private static JsonObject user(String key, String value) {
        for (JsonObject u : users) if (u.get(key).getAsString().equals(value)) return u;
        return null;
    }

    private static boolean codeOk(Map<String, String> p) {
        String c = p.get("phone") == null ? null : codes.get(p.get("phone"));
        return c != null && c.equals(p.get("code"));
    }

    /** An object from key, value pairs (values: JsonElement, Number or anything else as a string). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject ok(JsonElement d) {
        return obj("status", 1, "data", d);
    }

    private static JsonObject done(String desc) {
        return obj("status", 1, "desc", desc);
    }

    private static JsonObject fail(String desc) {
        return obj("status", 0, "desc", desc);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        System.out.println("portal: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
    }
}
