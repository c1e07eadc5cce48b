package backend;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** One parsed request: path variables, params (query, form, multipart or JSON body), uploaded files, caller. */
final class Req {
    /** An uploaded file part. */
    static final class Upload {
        final String field;
        final String name;
        final String type;
        final byte[] bytes;

        Upload(String field, String name, String type, byte[] bytes) {
            this.field = field;
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final Map<String, String> vars;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Upload> files = new ArrayList<>();
    private final String token;
    private final Store store;

    Req(RecordedRequest request, Map<String, String> vars, Store store) {
        this.vars = vars;
        this.store = store;
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) params.put(name, url.queryParameter(name));
        String type = request.getHeader("Content-Type");
        Buffer body = request.getBody();
        if (type == null || body.size() == 0) {
            // nothing to read
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.readUtf8().split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        } else if (type.startsWith("multipart/")) {
            readMultipart(body, type);
        } else if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(body.readUtf8());
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        String t = request.getHeader("token");
        if (t == null || t.isEmpty()) t = params.get("token");
        this.token = t;
    }

    private void readMultipart(Buffer body, String type) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        try (MultipartReader reader = new MultipartReader(body, boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String field = attr(disposition, "name");
                String filename = attr(disposition, "filename");
                byte[] bytes = part.body().readByteArray();
                if (filename == null) {
                    params.put(field, new String(bytes, StandardCharsets.UTF_8));
                } else {
                    String ct = part.headers().get("Content-Type");
                    files.add(new Upload(field, filename, ct == null ? "application/octet-stream" : ct, bytes));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String attr(String disposition, String name) {
        if (disposition == null) return null;
        for (String piece : disposition.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) return piece.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String str(String name) {
        String v = vars.containsKey(name) ? vars.get(name) : params.get(name);
        return v == null ? "" : v.trim();
    }

    /** A required param: refused with the given message when empty. */
    String need(String name, String msg) {
        String v = str(name);
        if (v.isEmpty()) throw Backend.refuse(msg);
        return v;
    }

    int num(String name, int def) {
        String v = str(name);
        if (v.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw Backend.refuse("参数格式错误: " + name);
        }
    }

    double dbl(String name, double def) {
        String v = str(name);
        if (v.isEmpty()) return def;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 1-based page from pageNum or page (0 counts as the first page). */
    int page() {
        return Math.max(1, num("pageNum", num("page", 1)));
    }

    int pageSize(int def) {
        return Math.max(1, num("pageSize", def));
    }

    String token() {
        return token;
    }

    /** The signed-in user, or null for a guest. */
    Store.User userOrNull() {
        return store.userByToken(token);
    }

    /** The signed-in user; a guest is refused with HTTP 401. */
    Store.User user() {
        Store.User u = userOrNull();
        if (u == null) throw new Backend.Refusal(401, "请先登录", 401);
        return u;
    }

    /** Parses a JSON param (e.g. jsonParam) into an object, empty when absent or malformed. */
    JsonObject json(String name) {
        try {
            JsonElement e = JsonParser.parseString(str(name));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
