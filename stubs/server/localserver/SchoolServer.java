/*
 * Stands in for the school's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the paths of the app's http/HttpConfig in the envelope the app parses, doing the work from
 * its own state, seeded from data.json beside this file. Tests start it in-process.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class SchoolServer {
    public static final int PORT = 18080;
    private static SchoolServer instance;

    public JSONObject data;
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Random random = new Random();

    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A business error: answered as {"status":0,"errCode":..,"message":..,"msg":..}. */
    public static class Fail extends RuntimeException {
        public final String errCode;

        public Fail(String errCode, String message) {
            super(message);
            this.errCode = errCode;
        }
    }

    public class Req {
        public final String path;
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Req(String path, String method) {
            this.path = path;
            this.method = method;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The student the request names by studentId/userId (stu_ukid) or mobile; null when none matches. */
        public JSONObject user() {
            for (String key : new String[]{"studentId", "userId", "stu_ukid"}) {
                String id = params.get(key);
                if (id != null) {
                    String plain = id.startsWith("pxwx_") ? id.substring(5) : id;
                    for (Object o : data.getJSONArray("users")) {
                        if (plain.equals(String.valueOf(((JSONObject) o).get("stu_ukid")))) return (JSONObject) o;
                    }
                }
            }
            return findUser(params.get("mobile"));
        }
    }

    private SchoolServer() throws IOException {
        reset();
        // area routes
        UserRoutes.register(this);
        OrderRoutes.register(this);
        MeRoutes.register(this);
        FindRoutes.register(this);
        StudyRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static synchronized SchoolServer start() {
        if (instance == null) {
            try {
                instance = new SchoolServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** Reloads the seed data and forgets the issued codes. */
    public synchronized void reset() {
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        smsCodes.clear();
    }

    static File seedFile() {
        File f = new File("stubs/server/data.json");
        return f.exists() ? f : new File(System.getProperty("user.dir"), "../stubs/server/data.json");
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Issues a 4-digit SMS code for the mobile; the log stands in for the text message. */
    public String issueCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        System.out.println("[SchoolServer] SMS to " + mobile + ": " + code);
        return code;
    }

    public JSONObject findUser(String mobile) {
        if (mobile == null) return null;
        JSONArray users = data.getJSONArray("users");
        for (Object o : users) {
            if (mobile.equals(((JSONObject) o).getString("stu_mobile"))) return (JSONObject) o;
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Req req = new Req(path, ex.getRequestMethod());
        readQuery(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (body.length > 0) {
            readQuery(new String(body, StandardCharsets.UTF_8), req.params);
        }
        Route route = routes.get(path);
        JSONObject answer = new JSONObject(true);
        int code = 200;
        if (route == null) {
            code = 404;
            answer.put("status", 0);
            answer.put("message", "no such path " + path);
        } else {
            try {
                Object result;
                synchronized (this) {
                    result = route.handle(req);
                }
                if (result instanceof byte[]) {
                    send(ex, 200, (byte[]) result, "application/octet-stream");
                    return;
                }
                answer.put("status", 1);
                answer.put("data", result);
                answer.put("message", "");
                answer.put("msg", "");
            } catch (Fail f) {
                answer.put("status", 0);
                answer.put("errCode", f.errCode);
                answer.put("message", f.getMessage());
                answer.put("msg", f.getMessage());
            } catch (Exception e) {
                code = 500;
                answer.put("status", 0);
                answer.put("message", String.valueOf(e));
            }
        }
        send(ex, code, JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void readQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void readMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            int n = headers.indexOf("name=\"");
            if (n < 0) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) {
                req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("[SchoolServer] listening on 127.0.0.1:" + PORT);
    }
}
