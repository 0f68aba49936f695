/* Stand-in for the shop's HTTP server: answers the app's Wap/<Controller>/<action> paths (any host)
   on a loopback port, in the app's envelope, from the in-memory State; serves a placeholder PNG. */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves the routes registered by the five API classes on a loopback-only HttpServer, whatever
 * host the app asks for. Each request's path pairs, query, form, multipart or JSON body become a
 * Req. Its handler runs under a class-wide lock between two state.tick calls. A JsonObject result
 * is wrapped in a status/msg envelope, with defaults "y" and "success", while a String result goes
 * out as HTML. Image paths return an uploaded body, or else one generated solid-colour PNG. reset
 * reloads the seed State, so all changes made by handlers are lost.
 */
public class ShopServer {
    public interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** A refused request: status "n" (or "denglu") with msg. */
    public static class Fail extends RuntimeException {
        final String status;

        Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public static Fail fail(String msg) { return new Fail("n", msg); }

    /** One request: its action, its params (query, path pairs, form, multipart or JSON), files. */
    public static class Req {
        public final State s;
        public final String action;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonObject json = new JsonObject();

        Req(State s, HttpExchange ex) throws IOException {
            this.s = s;
            String[] seg = ex.getRequestURI().getRawPath().replaceAll("^/+", "").split("/");
            action = seg.length > 2 ? seg[2] : seg[seg.length - 1];
            for (int i = 3; i + 1 < seg.length; i += 2) params.put(seg[i], seg[i + 1]);
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (type.contains("json") || text.startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet())
                    if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
            } else form(text);
        }

        void form(String q) throws IOException {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        void multipart(byte[] body, String boundary) {
            String b = new String(body, StandardCharsets.ISO_8859_1), d = "--" + boundary;
            Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
            for (int pos = b.indexOf(d); pos >= 0; ) {
                int next = b.indexOf(d, pos + d.length());
                if (next < 0) break;
                String part = b.substring(pos + d.length() + 2, next - 2);
                int h = part.indexOf("\r\n\r\n");
                String head = part.substring(0, h);
                byte[] val = part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1);
                Matcher m = name.matcher(head);
                if (m.find()) {
                    if (file.matcher(head).find()) files.put(m.group(1), val);
                    else params.put(m.group(1), new String(val, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        public String p(String k) { return params.getOrDefault(k, "").trim(); }

        public int i(String k, int d) {
            try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return d; }
        }

        /** The logged-in user of the request's token, or a "denglu" refusal. */
        public State.User user() {
            State.User u = s.tokens.get(p("token"));
            if (u == null) throw new Fail("denglu", "请先登录");
            return u;
        }

        /** A positive whole amount from param k. */
        public int amount(String k) {
            int m = i(k, 0);
            if (m <= 0) throw fail("请输入正确的金额");
            return m;
        }
    }

    private static ShopServer instance;
    public final String base;
    public volatile State state;
    final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final byte[] png;

    private ShopServer(int port, boolean daemon) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        png = png(48, 48, 0x9FB4C7);
        state = State.load(base);
        GoodsApi.register(routes);
        CartApi.register(routes);
        AccountApi.register(routes);
        WalletApi.register(routes);
        PrizeApi.register(routes);
        http.createContext("/", this::serve);
        Thread t = new Thread(http::start); // the dispatcher thread takes this thread's daemon flag
        t.setDaemon(daemon);
        t.start();
        t.join();
    }

    /** Starts the one server of this JVM on a free loopback port; returns its base URL. */
    public static synchronized String start() {
        try {
            if (instance == null) instance = new ShopServer(0, true);
            return instance.base;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static ShopServer get() { return instance; }

    /** Reloads the seed data. */
    public static void reset() {
        synchronized (ShopServer.class) {
            instance.state = State.load(instance.base);
        }
    }

    public static void main(String[] args) throws Exception {
        synchronized (ShopServer.class) {
            instance = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, false);
        }
        System.out.println(instance.base);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=utf-8";
        int code = 200;
        if (path.startsWith("/img/")) {
            byte[] up = state.uploads.get(path.substring(5).replace(".png", ""));
            out = up != null ? up : png;
            type = "image/png";
        } else {
            JsonObject env = new JsonObject();
            try {
                Object res;
                synchronized (ShopServer.class) {
                    Req q = new Req(state, ex);
                    Handler h = routes.get(q.action);
                    if (h == null) {
                        code = 404;
                        throw fail("接口不存在: " + path);
                    }
                    state.tick();
                    res = h.handle(q);
                    state.tick();
                }
                if (res instanceof String) {
                    out = ((String) res).getBytes(StandardCharsets.UTF_8);
                    type = "text/html;charset=utf-8";
                    send(ex, 200, type, out);
                    return;
                }
                JsonObject o = (JsonObject) res;
                env.add("status", o.has("status") ? o.get("status") : new JsonPrimitive("y"));
                env.add("msg", o.has("msg") ? o.get("msg") : new JsonPrimitive("success"));
                for (Map.Entry<String, JsonElement> e : o.entrySet()) env.add(e.getKey(), e.getValue());
            } catch (Fail f) {
                env.addProperty("status", f.status);
                env.addProperty("msg", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                env.addProperty("status", "n");
                env.addProperty("msg", "服务器错误: " + e);
            }
            out = env.toString().getBytes(StandardCharsets.UTF_8);
        }
        send(ex, code, type, out);
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream z = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            for (int y = 0; y < h; y++) {
                d.write(0);
                for (int x = 0; x < w; x++) d.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        o.writeBytes(ByteBuffer.allocate(12 + data.length).putInt(data.length).put(t).put(data).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /* JSON helpers for the handlers. */

    /** An object from key/value pairs; null becomes "", collections become arrays. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    public static <T> List<Object> map(Collection<T> src, Function<T, Object> f) {
        List<Object> l = new ArrayList<>();
        for (T t : src) l.add(f.apply(t));
        return l;
    }

    /** One page of all as {list, page:{now, num, page}}; pageBase is the number of the first page (0 or 1). */
    public static <T> JsonObject page(Req q, int pageBase, List<T> all, Function<T, Object> f) {
        int size = q.i("pagesize", q.i("limit", 10));
        if (size <= 0) size = 10;
        int idx = Math.max(0, q.i("page", pageBase) - pageBase), from = Math.min(all.size(), idx * size);
        List<T> sub = all.subList(from, Math.min(all.size(), from + size));
        return obj("list", map(sub, f), "page", obj("now", idx + 1, "num", all.size(), "page", Math.max(1, (all.size() + size - 1) / size)));
    }

    /** A plain HTML page (articles, help, goods details, pay page). */
    public static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
