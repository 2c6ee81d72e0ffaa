package com.fenvenor.haoche.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend: the /xboot/... HTTP API that HaocheApi calls, kept in memory
 * on this machine for local runs and tests. Records are JSON objects in named collections; most
 * endpoints are rows of {@link #TABLE}, and code is written only where an endpoint computes
 * (login and tokens, SMS codes, paging, statistics, status changes). Reference data comes from
 * backend-data.json next to this class. Uploaded files (PUT or POST outside /xboot/) are kept and
 * served back by GET on the same path.
 *
 * Envelope: {"code", "message", "result"}; code 200 is success, 401 means not logged in (no or
 * unknown token in the accessToken, token or Authorization header), 500 any other refusal.
 */
public class BackendServer {
    public static final int SUCCESS = 200;
    public static final int NOT_LOGGED_IN = 401;
    public static final int FAILED = 500;
    static final String DATA = "backend-data.json";

    /**
     * The endpoint table: "path kind collection tokens...". Kinds: add, save (add or update by id),
     * edit (merge the parameters into the first match), del (remove the matches), one, list, page,
     * ok (accepted, nothing kept), fn (computed in {@link #compute}). Tokens: "field" filters on
     * the parameter of that name when it is sent; "field:param" filters the field on another
     * parameter (a comma-separated value matches any of its items); "@field" keeps records whose
     * field is the caller's user id; "~param" keeps records with a text field containing the
     * parameter; "field=value" is a default set on add ($user = caller's id, $store = caller's
     * store id).
     */
    static final String[] TABLE = {
            // session and profile
            "serviceAgreement/getOne one serviceAgreement type",
            "versionInfo/getVersionInfoByType one versionInfo type",
            "carOwn/loginRecord ok",
    };

    private static final Map<String, String[]> ENDPOINTS = new HashMap<>();

    static {
        for (String row : TABLE) {
            String[] t = row.split(" ");
            ENDPOINTS.put(t[0], Arrays.copyOfRange(t, 1, t.length));
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> store = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 1000;

    private BackendServer(int port) throws IOException {
        JsonObject data = JsonParser.parseString(readData()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            List<JsonObject> list = records(e.getKey());
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                list.add(r.getAsJsonObject());
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port (see {@link #getPort()}). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this mobile (any type), or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** The live records of a collection (e.g. "user", "address", "storeOrder"). */
    public synchronized List<JsonObject> records(String collection) {
        List<JsonObject> list = store.get(collection);
        if (list == null) {
            list = new ArrayList<>();
            store.put(collection, list);
        }
        return list;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(18080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    private static String readData() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream(DATA);
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/com/fenvenor/haoche/server/" + DATA));
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (!path.startsWith("xboot/")) {
                serveFile(ex, path, body);
                return;
            }
            JsonObject params = new JsonObject();
            addForm(params, ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.contains("json") && text.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        params.add(e.getKey(), e.getValue());
                    }
                }
            } else {
                addForm(params, text);
            }
            JsonObject reply;
            synchronized (this) {
                reply = dispatch(path.substring("xboot/".length()), params, token(ex));
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(envelope(FAILED, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String path, byte[] body) throws IOException {
        if (ex.getRequestMethod().equals("GET")) {
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            if (file == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/octet-stream", file);
            }
            return;
        }
        synchronized (this) {
            files.put(path, body);
        }
        ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", Long.toString(System.nanoTime()));
        send(ex, 200, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
        ex.close();
    }

    private static void addForm(JsonObject params, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String token(HttpExchange ex) {
        for (String name : new String[]{"accessToken", "token", "Authorization"}) {
            String value = ex.getRequestHeaders().getFirst(name);
            if (value != null && !value.isEmpty()) {
                return value.replaceFirst("^Bearer ", "");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject dispatch(String endpoint, JsonObject p, String token) {
        String userId = token == null ? null : tokens.get(token);
        JsonObject user = userId == null ? null : find("user", "id", userId);
        String[] row = ENDPOINTS.get(endpoint);
        if (row == null) {
            return compute(endpoint, p, user, token);
        }
        String kind = row[0];
        if (kind.equals("ok")) {
            return ok("ok");
        }
        if (kind.equals("fn")) {
            return compute(endpoint, p, user, token);
        }
        List<JsonObject> all = records(row[1]);
        String[] tokensOfRow = Arrays.copyOfRange(row, 2, row.length);
        boolean writes = kind.equals("add") || kind.equals("save") || kind.equals("edit") || kind.equals("del");
        if (writes && user == null) {
            return envelope(NOT_LOGGED_IN, "请先登录", null);
        }
        if (kind.equals("add") || kind.equals("save") && select(all, new String[]{"id"}, p, user, true).isEmpty()) {
            JsonObject rec = copyOf(p);
            for (String t : tokensOfRow) {
                int eq = t.indexOf('=');
                if (eq > 0 && !rec.has(t.substring(0, eq))) {
                    String v = t.substring(eq + 1);
                    rec.addProperty(t.substring(0, eq), v.equals("$user") ? user.get("id").getAsString()
                            : v.equals("$store") ? storeIdOf(user) : v);
                }
            }
            return ok(add(row[1], rec, user).get("id").getAsString());
        }
        boolean strict = writes;
        List<JsonObject> found = select(all, kind.equals("save") ? new String[]{"id"} : tokensOfRow, p, user, strict);
        switch (kind) {
            case "save":
            case "edit":
                if (found.isEmpty()) {
                    return fail("记录不存在");
                }
                merge(found.get(0), p);
                return ok(found.get(0).get("id").getAsString());
            case "del":
                all.removeAll(found);
                return ok("ok");
            case "one":
                return ok(found.isEmpty() ? JsonNull.INSTANCE : found.get(0));
            case "list":
                return ok(array(found));
            default:
                return ok(page(found, p));
        }
    }

    /** Endpoints that compute. */
    private JsonObject compute(String endpoint, JsonObject p, JsonObject user, String token) {
        String mobile = str(p, "mobile");
        switch (endpoint) {
            case "login/sendMessage": {
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return fail("手机号格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                String type = str(p, "type");
                codes.put(mobile + "#" + type, code);
                lastCodes.put(mobile, code);
                System.out.println("SMS code for " + mobile + " (type " + type + "): " + code);
                return envelope(SUCCESS, "验证码已发送", null);
            }
            case "login/loginRegister": {
                if (!codeOk(mobile, "1", p)) {
                    return fail("验证码错误");
                }
                JsonObject u = user(mobile, str(p, "identity"));
                return ok(login(u != null ? u : newUser(mobile, str(p, "identity"), null)));
            }
            case "login/register":
            case "login/storeRegister": {
                String identity = endpoint.equals("login/register") ? str(p, "identity") : "2";
                if (!codeOk(mobile, "1", p)) {
                    return fail("验证码错误");
                }
                if (user(mobile, identity) != null) {
                    return fail("该手机号已注册");
                }
                JsonObject u = newUser(mobile, identity, str(p, "password"));
                if (identity.equals("2")) {
                    JsonObject shop = new JsonObject();
                    for (String f : new String[]{"compName", "detailAddress", "longitude", "latitude"}) {
                        put(shop, f, str(p, f));
                    }
                    shop.addProperty("phone", mobile);
                    shop.addProperty("userId", u.get("id").getAsString());
                    shop.addProperty("checkStatus", 0);
                    add("storeInfo", shop, u);
                }
                return ok(login(u));
            }
            case "login/storeLoginByMobile": {
                if (!codeOk(mobile, "1", p)) {
                    return fail("验证码错误");
                }
                JsonObject u = user(mobile, "2");
                return u == null ? fail("该手机号未注册") : ok(login(u));
            }
            case "login/loginByPhone":
            case "technicianInfo/technicianLogin": {
                String identity = endpoint.startsWith("login") ? str(p, "identity") : "1";
                JsonObject u = user(mobile, identity);
                if (u == null || !u.has("password") || !u.get("password").getAsString().equals(str(p, "password"))) {
                    return fail("手机号或密码错误");
                }
                return ok(login(u));
            }
            case "login/forgetPassword": {
                if (!codeOk(mobile, "3", p)) {
                    return fail("验证码错误");
                }
                JsonObject u = user(mobile, str(p, "identity"));
                if (u == null) {
                    return fail("该手机号未注册");
                }
                put(u, "password", str(p, "newPass"));
                return ok(u);
            }
            default:
                break;
        }
        if (user == null) {
            return envelope(NOT_LOGGED_IN, "请先登录", null);
        }
        switch (endpoint) {
            case "user/info": {
                JsonObject u = user.deepCopy();
                u.remove("password");
                return ok(u);
            }
            default:
                return envelope(404, "未知接口 " + endpoint, null);
        }
    }

    // ---------------------------------------------------------------- accounts

    private boolean codeOk(String mobile, String type, JsonObject p) {
        String code = str(p, "code");
        return code != null && code.equals(codes.get(mobile + "#" + type));
    }

    private JsonObject user(String mobile, String identity) {
        for (JsonObject u : records("user")) {
            if (mobile != null && mobile.equals(str(u, "mobile")) && str(u, "identity").equals(identity == null ? "0" : identity)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject newUser(String mobile, String identity, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("identity", identity == null ? "0" : identity);
        u.addProperty("username", "用户" + mobile.substring(mobile.length() - 4));
        u.addProperty("nickName", u.get("username").getAsString());
        put(u, "password", password);
        u.addProperty("avatar", "");
        u.addProperty("sex", "1");
        u.addProperty("roleCode", 0);
        u.addProperty("isStores", "2".equals(identity) ? 1 : 0);
        u.addProperty("wallet", 0);
        u.addProperty("integral", 0);
        u.addProperty("couponNum", 0);
        u.addProperty("memberLevel", 0);
        u.addProperty("type", identity == null ? "0" : identity);
        add("user", u, null);
        u.addProperty("userId", u.get("id").getAsString());
        return u;
    }

    private String login(JsonObject user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        tokens.put(token.toString(), user.get("id").getAsString());
        return token.toString();
    }

    private String storeIdOf(JsonObject user) {
        JsonObject shop = find("storeInfo", "userId", str(user, "id"));
        return shop == null ? null : str(shop, "id");
    }

    // ---------------------------------------------------------------- records

    private JsonObject add(String collection, JsonObject rec, JsonObject user) {
        if (!rec.has("id")) {
            rec.addProperty("id", Long.toString(nextId++));
        }
        rec.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (user != null && !rec.has("createBy")) {
            rec.addProperty("createBy", str(user, "id"));
        }
        records(collection).add(rec);
        return rec;
    }

    private JsonObject find(String collection, String field, String value) {
        for (JsonObject r : records(collection)) {
            if (value != null && value.equals(str(r, field))) {
                return r;
            }
        }
        return null;
    }

    private List<JsonObject> select(List<JsonObject> all, String[] filters, JsonObject p, JsonObject user, boolean strict) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all) {
            if (matches(r, filters, p, user, strict)) {
                out.add(r);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject r, String[] filters, JsonObject p, JsonObject user, boolean strict) {
        for (String f : filters) {
            if (f.contains("=")) {
                continue;
            }
            if (f.startsWith("@")) {
                if (user == null || !str(user, "id").equals(str(r, f.substring(1)))) {
                    return false;
                }
            } else if (f.startsWith("~")) {
                String word = str(p, f.substring(1));
                if (word != null && !r.toString().contains(word)) {
                    return false;
                }
            } else {
                int colon = f.indexOf(':');
                String field = colon < 0 ? f : f.substring(0, colon);
                String value = str(p, colon < 0 ? f : f.substring(colon + 1));
                if (value == null) {
                    if (strict) {
                        return false;
                    }
                } else if (!Arrays.asList(value.split(",")).contains(str(r, field))) {
                    return false;
                }
            }
        }
        return true;
    }

    private JsonObject page(List<JsonObject> found, JsonObject p) {
        int number = Math.max(1, num(p, "pageNumber", 1));
        int size = Math.max(1, num(p, "pageSize", 10));
        JsonObject page = new JsonObject();
        page.addProperty("current", number);
        page.addProperty("size", size);
        page.addProperty("total", found.size());
        page.addProperty("pages", (found.size() + size - 1) / size);
        int from = Math.min(found.size(), (number - 1) * size);
        page.add("records", array(found.subList(from, Math.min(found.size(), from + size))));
        return page;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static JsonObject copyOf(JsonObject p) {
        JsonObject c = new JsonObject();
        merge(c, p);
        return c;
    }

    private static void merge(JsonObject target, JsonObject p) {
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!e.getKey().equals("pageNumber") && !e.getKey().equals("pageSize")) {
                target.add(e.getKey(), e.getValue());
            }
        }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.isEmpty() ? null : s;
    }

    private static int num(JsonObject o, String name, int otherwise) {
        String s = str(o, name);
        return s == null ? otherwise : (int) Double.parseDouble(s);
    }

    private static void put(JsonObject o, String name, String value) {
        if (value != null) {
            o.addProperty(name, value);
        }
    }

    private static JsonObject ok(Object result) {
        return envelope(SUCCESS, "操作成功", result);
    }

    private static JsonObject fail(String message) {
        return envelope(FAILED, message, null);
    }

    private static JsonObject envelope(int code, String message, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("result", result instanceof JsonElement ? (JsonElement) result
                : result == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(result)));
        return o;
    }
}
