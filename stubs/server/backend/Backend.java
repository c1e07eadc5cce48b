/*
 * Stands in for the app's remote backends with one MockWebServer on the loopback address. Each
 * request's path is matched against the registered patterns in order. Its handler runs under the
 * Store's lock, and the result is wrapped in a {code, msg, data} envelope, which is Base64-encoded
 * except on plain IM routes. start() calls reset() only after the server is listening, because
 * Store.load needs url(), which needs the bound port. reset() then rebuilds the seeded Store, the
 * sockets and every route.
 */
package backend;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Stand-in for the app's backends (HTTP API, IM API, chat and live WebSockets): one loopback server. */
public final class Backend extends Dispatcher {
    /** Answers a request with the envelope's data (or a {@link Reply}); refuses by throwing {@link Refusal}. */
    interface Handler {
        Object handle(Req r);
    }

    /** A data value with its own success message. */
    static final class Reply {
        final Object data;
        final String msg;

        Reply(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }
    }

    /** A refusal: envelope code (non-zero), Chinese message, HTTP status. */
    static final class Refusal extends RuntimeException {
        final int code;
        final int status;

        Refusal(int code, String msg, int status) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    static Refusal refuse(String msg) {
        return new Refusal(500, msg, 200);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final MockWebServer server = new MockWebServer();
    private final List<Route> routes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile Store store;
    private volatile Sockets sockets;

    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.server.setDispatcher(b);
        b.server.start(InetAddress.getLoopbackAddress(), port);
        b.reset();
        return b;
    }

    /** Back to the seeded state (sockets that are open stay with the old state). */
    public synchronized void reset() {
        routes.clear();
        store = Store.load(url());
        sockets = new Sockets(store);
        new AccountApi(store).register(this);
        new ContentApi(store).register(this);
        new CommunityApi(store).register(this);
        new ImApi(store, sockets).register(this);
        new LiveApi(store, sockets).register(this);
        new UserApi(store).register(this);
        new OrderApi(store).register(this);
        new MerchantApi(store).register(this);
    }

    /** The address that the app's setting {@code app.server} takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** The server's state, for tests that check what it now holds. */
    public Store store() {
        return store;
    }

    public void close() throws IOException {
        server.shutdown();
    }

    /** Routes a path pattern ("/comment/delete/{id}") to a handler; plain = IM API (JSON not Base64). */
    void on(String pattern, Handler h) {
        routes.add(new Route(pattern, h, false));
    }

    void onPlain(String pattern, Handler h) {
        routes.add(new Route(pattern, h, true));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // Runs of slashes collapse, so "//user//detail" matches the "/user/detail" pattern.
        String path = request.getRequestUrl().encodedPath().replaceAll("/{2,}", "/");
        try {
            if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                MockResponse ws = sockets.upgrade(path);
                if (ws != null) return ws;
            }
            if (path.startsWith("/files/")) return file(path);
            for (Route route : routes) {
                Map<String, String> vars = route.match(path);
                if (vars == null) continue;
                Req r = new Req(request, vars, store);
                try {
                    Object result;
                    synchronized (store) {
                        result = route.handler.handle(r);
                    }
                    Object data = result instanceof Reply ? ((Reply) result).data : result;
                    String msg = result instanceof Reply ? ((Reply) result).msg : "操作成功";
                    return envelope(200, 0, msg, data, route.plain);
                } catch (Refusal f) {
                    return envelope(f.status, f.code, f.getMessage(), null, route.plain);
                }
            }
            return envelope(404, 404, "接口不存在: " + path, null, false);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(500, 500, "服务器错误: " + e, null, false);
        }
    }

    private MockResponse envelope(int status, int code, String msg, Object data, boolean plain) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        String json = GSON.toJson(body);
        String text = plain ? json : Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", plain ? "application/json; charset=utf-8" : "text/plain; charset=utf-8")
                .setBody(text);
    }

    private MockResponse file(String path) {
        Store.StoredFile f = store.file(path);
        if (f == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", f.type).setBody(new Buffer().write(f.bytes));
    }

    private static final class Route {
        final String[] parts;
        final Handler handler;
        final boolean plain;

        Route(String pattern, Handler handler, boolean plain) {
            this.parts = pattern.split("/");
            this.handler = handler;
            this.plain = plain;
        }

        Map<String, String> match(String path) {
            String[] segs = path.split("/");
            if (segs.length != parts.length) return null;
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), Req.decode(segs[i]));
                else if (!parts[i].equals(segs[i])) return null;
            }
            return vars;
        }
    }
}
