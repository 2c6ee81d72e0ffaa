package com.fenvenor.haoche.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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
     * The endpoint table: "path kind collection tokens...". Kinds: add, edit (merge the parameters into the first match), del (remove the
     * matches), one, list, page, ok (accepted, nothing kept), fn (computed in {@link #compute}
     * from the matches). Filter tokens: "f" the parameter f when sent (always for edit and del);
     * "f:p" field f against parameter p (a comma-separated value matches any item); "f==v" a fixed
     * value; "@f" the caller's user id; "?f" the parameter f, else the caller's id; "~p" any text
     * of the record contains parameter p. Write tokens: "f=v" a default on add ($user the caller's
     * id, $name and $avatar the caller's, $group the name of the car group that carTypeId names);
     * "p>f" copies parameter p to field f on add and edit, "p>>f" splits it at commas into a list.
     * A store's id is its owner's user id.
     */
    static final String[] TABLE = {
            "serviceAgreement/getOne one serviceAgreement type",
            "versionInfo/getVersionInfoByType one versionInfo type",
            "carOwn/loginRecord ok",
            "shippingAddress/getByUser list address @createBy",
            "shippingAddress/addShippingAddress add address consignee>linkName phone>linkTel addressDetail>address",
            "shippingAddress/updateShippingAddress edit address id @createBy consignee>linkName phone>linkTel addressDetail>address",
            "shippingAddress/deleteShippingAddress del address id @createBy",
            "weChatAuthorization/getAlipayAuthorizationSignature ok",
            "feedback/add add feedback",
            "feedback/getAppByPage page feedback @createBy",
            "aboutUs/getAll list aboutUs",
            "commonProblem/getAll list commonProblem",
            "commonProblemsGroupComplaints/getAll list groupComplaintProblem",
            "contactUs/getOne one contactUs",
            "balanceToPoints/getOne one balanceToPoints",
            "bill/getByPage page bill @createBy",
            "pointCommodity/getList page pointCommodity",
            "pointCommodity/getDetail one pointCommodity id",
            "pointOrder/selectByCondition page pointOrder userId",
            "pointsDetails/getByPage page pointsDetails @createBy",
            "selectedCase/getSelectedCaseList fn case checkStatus==CHECK_PASS useMoney ~keyword",
            "selectedCase/getMySelectedCaseList fn case @createBy checkStatus",
            "selectedCase/insertSelectedCase add case checkStatus=CHECK_WAITING username=$name avatar=$avatar isPaid=1"
                    + " carName=$group faultPic>>faultPics faultVideo>>faultVideos",
            "selectedCase/updateSelectedCase edit case id @createBy checkStatus=CHECK_WAITING carName=$group"
                    + " faultPic>>faultPics faultVideo>>faultVideos",
            "selectedCase/doctorClass page caseClass",
            "myCollect/removeInDetail del myCollect selectedCaseId @createBy",
            "myLike/removeLike del myLike commentIdOrSelectedCaseId likeType @createBy",
            "locationPhenomenon/getByType page locationPhenomenon type",
            "post/insertPost add post resolve=NO booleanResolve=否 rewardIntegral=0 username=$name avatar=$avatar faultPicOrVideo>>faultPicOrVideos",
            "post/getPostList page post resolve:booleanResolve booleanReward carTypeId ~keyword",
            "post/getMyPostList page post @createBy resolve:booleanResolve",
            "expertInfo/getExpertList page expertInfo carTypeId ~keyWord",
            "expertInfo/getExpertDetail one expertInfo id",
            "expertInfo/getRecommendExpert one expertInfo",
            "technicianOrder/connect ok",
            "technicianOrder/disConnect ok",
            "answerLibrary/answer ok",
            "phoneNumber/getList list phoneNumber phoneType",
            "projectTypes/getByPid fn projectTypes",
            "storeInfo/getProjectTypesByMainBusinessScope fn projectTypes",
            "serviceManage/firstSend one serviceManage id:serviceId",
            "serviceManage/recommended one serviceManage type",
            "technicianOrder/getOrder page technicianOrder createBy expertId consultation orderStatus",
            "technicianOrder/getDetail one technicianOrder id",
            "technicianOrder/addTechnicianOrderComplaint edit technicianOrder id complaintStatus=1 orderStatus=3",
            "expertApply/insertExpertApply add expertApply checkStatus=等待审核 canUpdate=0",
            "expertApply/updateExpertApply edit expertApply id @createBy checkStatus=等待审核",
            "expertApply/getMyExperApplyInfo fn expertApply @createBy",
            "priceChecking/getOne one priceChecking",
            "watchHistory/add add watchHistory",
            "authorRelease/getByPage page authorRelease type",
            "popularSearches/getAppAll list popularSearches",
            "searchHistory/getMySearchHistoryList page searchHistory @createBy",
            "searchHistory/deleteSearchHistory fn searchHistory @createBy",
            "storeProject/getDetail one storeProject id",
            "storeProject/getList list storeProject firstTypeId|secondTypeId:typeId storeId",
            "storeProject/add add storeProject storeId=$user",
            "storeProject/edit edit storeProject id @storeId",
            "storeProject/delete del storeProject id:ids @storeId",
            "storeProject/getStoreHas fn storeProject ?storeId",
            "storeProject/getStoreHasSecond fn storeProject ?storeId firstTypeId:firstId",
            "storeProject/getAllSecond fn storeProject ?storeId",
            "coupon/add add coupon storeId=$user storeInfoId=$user",
            "coupon/deleteById del coupon id @storeId",
            "coupon/getList fn coupon ?storeId secondTypeId:typeId",
            "userCoupon/getMine fn userCoupon @createBy",
            "userCoupon/getAllCanUsr fn userCoupon @createBy isUsed==0 storeInfoId:storeId",
            "userCoupon/automaticDeductionCoupon fn userCoupon @createBy isUsed==0 storeInfoId",
            "spikeGoodsOrder/getAllAppletsGoodsOrder page appletsGoodsOrder @createBy orderStatus orderType storeInfoCreateById",
            "spikeGoodsOrder/getByPage page appletsGoodsOrder @createBy orderStatus orderType storeInfoCreateById",
            "spikeGoodsOrder/getAppletsGoodsOrderById one appletsGoodsOrder id:appletsGoodsOrderId",
            "technicianInfo/getMyTechnician fn user ?storeId",
            "technicianInfo/getDetail fn user id",
            "technicianInfo/edit edit user id:userId workPics>>workPic",
            "storeInfo/appGetStoreList fn storeInfo checkStatus==1 ~keyword",
            "storeInfo/storeInfoByUserId one storeInfo @userId",
            "storeInfo/edit edit storeInfo @userId phone>storePhone detailAddress>storeAddress storeDetails>>storeDetail"
                    + " storeDetailsVideo>>storeDetailsVideo goodAtFamily>>goodAtFamily",
            "storeOrder/appGetDetail one storeOrder id",
            "storeOrder/changeTime edit storeOrder id",
            "storeOrder/remindClient ok",
            "afterSalesOrders/storeGetList page afterSales @storeId",
            "afterSalesOrders/getDetail one afterSales id",
            "afterSalesOrders/edit edit afterSales id",
            "evaluationLabel/getAll list evaluationLabel",
            "evaluation/getByCondition page evaluation storeId commentLevel",
            "appointmentRecord/add add appointment storeId=$user",
            "writeoffFlow/getByPage page writeoffFlow @storeId",
            "writeoffRecords/getStoreInfoByPage page writeoffRecords @storeId",
            "writeoffRecords/getWriteoffRecordsDetails one writeoffRecords writeoffRecordsId",
            "myCar/getMine list myCar @createBy",
            "roadRescue/getList page roadRescue createBy rescueType",
            "roadRescue/edit edit roadRescue id",
            "rescuePrice/getByType one rescuePrice rescueType:type",
            "find/getByPage page find",
            "accidentAdvisory/getAppByPage page accidentAdvisory @createBy",
            "carOwn/getMyMessage page message @userId type",
            "carOwn/haveRead edit message id:ids @userId status=1",
            "hornNews/getByPage page hornNews",
            "banner/getList list banner identity",
            "messageSend/getByCondition page messageSend",
            "insurance/saveInsurance add insurance",
            "wannaJoin/insertOrUpdate add wannaJoin",
            "otherInterface/weatherIndex one weather",
            "otherInterface/getCodeReport one faultCode code",
            "otherInterface/violationOfRegulations one violation car_no",
            "otherInterface/getMyFetchReport list maintenanceQuery @createBy",
            "brand/getAll list brand",
            "carGroup/getFamilyAndGroup list carFamily brandId:id",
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
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> store = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> epcTokens = new HashMap<>(); // an EPC row's token -> "param@access_time" of its reply
    private long nextId = 1000;

    private BackendServer(int port) throws IOException {
        JsonObject data = JsonParser.parseString(readData()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            List<JsonObject> list = records(e.getKey());
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonObject rec = r.getAsJsonObject();
                if (rec.has("password")) {
                    passwords.put(str(rec, "id"), str(rec, "password"));
                    rec.remove("password");
                }
                list.add(rec);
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
                    if (!e.getValue().isJsonNull() && !e.getValue().toString().equals("\"\"")) {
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
                // A missing path gets a 404 with an empty body, unlike OSS, which answers a
                // missing object with an XML error body whose code is NoSuchKey.
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/octet-stream", file);
            }
            return;
        }
        // Every method other than GET stores the request body under the path. A DELETE therefore
        // stores an empty file, and a HEAD overwrites the file with the empty body, where OSS
        // deletes the object or returns its metadata.
        synchronized (this) {
            files.put(path, body);
        }
        // The ETag here is Arrays.hashCode of the body in hex, not the MD5 digest of the content
        // that OSS returns as the ETag of a simple upload.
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
            if (eq > 0 && eq < pair.length() - 1) {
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
            return compute(endpoint, p, user, null);
        }
        String kind = row[0];
        if (kind.equals("ok")) {
            return ok("ok");
        }
        String[] t = Arrays.copyOfRange(row, Math.min(2, row.length), row.length);
        boolean writes = kind.matches("add|edit|del");
        if (writes && user == null) {
            return notLoggedIn();
        }
        List<JsonObject> all = records(row[1]);
        if (kind.equals("add")) {
            JsonObject rec = copyOf(p);
            rec.remove("id");
            write(rec, p, t, user, true);
            return ok(str(add(row[1], rec, user), "id"));
        }
        List<JsonObject> found = select(all, t, p, user, writes);
        switch (kind) {
            case "fn":
                return compute(endpoint, p, user, found);
            case "edit":
                if (found.isEmpty()) {
                    return fail("记录不存在");
                }
                merge(found.get(0), p);
                write(found.get(0), p, t, user, false);
                return ok(str(found.get(0), "id"));
            case "del":
                all.removeAll(found);
                return ok("ok");
            case "one":
                return ok(found.isEmpty() ? null : found.get(0));
            case "list":
                return ok(array(found));
            default:
                return ok(page(found, p));
        }
    }

    /** Applies the write tokens of a row: "f=v" (on add only when f was not sent) and "p>f", "p>>f". */
    private void write(JsonObject rec, JsonObject p, String[] tokens, JsonObject user, boolean adding) {
        for (String x : tokens) {
            int eq = x.indexOf('=');
            int gt = x.indexOf('>');
            if (eq > 0 && !x.contains("==") && !(adding && rec.has(x.substring(0, eq)))) {
                String v = x.substring(eq + 1);
                put(rec, x.substring(0, eq), v.equals("$user") ? str(user, "id")
                        : v.equals("$name") ? str(user, "username") : v.equals("$avatar") ? str(user, "avatar")
                        : v.equals("$group") ? str(carGroup(str(p, "carTypeId")), "groupName") : v);
            } else if (gt > 0 && str(p, x.substring(0, gt)) != null) {
                String value = str(p, x.substring(0, gt));
                if (x.contains(">>")) {
                    rec.add(x.substring(gt + 2), split(value));
                } else {
                    rec.addProperty(x.substring(gt + 1), value);
                }
            }
        }
    }

    /** Endpoints that compute; found holds the matches of the endpoint's row, if it has one. */
    private JsonObject compute(String endpoint, JsonObject p, JsonObject user, List<JsonObject> found) {
        String mobile = str(p, "mobile");
        String id = str(p, "id");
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
                if (!codeOk(mobile, "1", str(p, "code"))) {
                    return fail("验证码错误");
                }
                JsonObject u = user(mobile, str(p, "identity"));
                return ok(login(u != null ? u : newUser(mobile, str(p, "identity"), null)));
            }
            case "login/register":
            case "login/storeRegister": {
                String identity = endpoint.equals("login/register") ? str(p, "identity") : "2";
                if (!codeOk(mobile, "1", str(p, "code"))) {
                    return fail("验证码错误");
                }
                if (user(mobile, identity) != null) {
                    return fail("该手机号已注册");
                }
                JsonObject u = newUser(mobile, identity, str(p, "password"));
                if ("2".equals(identity)) {
                    JsonObject shop = new JsonObject();
                    shop.addProperty("id", str(u, "id"));
                    for (String f : new String[]{"compName", "detailAddress", "longitude", "latitude"}) {
                        put(shop, f, str(p, f));
                    }
                    put(shop, "storeAddress", str(p, "detailAddress"));
                    put(shop, "simpleName", str(p, "compName"));
                    shop.addProperty("phone", mobile);
                    shop.addProperty("storePhone", mobile);
                    shop.addProperty("userId", str(u, "id"));
                    shop.addProperty("checkStatus", 0);
                    shop.addProperty("isCertification", 2); // not applied yet
                    shop.addProperty("storeLogo", "");
                    for (String f : new String[]{"storeDetail", "storeDetailsVideo", "goodAtFamily"}) {
                        shop.add(f, new JsonArray());
                    }
                    add("storeInfo", shop, u);
                }
                return ok(login(u));
            }
            case "login/storeLoginByMobile": {
                if (!codeOk(mobile, "1", str(p, "code"))) {
                    return fail("验证码错误");
                }
                JsonObject u = user(mobile, "2");
                return u == null ? fail("该手机号未注册") : ok(login(u));
            }
            case "login/loginByPhone":
            case "technicianInfo/technicianLogin": {
                JsonObject u = user(mobile, endpoint.startsWith("login") ? str(p, "identity") : "1");
                if (u == null || !String.valueOf(passwords.get(str(u, "id"))).equals(str(p, "password"))) {
                    return fail("手机号或密码错误");
                }
                return ok(login(u));
            }
            case "login/forgetPassword": {
                if (!codeOk(mobile, "3", str(p, "code"))) {
                    return fail("验证码错误");
                }
                JsonObject u = user(mobile, str(p, "identity"));
                if (u == null) {
                    return fail("该手机号未注册");
                }
                passwords.put(str(u, "id"), str(p, "newPass"));
                return ok(u);
            }
            case "upload/token": {
                JsonObject c = new JsonObject();
                c.addProperty("bucketName", "oss");
                c.addProperty("accessKeyId", "local");
                c.addProperty("accessKeySecret", "local");
                c.addProperty("securityToken", "local");
                return ok(c);
            }
            case "weChatAuthorization/getAlipayAuthorization":
                return ok("alipay-" + str(p, "code"));
            case "selectedCase/getSelectedCaseList": {
                String type = str(p, "carTypeId");
                List<JsonObject> cases = new ArrayList<>();
                for (JsonObject c : found) {
                    if (type == null || type.equals(str(c, "carTypeId")) || type.equals(str(carGroup(str(c, "carTypeId")), "brandId"))) {
                        cases.add(c);
                    }
                }
                return ok(page(caseViews(cases, user, false), p));
            }
            case "selectedCase/getSelectedCaseDetail": {
                JsonObject c = find("case", "id", id);
                if (c == null) {
                    return fail("案例不存在");
                }
                String payWay = str(p, "payWay");
                if (payWay != null && caseView(c, user, false).get("isPaid").getAsInt() == 0) {
                    if (user == null) {
                        return notLoggedIn();
                    }
                    String refused = payFromBalance(user, payWay, money(c, "fee"), "查看案例：" + str(c, "title"));
                    if (refused != null) {
                        return fail(refused);
                    }
                    JsonObject paid = new JsonObject();
                    paid.addProperty("selectedCaseId", id);
                    add("casePaid", paid, user);
                }
                c.addProperty("pageViewNum", num(c, "pageViewNum", 0) + 1);
                return ok(caseView(c, user, true));
            }
            case "storeInfo/appGetStoreList": {
                String keyword = str(p, "keyword");
                if (keyword != null && user != null) {
                    JsonObject h = new JsonObject();
                    h.addProperty("searchTerm", keyword);
                    add("searchHistory", h, user);
                }
                List<JsonObject> views = new ArrayList<>();
                for (JsonObject s : found) {
                    if (!has(s, "goodAtIds", str(p, "brand")) || !has(s, "mainBusinessScope", str(p, "homeCategory"))
                            || str(p, "projectTypeId") != null && select(records("storeProject"), new String[]{"storeId==" + str(s, "id"),
                            "firstTypeId|secondTypeId:projectTypeId"}, p, user, true).isEmpty()) {
                        continue;
                    }
                    views.add(storeView(s, p));
                }
                return ok(page(views, p));
            }
            case "storeInfo/appGetDetail": {
                JsonObject s = find("storeInfo", "id", str(p, "storeId"));
                return s == null ? fail("门店不存在") : ok(storeView(s, p));
            }
            case "coupon/getList": {
                List<JsonObject> views = new ArrayList<>();
                for (JsonObject c : found) {
                    JsonObject v = c.deepCopy();
                    v.addProperty("mark", user != null && !select(records("userCoupon"),
                            new String[]{"couponId:id", "@createBy"}, v, user, true).isEmpty());
                    put(v, "typeName", str(find("projectTypes", "id", str(c, "secondTypeId")), "typeName"));
                    views.add(v);
                }
                return ok(array(views));
            }
            case "projectTypes/getByPid":
            case "storeInfo/getProjectTypesByMainBusinessScope": // no pid: the first level
                return ok(array(select(found, new String[]{"parentId==" + (str(p, "pid") == null ? "0" : str(p, "pid"))},
                        p, user, true)));
            case "storeProject/getStoreHas":
                return ok(array(types(found, "firstTypeId")));
            case "storeProject/getStoreHasSecond":
            case "storeProject/getAllSecond":
                return ok(array(types(found, "secondTypeId")));
            case "evaluation/getAllCount": {
                JsonObject c = new JsonObject();
                List<JsonObject> all = select(records("evaluation"), new String[]{"storeId"}, p, user, true);
                c.addProperty("totalCount", all.size());
                c.addProperty("goodNumbers", count(all, "commentLevel", "0"));
                c.addProperty("badNumbers", count(all, "commentLevel", "2"));
                return ok(c);
            }
            case "find/selectById": {
                JsonObject a = find("find", "id", id);
                if (a == null) {
                    return fail("文章不存在");
                }
                a.addProperty("reading", num(a, "reading", 0) + 1);
                return ok(a);
            }
            case "expertApply/getMyExperApplyInfo": { // with the names of the chosen items and brands
                if (found.isEmpty()) {
                    return ok(null);
                }
                JsonObject a = found.get(0).deepCopy();
                JsonArray items = new JsonArray();
                List<String> brands = new ArrayList<>();
                for (String i : String.valueOf(str(a, "maintenanceItemIds")).split(",")) {
                    JsonObject t = find("projectTypes", "id", i);
                    if (t != null) {
                        items.add(str(t, "typeName"));
                    }
                }
                for (String b : String.valueOf(str(a, "carTypeId")).split(",")) {
                    JsonObject brand = find("brand", "id", b);
                    if (brand != null) {
                        brands.add(str(brand, "brandName"));
                    }
                }
                a.add("itemDesc", items);
                a.addProperty("carTypeName", String.join(",", brands));
                put(a, "workYear", str(find("dictionary", "value", str(a, "workYear")), "title")); // the code as its label
                return ok(a);
            }
            case "technicianInfo/getDetail":
                return found.isEmpty() ? fail("技师不存在") : ok(technicianView(found.get(0)));
            case "otherInterface/getBrands": {
                JsonObject list = new JsonObject();
                list.add("list", array(records("epcBrand")));
                JsonObject r = new JsonObject();
                r.add("result", list);
                return ok(r);
            }
            case "otherInterface/getModel":
            case "otherInterface/getGroup":
            case "otherInterface/getSubgroup":
            case "otherInterface/getParts": { // the rows under epc_id, under a VIN's model, or under a row of an earlier reply
                JsonObject maker = vinMaker(str(p, "vin"));
                String parent = endpoint.endsWith("getModel") ? str(p, "epc_id") : str(p, "token") == null ? str(maker, "epcModel")
                        : (str(p, "param") + "@" + str(p, "access_time")).equals(epcTokens.get(str(p, "token"))) ? str(p, "param") : null;
                if (parent == null) {
                    return fail("查询已失效，请重新查询");
                }
                int at = (int) (System.currentTimeMillis() / 1000);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject n : select(records("epcNode"), new String[]{"parent==" + parent}, p, user, true)) {
                    JsonObject row = n.deepCopy();
                    for (JsonElement m : row.has("models") ? row.getAsJsonArray("models") : array(Arrays.asList(row))) {
                        String token = Long.toHexString(random.nextLong());
                        m.getAsJsonObject().addProperty("token", token);
                        epcTokens.put(token, str(m.getAsJsonObject(), "param") + "@" + at);
                    }
                    rows.add(row);
                }
                JsonObject result = new JsonObject();
                result.addProperty("access_time", at);
                result.add("list", array(rows));
                if (endpoint.endsWith("getParts")) {
                    JsonObject parts = new JsonObject();
                    parts.add("rows", array(rows));
                    parts.add("image_info", array(Arrays.asList(find("epcNode", "param", parent))));
                    result.add("list", parts);
                    JsonObject brand = find("epcBrand", "epc_id", str(p, "epc_id"));
                    put(result, "brand_name", str(brand != null ? brand : maker, "brand"));
                }
                JsonObject r = new JsonObject();
                r.addProperty("number", "1");
                r.add("result", result);
                return ok(r);
            }
            case "otherInterface/vinDecode": { // the maker from the first three characters, the model year from the tenth
                String vin = String.valueOf(str(p, "vin"));
                JsonObject maker = vin.length() == 17 ? vinMaker(vin) : null;
                char y = vin.length() == 17 ? vin.charAt(9) : '0';
                int year = "ABCDEFGHJKLMNPRSTVWXY".indexOf(y) >= 0 ? 2010 + "ABCDEFGHJKLMNPRSTVWXY".indexOf(y)
                        : y >= '1' && y <= '9' ? 2000 + y - '0' : 0;
                if (maker == null || year == 0) {
                    return fail("未能识别该VIN码");
                }
                JsonObject info = maker.deepCopy();
                info.addProperty("product_date", Integer.toString(year));
                for (JsonElement m : info.getAsJsonArray("match_models")) {
                    m.getAsJsonObject().addProperty("model", year + "款 " + str(m.getAsJsonObject(), "model"));
                }
                JsonObject r = new JsonObject();
                r.addProperty("message", "查询成功");
                r.addProperty("number", "1");
                r.add("result", info);
                return ok(r);
            }
            case "technicianInfo/getMyTechnician": {
                List<JsonObject> views = new ArrayList<>();
                for (JsonObject t : found) {
                    views.add(technicianView(t));
                }
                return ok(page(views, p));
            }
            default:
                break;
        }
        if (user == null) {
            return notLoggedIn();
        }
        String me = str(user, "id");
        switch (endpoint) {
            case "user/info":
                return ok(user);
            case "technicianInfo/getMyTechnicianInfo":
                return ok(technicianView(user));
            case "carOwn/getMine":
            case "storeInfo/getMine": {
                JsonObject m = new JsonObject();
                for (String f : new String[]{"id", "username", "avatar", "description", "mobile", "wallet", "memberLevel"}) {
                    if (user.has(f)) {
                        m.add(f, user.get(f));
                    }
                }
                m.add("storePoints", user.get("integral"));
                m.addProperty("couponCount", myCouponCount(user));
                return ok(m);
            }
            case "login/editPass": {
                if (!String.valueOf(passwords.get(me)).equals(str(p, "password"))) {
                    return fail("原密码错误");
                }
                passwords.put(me, str(p, "newPass"));
                return ok("ok");
            }
            case "login/editPhone": {
                String newPhone = str(p, "newPhone");
                if (!codeOk(newPhone, "2", str(p, "code"))) {
                    return fail("验证码错误");
                }
                if (user(newPhone, str(user, "identity")) != null) {
                    return fail("该手机号已注册");
                }
                user.addProperty("mobile", newPhone);
                return ok(user);
            }
            case "login/editUserInfo":
                for (String f : new String[]{"avatar", "username", "sex"}) {
                    put(user, f, str(p, f));
                }
                return ok(user);
            case "login/bindAccount": {
                JsonObject b = new JsonObject();
                b.addProperty("id", me);
                put(b, "weixin", str(user, "weixin"));
                put(b, "alipay", str(user, "alipay"));
                return ok(b);
            }
            case "login/changeTieAccount":
                user.addProperty("1".equals(str(p, "payWay")) ? "weixin" : "alipay", str(p, "withdrawOpenId"));
                return ok("ok");
            case "login/untieAccount":
                user.remove("1".equals(str(p, "payWay")) ? "weixin" : "alipay");
                return ok("ok");
            case "withdraw/apply": {
                if (str(user, "1".equals(str(p, "withdrawPayWay")) ? "weixin" : "alipay") == null) {
                    return envelope(203, "您还未绑定账号", null);
                }
                BigDecimal amount = money(p, "money");
                if (amount.signum() <= 0 || amount.compareTo(money(user, "wallet")) > 0) {
                    return fail("余额不足");
                }
                user.addProperty("wallet", money(user, "wallet").subtract(amount));
                bill(user, 1, amount, "提现");
                return ok("ok");
            }
            case "storeOrder/recharge": {
                JsonObject r = new JsonObject();
                put(r, "money", str(p, "money"));
                put(r, "payWay", str(p, "payWay"));
                r.addProperty("orderNumber", orderNumber());
                r.addProperty("payStatus", 0);
                return ok(payInfo(add("recharge", r, user)));
            }
            case "balanceToPoints/change": {
                BigDecimal amount = money(p, "amount");
                if (amount.signum() <= 0 || amount.compareTo(money(user, "wallet")) > 0) {
                    return fail("余额不足");
                }
                JsonObject rate = records("balanceToPoints").isEmpty() ? null : records("balanceToPoints").get(0);
                int points = amount.multiply(money(rate, "ratio")).intValue();
                user.addProperty("wallet", money(user, "wallet").subtract(amount));
                bill(user, 4, amount, "余额转积分");
                points(user, points, "余额转积分");
                return ok("ok");
            }
            case "pointsDetails/getStatistics": {
                JsonObject s = new JsonObject();
                BigDecimal in = BigDecimal.ZERO;
                BigDecimal out = BigDecimal.ZERO;
                for (JsonObject d : select(records("pointsDetails"), new String[]{"@createBy"}, p, user, true)) {
                    if ("0".equals(str(d, "type"))) {
                        in = in.add(money(d, "integral"));
                    } else {
                        out = out.add(money(d, "integral"));
                    }
                }
                s.addProperty("income", in);
                s.addProperty("expenditure", out);
                return ok(s);
            }
            case "pointOrder/insertOrder": {
                JsonObject goods = find("pointCommodity", "id", str(p, "commodityId"));
                JsonObject address = find("address", "id", str(p, "addressId"));
                if (goods == null || address == null) {
                    return fail(goods == null ? "商品不存在" : "请选择收货地址");
                }
                int amount = Math.max(1, num(p, "amount", 1));
                int cost = num(goods, "pointsRequired", 0) * amount;
                if (amount > num(goods, "inStock", 0)) {
                    return fail("库存不足");
                }
                if (cost > num(user, "integral", 0)) {
                    return fail("积分不足");
                }
                goods.addProperty("inStock", num(goods, "inStock", 0) - amount);
                points(user, -cost, "兑换" + str(goods, "goodsName"));
                JsonObject o = goods.deepCopy();
                o.remove("id");
                o.addProperty("commodityId", str(goods, "id"));
                o.addProperty("amount", amount);
                o.addProperty("userId", me);
                o.addProperty("orderNumber", orderNumber());
                o.addProperty("status", 0);
                for (String f : new String[]{"consignee", "phone", "addressDetail"}) {
                    put(o, f, str(address, f));
                }
                return ok(str(add("pointOrder", o, user), "id"));
            }
            case "selectedCase/getMySelectedCaseList":
                return ok(page(caseViews(found, user, false), p));
            case "myCollect/insertMyCollect":
            case "myLike/addLike": {
                boolean like = endpoint.startsWith("myLike");
                String[] key = like ? new String[]{"commentIdOrSelectedCaseId", "likeType", "@createBy"}
                        : new String[]{"selectedCaseId", "@createBy"};
                if (select(records(like ? "myLike" : "myCollect"), key, p, user, true).isEmpty()) {
                    add(like ? "myLike" : "myCollect", copyOf(p), user);
                }
                return ok("ok");
            }
            case "myCollect/SelectedCaseListVo": {
                List<JsonObject> cases = new ArrayList<>();
                for (JsonObject c : select(records("myCollect"), new String[]{"@createBy"}, p, user, true)) {
                    JsonObject k = find("case", "id", str(c, "selectedCaseId"));
                    if (k != null) {
                        cases.add(k);
                    }
                }
                return ok(page(caseViews(cases, user, false), p));
            }
            case "postComment/insertPostComment": {
                JsonObject c = copyOf(p);
                put(c, "username", str(user, "username"));
                put(c, "replier", str(user, "username"));
                put(c, "avatar", str(user, "avatar"));
                c.addProperty("booleanBestAnswer", "否");
                JsonObject parent = find("postComment", "id", str(p, "pid"));
                put(c, "byReplier", str(parent, "username"));
                add("postComment", c, user);
                return ok(null);
            }
            case "postComment/setBestComment": {
                JsonObject c = find("postComment", "id", str(p, "commentId"));
                JsonObject post = c == null ? null : find("post", "id", str(c, "postOrSelectedCaseId"));
                if (post == null || !me.equals(str(post, "createBy"))) {
                    return fail("只有提问者可以采纳答案");
                }
                c.addProperty("booleanBestAnswer", "是");
                post.addProperty("resolve", "YES");
                post.addProperty("booleanResolve", "是");
                post.addProperty("resolveTime", now());
                put(post, "resolveUsername", str(c, "username"));
                return ok("ok");
            }
            case "post/getMyPostDetail": {
                JsonObject post = find("post", "id", id);
                if (post == null) {
                    return fail("帖子不存在");
                }
                JsonObject v = post.deepCopy();
                JsonArray comments = comments(id, user);
                v.add("postCommentList", comments);
                v.addProperty("answerNum", comments.size());
                v.addProperty("isMe", me.equals(str(post, "createBy")) ? "1" : "0");
                return ok(v);
            }
            case "technicianOrder/addOrder": {
                for (JsonObject o : select(records("technicianOrder"), new String[]{"@createBy"}, p, user, true)) {
                    int status = num(o, "orderStatus", 0);
                    if (status == 0) {
                        return envelope(str(p, "expertId").equals(str(o, "expertId")) ? 202 : 203, "您有咨询未结束", o);
                    }
                    if (status == 1) {
                        return envelope(FAILED, "您有一笔订单未支付", o);
                    }
                }
                JsonObject expert = find("expertInfo", "id", str(p, "expertId"));
                if (expert == null) {
                    return fail("专家不存在");
                }
                JsonObject o = new JsonObject();
                o.addProperty("expertId", str(p, "expertId"));
                put(o, "expertName", str(expert, "expertName"));
                put(o, "expertPic", str(expert, "expertAvatar"));
                o.addProperty("price", money(expert, "price"));
                for (JsonElement fee : expert.has("expertFees") ? expert.getAsJsonArray("expertFees") : new JsonArray()) {
                    if (str(fee.getAsJsonObject(), "consultation").equals(str(p, "consultation"))) {
                        o.addProperty("price", money(fee.getAsJsonObject(), "price"));
                        o.addProperty("frequency", num(fee.getAsJsonObject(), "frequency", 0));
                    }
                }
                put(o, "consultation", str(p, "consultation"));
                o.addProperty("orderStatus", 0);
                o.addProperty("orderNumber", orderNumber());
                put(o, "createName", str(user, "username"));
                put(o, "createPic", str(user, "avatar"));
                o.addProperty("conversations", 0);
                o.addProperty("duration", 0);
                return ok(add("technicianOrder", o, user));
            }
            case "technicianOrder/endByOwn":
            case "technicianOrder/videoEndByOwn": {
                JsonObject o = find("technicianOrder", "id", id);
                if (o == null || num(o, "orderStatus", 0) != 0) {
                    return fail("订单不在进行中");
                }
                o.addProperty("endTime", now());
                o.addProperty("orderAmount", money(o, "price"));
                o.addProperty("orderStatus", money(o, "price").signum() > 0 ? 1 : 2);
                return ok("ok");
            }
            case "technicianOrder/toBePaid":
            case "storeOrder/toBePaid":
            case "roadRescue/toBePaid": {
                String collection = endpoint.substring(0, endpoint.indexOf('/'));
                JsonObject o = find(collection, "id", str(p, "orderId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                String payWay = str(p, "payWay");
                if (collection.equals("technicianOrder") && ("0".equals(payWay) || "1".equals(payWay))) {
                    if (num(o, "orderStatus", 0) != 1) {
                        return fail("订单不是待支付状态");
                    }
                    String refused = payFromBalance(user, payWay, money(o, "orderAmount"), "咨询费");
                    if (refused != null) {
                        return fail(refused);
                    }
                    o.addProperty("orderStatus", 2);
                    o.addProperty("payWay", payWay);
                    return ok(null);
                }
                return ok(payInfo(o));
            }
            case "technicianOrder/addExpertComment": {
                JsonObject o = find("technicianOrder", "id", str(p, "orderId"));
                if (o == null) {
                    return fail("订单不存在");
                }
                o.addProperty("commentStar", num(p, "commentScore", 5));
                o.addProperty("orderStatus", 4);
                return ok("ok");
            }
            case "storeInfo/apply":
            case "storeInfo/editPreCheck": {
                JsonObject s = find("storeInfo", "id", me);
                if (s == null) {
                    s = new JsonObject();
                    s.addProperty("id", me);
                    add("storeInfo", s, user);
                }
                JsonObject sent = copyOf(p);
                sent.remove("id");
                merge(s, sent);
                put(s, "storePhone", str(p, "phone"));
                put(s, "storeAddress", str(p, "detailAddress"));
                s.addProperty("userId", me);
                s.addProperty("checkStatus", 0);
                s.addProperty("isCertification", 0);
                return ok("ok");
            }
            case "storeInfo/userGetInfo": {
                JsonObject s = find("storeInfo", "id", me);
                JsonObject v = s == null ? new JsonObject() : s.deepCopy();
                for (String f : new String[]{"avatar", "username", "wallet", "integral"}) {
                    if (user.has(f)) {
                        v.add(f, user.get(f));
                    }
                }
                if (!v.has("phone")) {
                    put(v, "phone", str(user, "mobile"));
                }
                List<JsonObject> brands = new ArrayList<>();
                for (String b : str(v, "goodAtIds") == null ? new String[0] : str(v, "goodAtIds").split(",")) {
                    JsonObject brand = find("brand", "id", b);
                    if (brand != null) {
                        brands.add(brand);
                    }
                }
                v.add("goodAt", array(brands));
                JsonArray families = new JsonArray(); // the family ids the profile sends, as their names
                for (JsonElement f : v.getAsJsonArray("goodAtFamily")) {
                    JsonObject family = find("carFamilyType", "id", f.getAsString());
                    families.add(family == null ? f.getAsString() : str(family, "familyName"));
                }
                v.add("goodAtFamily", families);
                return ok(v);
            }
            case "technicianInfo/add": {
                String phone = str(p, "mobile");
                if (!codeOk(phone, "1", str(p, "checkCode"))) {
                    return fail("验证码错误");
                }
                JsonObject t = user(phone, "1");
                if (t == null) {
                    t = newUser(phone, "1", null);
                } else if (str(t, "storeId") != null) {
                    return fail("该技师已加入门店");
                }
                for (String f : new String[]{"username", "sex", "workYear", "workType", "introduction", "workPics"}) {
                    put(t, f, str(p, f));
                }
                if (str(p, "workPics") != null) {
                    t.add("workPic", split(str(p, "workPics")));
                }
                t.addProperty("storeId", me);
                return ok(str(t, "id"));
            }
            case "technicianInfo/delete": {
                JsonObject t = find("user", "id", str(p, "userId"));
                if (t == null || !me.equals(str(t, "storeId"))) {
                    return fail("技师不存在");
                }
                t.remove("storeId");
                return ok("ok");
            }
            case "userCoupon/getCoupon": {
                JsonObject c = find("coupon", "id", str(p, "couponId"));
                if (c == null) {
                    return fail("优惠券不存在");
                }
                if (!select(records("userCoupon"), new String[]{"couponId", "@createBy"}, p, user, true).isEmpty()) {
                    return fail("您已领取过该优惠券");
                }
                if (c.has("quantity") && num(c, "quantity", 0) <= 0) {
                    return fail("优惠券已领完");
                }
                if (c.has("quantity")) {
                    c.addProperty("quantity", num(c, "quantity", 0) - 1);
                }
                JsonObject mine = c.deepCopy();
                mine.remove("id");
                mine.remove("createBy");
                mine.addProperty("couponId", str(c, "id"));
                mine.addProperty("isUsed", 0);
                mine.addProperty("isExpired", 0);
                add("userCoupon", mine, user);
                return ok("ok");
            }
            case "userCoupon/getMine": {
                boolean past = "1".equals(str(p, "usedOrExpired"));
                List<JsonObject> views = new ArrayList<>();
                for (JsonObject c : found) {
                    if (past == (num(c, "isUsed", 0) == 1 || num(c, "isExpired", 0) == 1)) {
                        JsonObject v = c.deepCopy();
                        v.addProperty("createBy", str(c, "storeInfoId"));
                        views.add(v);
                    }
                }
                return ok(page(views, p));
            }
            case "userCoupon/getAllCanUsr": // the coupons that the order of these projects reaches
            case "userCoupon/automaticDeductionCoupon": {
                BigDecimal total = BigDecimal.ZERO;
                List<String> types = new ArrayList<>();
                for (String pid : String.valueOf(str(p, "projectIds")).split(",")) {
                    JsonObject project = find("storeProject", "id", pid);
                    if (project != null) {
                        total = total.add(money(project, "projectPrice"));
                        types.add(str(project, "secondTypeId"));
                    }
                }
                List<JsonObject> usable = new ArrayList<>();
                JsonObject best = null;
                for (JsonObject c : found) {
                    if (money(c, "fullAmount").compareTo(total) <= 0 && (str(c, "secondTypeId") == null || types.contains(str(c, "secondTypeId")))) {
                        usable.add(c);
                        best = best == null || money(c, "deRate").compareTo(money(best, "deRate")) > 0 ? c : best;
                    }
                }
                if (endpoint.equals("userCoupon/getAllCanUsr")) {
                    return ok(page(usable, p));
                }
                return ok(array(best == null ? new ArrayList<>() : Arrays.asList(best)));
            }
            case "spikeGoodsOrder/myCouponsNumber":
                return ok(new JsonPrimitive(myCouponCount(user)));
            case "spikeGoodsOrder/appletsGoodsOrderRefund": {
                JsonObject v = find("appletsGoodsOrder", "id", str(p, "appletsGoodsOrderId"));
                if (v == null || !me.equals(str(v, "createBy")) || num(v, "orderStatus", 0) != 1) {
                    return fail("该商品券不能退款");
                }
                v.addProperty("orderStatus", 6);
                return ok("ok");
            }
            case "writeoffRecords/saveWriteoffRecords": {
                JsonObject v = find("appletsGoodsOrder", "id", str(p, "appletsGoodsOrderId"));
                if (v == null) {
                    return fail("商品券不存在");
                }
                if (str(v, "storeInfoCreateById") != null && !me.equals(str(v, "storeInfoCreateById"))) {
                    return fail("不是本店的商品券");
                }
                if (num(v, "orderStatus", 0) != 1) {
                    return fail("该商品券不能核销");
                }
                v.addProperty("orderStatus", 2);
                JsonObject owner = find("user", "id", str(v, "createBy"));
                JsonObject r = v.deepCopy();
                r.remove("id");
                r.remove("createBy");
                r.addProperty("appletsGoodsOrderId", str(v, "id"));
                r.addProperty("storeId", me);
                put(r, "userMobile", str(owner, "mobile"));
                put(r, "userNickName", str(owner, "username"));
                put(r, "secondTypeStr", str(find("projectTypes", "id", str(v, "secondTypeId")), "typeName"));
                add("writeoffRecords", r, user);
                r.addProperty("writeoffRecordsId", str(r, "id"));
                JsonObject flow = new JsonObject();
                flow.addProperty("appletsGoodsOrderId", str(v, "id"));
                flow.addProperty("appletsGoodsOrderCreateById", str(v, "createBy"));
                put(flow, "title", str(v, "title"));
                flow.addProperty("subsidyAmount", money(v, "subsidyAmount"));
                flow.addProperty("writeOffExpensesAmount", money(v, "price"));
                flow.addProperty("writeoffFlowType", 0);
                flow.addProperty("storeId", me);
                add("writeoffFlow", flow, user);
                return ok("ok");
            }
            case "writeoffFlow/getWriteoffFlowStatistics": {
                BigDecimal subsidy = BigDecimal.ZERO;
                BigDecimal expenses = BigDecimal.ZERO;
                for (JsonObject f : select(records("writeoffFlow"), new String[]{"@storeId"}, p, user, true)) {
                    subsidy = subsidy.add(money(f, "subsidyAmount"));
                    expenses = expenses.add(money(f, "writeOffExpensesAmount"));
                }
                JsonObject s = new JsonObject();
                s.addProperty("subsidyAmount", subsidy);
                s.addProperty("writeOffExpensesAmount", expenses);
                return ok(s);
            }
            case "storeOrder/insertOrder": {
                JsonObject store = find("storeInfo", "id", str(p, "storeId"));
                if (store == null) {
                    return fail("门店不存在");
                }
                JsonObject o = copyOf(p);
                List<String> names = new ArrayList<>();
                for (String pid : String.valueOf(str(p, "storeProjectIds")).split(",")) {
                    JsonObject project = find("storeProject", "id", pid);
                    if (project != null) {
                        names.add(str(project, "projectName"));
                    }
                }
                String couponId = str(p, "couponId");
                JsonObject coupon = couponId == null ? null : find("userCoupon", "id", couponId);
                if (couponId != null && (coupon == null || !me.equals(str(coupon, "createBy")) || num(coupon, "isUsed", 0) != 0)) {
                    return fail("优惠券不可用");
                }
                o.addProperty("appointmentProject", String.join(",", names));
                put(o, "simpleName", str(store, "simpleName"));
                put(o, "appointmentStore", str(store, "simpleName"));
                put(o, "storePhone", str(store, "storePhone"));
                put(o, "detailAddress", str(store, "storeAddress"));
                put(o, "latitude", str(store, "latitude"));
                put(o, "longitude", str(store, "longitude"));
                put(o, "clientName", str(user, "username"));
                put(o, "appointmentPeople", str(user, "username"));
                put(o, "clientPhone", str(user, "mobile"));
                put(o, "technicianName", str(find("user", "id", str(p, "technicianId")), "username"));
                put(o, "carGroupName", str(find("myCar", "id", str(p, "myCarId")), "carGroupName"));
                o.addProperty("orderNumber", orderNumber());
                boolean paid = "1".equals(str(p, "payStatus")) || money(p, "orderAmount").signum() <= 0;
                o.addProperty("orderStatus", paid ? 1 : 0);
                if (paid && coupon != null) { // an unpaid order's coupon stays the owner's
                    coupon.addProperty("isUsed", 1);
                }
                if ("1".equals(str(p, "payStatus"))) {
                    o.addProperty("payWay", 2);
                }
                return ok(payInfo(add("storeOrder", o, user)));
            }
            case "storeOrder/getOrderList":
                return ok(page(select(records("storeOrder"),
                        new String[]{"1".equals(str(p, "role")) ? "@storeId" : "@createBy", "orderStatus"}, p, user, false), p));
            case "storeOrder/changeOrderStatus": {
                JsonObject o = find("storeOrder", "id", id);
                if (o == null || !me.equals(str(o, "createBy")) && !me.equals(str(o, "storeId"))) {
                    return fail("订单不存在");
                }
                put(o, "orderStatus", str(p, "orderStatus"));
                return ok(o);
            }
            case "storeOrder/getStoreOrderOrderStatusQuantity": {
                JsonObject q = new JsonObject();
                List<JsonObject> mine = select(records("storeOrder"), new String[]{"@createBy"}, p, user, true);
                for (int s = 0; s < 7; s++) {
                    q.addProperty("orderStatus" + (s + 1), count(mine, "orderStatus", Integer.toString(s)));
                }
                return ok(q);
            }
            case "storeOrder/getStatistics":
            case "storeOrder/getIncomeCondition":
            case "storeOrder/getOrderByCondition":
            case "storeOrder/getPositiveRate":
                return ok(statistics(user, p));
            case "storeOrder/getStoreClient":
            case "storeOrder/getStoreClientCount": {
                Map<String, JsonObject> clients = new HashMap<>();
                Map<String, JsonObject> booked = new HashMap<>(); // with an appointment still to serve (status 1, 2)
                for (JsonObject o : select(records("storeOrder"), new String[]{"@storeId"}, p, user, true)) {
                    boolean open = num(o, "orderStatus", 0) == 1 || num(o, "orderStatus", 0) == 2;
                    JsonObject c = clients.get(str(o, "createBy"));
                    if (c == null) {
                        c = new JsonObject();
                        JsonObject u = find("user", "id", str(o, "createBy"));
                        c.addProperty("id", str(o, "createBy"));
                        put(c, "userName", str(u, "username"));
                        put(c, "phone", str(u, "mobile"));
                        put(c, "userPic", str(u, "avatar"));
                        String address = str(find("address", "createBy", str(o, "createBy")), "address"); // a shipping address
                        c.addProperty("address", address == null ? "" : address);
                        c.addProperty("buyCount", 0);
                        clients.put(str(o, "createBy"), c);
                    }
                    c.addProperty("buyCount", num(c, "buyCount", 0) + 1);
                    if (open || !booked.containsKey(str(o, "createBy"))) {
                        put(c, "appointmentTime", str(o, "appointmentTime"));
                        put(c, "appointmentProject", str(o, "appointmentProject"));
                    }
                    if (open) {
                        booked.put(str(o, "createBy"), c);
                    }
                }
                if (endpoint.endsWith("Count")) {
                    JsonObject n = new JsonObject();
                    n.addProperty("allClientCount", clients.size());
                    n.addProperty("reClientCount", booked.size());
                    return ok(n);
                }
                return ok(page(new ArrayList<>(("1".equals(str(p, "code")) ? booked : clients).values()), p));
            }
            case "afterSalesOrders/add": {
                JsonObject o = find("storeOrder", "id", str(p, "orderId"));
                if (o == null || !me.equals(str(o, "createBy"))) {
                    return fail("订单不存在");
                }
                JsonObject a = o.deepCopy();
                a.remove("id");
                merge(a, p);
                if (str(p, "certificate") != null) {
                    a.add("certificates", split(str(p, "certificate")));
                }
                a.addProperty("appealStatus", 0);
                a.addProperty("orderStatus", 6);
                add("afterSales", a, user);
                a.addProperty("afterSalesId", str(a, "id"));
                o.addProperty("orderStatus", 6);
                o.addProperty("afterSalesId", str(a, "id"));
                return ok(str(a, "id"));
            }
            case "afterSalesOrders/carGetDetail": {
                JsonObject a = find("afterSales", "id", id);
                return ok(a != null ? a : find("afterSales", "orderId", id));
            }
            case "evaluation/addComment": {
                JsonObject o = find("storeOrder", "id", str(p, "orderId"));
                if (o == null || !me.equals(str(o, "createBy"))) {
                    return fail("订单不存在");
                }
                JsonObject e = copyOf(p);
                int score = num(p, "commentScore", 5);
                e.addProperty("commentLevel", score >= 4 ? 0 : score == 3 ? 1 : 2);
                put(e, "storeId", str(o, "storeId"));
                e.add("userName", user.get("username"));
                e.add("userPic", user.has("avatar") ? user.get("avatar") : new JsonPrimitive(""));
                List<JsonObject> labels = select(records("evaluationLabel"), new String[]{"id:labelIds"}, p, user, true);
                JsonArray names = new JsonArray();
                for (JsonObject l : labels) {
                    names.add(str(l, "label"));
                }
                e.add("libels", names);
                add("evaluation", e, user);
                o.addProperty("orderStatus", 4);
                return ok("ok");
            }
            case "appointmentRecord/getList": {
                Map<String, JsonArray> days = new java.util.TreeMap<>();
                String time = str(p, "time");
                for (JsonObject a : select(records("appointment"), new String[]{"@storeId"}, p, user, true)) {
                    String at = String.valueOf(str(a, "appointmentTime"));
                    if (time == null || at.startsWith(time)) {
                        String day = at.length() > 10 ? at.substring(0, 10) : at;
                        if (!days.containsKey(day)) {
                            days.put(day, new JsonArray());
                        }
                        JsonObject shown = a.deepCopy(); // the chosen technician's id as the name
                        put(shown, "technicianName", str(find("user", "id", str(a, "technicianName")), "username"));
                        days.get(day).add(shown);
                    }
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonArray> d : days.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("time", d.getKey());
                    o.add("records", d.getValue());
                    out.add(o);
                }
                return ok(out);
            }
            case "myCar/insertOrUpdate": {
                JsonObject car = find("myCar", "id", id);
                if (car == null || !me.equals(str(car, "createBy"))) {
                    car = add("myCar", new JsonObject(), user);
                }
                JsonObject sent = copyOf(p);
                sent.remove("id");
                merge(car, sent);
                JsonObject group = carGroup(str(p, "carGroupId"));
                if (group != null) {
                    put(car, "carGroupName", str(group, "groupName"));
                    put(car, "carLogo", str(group, "brandIcon"));
                }
                return ok(str(car, "id"));
            }
            case "otherInterface/createOrder": {
                JsonObject q = copyOf(p);
                q.addProperty("orderNumber", orderNumber());
                q.addProperty("query_id", str(q, "orderNumber"));
                q.addProperty("result_status", "0");
                return ok(payInfo(add("maintenanceQuery", q, user)));
            }
            case "accidentAdvisory/insertOrUpdate": {
                JsonObject a = copyOf(p);
                a.add("picOrViews", split(String.valueOf(str(p, "picOrView"))));
                a.addProperty("accidentAdvisoryStatus", 1);
                return ok(add("accidentAdvisory", a, user));
            }
            case "roadRescue/add": {
                JsonObject r = copyOf(p);
                r.addProperty("orderStatus", money(p, "orderAmount").signum() > 0 ? 0 : 1);
                r.addProperty("orderNumber", orderNumber());
                put(r, "groupName", str(carGroup(str(p, "groupId")), "groupName"));
                return ok(payInfo(add("roadRescue", r, user)));
            }
            case "searchHistory/deleteSearchHistory":
                records("searchHistory").removeAll(found);
                return ok("ok");
            default:
                return envelope(404, "未知接口 " + endpoint, null);
        }
    }

    // ---------------------------------------------------------------- accounts and money

    private boolean codeOk(String mobile, String type, String code) {
        return code != null && code.equals(codes.get(mobile + "#" + type));
    }

    private JsonObject user(String mobile, String identity) {
        for (JsonObject u : records("user")) {
            if (mobile != null && mobile.equals(str(u, "mobile"))
                    && (identity == null ? "0" : identity).equals(str(u, "identity"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject newUser(String mobile, String identity, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("identity", identity == null ? "0" : identity);
        u.addProperty("type", identity == null ? "0" : identity);
        u.addProperty("username", "用户" + mobile.substring(mobile.length() - 4));
        u.addProperty("nickName", str(u, "username"));
        u.addProperty("avatar", "");
        u.addProperty("sex", "1");
        u.addProperty("roleCode", 0);
        u.addProperty("isStores", "2".equals(identity) ? 1 : 0);
        u.addProperty("wallet", 0);
        u.addProperty("integral", 0);
        u.addProperty("couponNum", 0);
        u.addProperty("memberLevel", 0);
        add("user", u, null);
        u.addProperty("userId", str(u, "id"));
        if (password != null) {
            passwords.put(str(u, "id"), password);
        }
        return u;
    }

    private String login(JsonObject user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        tokens.put(token.toString(), str(user, "id"));
        return token.toString();
    }

    /** Pays from the caller's wallet (payWay 0) or their store's (1); returns the refusal or null. */
    private String payFromBalance(JsonObject user, String payWay, BigDecimal amount, String title) {
        JsonObject payer = "1".equals(payWay) ? find("user", "id",
                str(user, "storeId") != null ? str(user, "storeId") : "2".equals(str(user, "identity")) ? str(user, "id") : null)
                : "0".equals(payWay) ? user : null;
        if (payer == null) {
            return "不支持该支付方式";
        }
        if (amount.compareTo(money(payer, "wallet")) > 0) {
            return "余额不足";
        }
        payer.addProperty("wallet", money(payer, "wallet").subtract(amount));
        bill(payer, 4, amount, title);
        return null;
    }

    private void bill(JsonObject user, int type, BigDecimal amount, String title) {
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("amount", amount);
        b.addProperty("title", title);
        b.addProperty("payStatus", 1);
        add("bill", b, user);
    }

    private void points(JsonObject user, int points, String title) {
        user.addProperty("integral", num(user, "integral", 0) + points);
        JsonObject d = new JsonObject();
        d.addProperty("title", title);
        d.addProperty("type", points >= 0 ? 0 : 1);
        d.addProperty("integral", Math.abs(points));
        add("pointsDetails", d, user);
    }

    private int myCouponCount(JsonObject user) {
        return select(records("userCoupon"), new String[]{"@createBy", "isUsed==0"}, new JsonObject(), user, true).size();
    }

    private String orderNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
    }

    /** A payment order for the WeChat or Alipay SDK; nothing is paid until the payment really happens. */
    private static JsonObject payInfo(JsonObject order) {
        JsonObject pay = new JsonObject();
        pay.addProperty("orderNumber", str(order, "orderNumber"));
        pay.addProperty("appid", "");
        pay.addProperty("partnerid", "");
        pay.addProperty("prepay_id", str(order, "orderNumber"));
        pay.addProperty("nonce_str", str(order, "id"));
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("timestamp", Long.toString(System.currentTimeMillis() / 1000));
        pay.addProperty("sign", "");
        pay.addProperty("paySign", "");
        return pay;
    }

    // ---------------------------------------------------------------- views

    private List<JsonObject> caseViews(List<JsonObject> cases, JsonObject user, boolean detail) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject c : cases) {
            views.add(caseView(c, user, detail));
        }
        return views;
    }

    private JsonObject caseView(JsonObject c, JsonObject user, boolean detail) {
        JsonObject v = c.deepCopy();
        String id = str(c, "id");
        String me = str(user, "id");
        boolean mine = me != null && me.equals(str(c, "createBy"));
        boolean charged = "YES".equals(str(c, "useMoney"));
        v.addProperty("useMoney", charged ? "是" : "否");
        boolean paid = !charged || mine
                || me != null && !select(records("casePaid"), new String[]{"selectedCaseId==" + id, "@createBy"}, v, user, true).isEmpty();
        v.addProperty("isMe", mine ? 1 : 0);
        v.addProperty("isPaid", paid ? 1 : 0);
        v.addProperty("likeNum", count(records("myLike"), "commentIdOrSelectedCaseId", id));
        v.addProperty("isLike", liked(id, user) ? 1 : 0);
        v.addProperty("booleanCollect", me != null && !select(records("myCollect"),
                new String[]{"selectedCaseId==" + id, "@createBy"}, v, user, true).isEmpty() ? "是" : "否");
        if (detail) {
            v.add("comments", comments(id, user));
        }
        return v;
    }

    private boolean liked(String id, JsonObject user) {
        return user != null && !select(records("myLike"),
                new String[]{"commentIdOrSelectedCaseId==" + id, "@createBy"}, new JsonObject(), user, true).isEmpty();
    }

    /** The comments on a case or post, each with its replies. */
    private JsonArray comments(String targetId, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonObject c : records("postComment")) {
            if (targetId.equals(str(c, "postOrSelectedCaseId")) && str(c, "pid") == null) {
                JsonObject v = c.deepCopy();
                List<JsonObject> replies = new ArrayList<>();
                for (JsonObject r : records("postComment")) {
                    if (str(c, "id").equals(str(r, "pid"))) {
                        replies.add(r);
                    }
                }
                v.add("commentLists", array(replies));
                v.addProperty("commentSize", Integer.toString(replies.size()));
                v.addProperty("likeNum", Integer.toString(count(records("myLike"), "commentIdOrSelectedCaseId", str(c, "id"))));
                v.addProperty("isLike", liked(str(c, "id"), user) ? "1" : "0");
                out.add(v);
            }
        }
        return out;
    }

    private JsonObject technicianView(JsonObject user) {
        JsonObject v = user.deepCopy();
        if (!v.has("workPic")) {
            v.add("workPic", new JsonArray());
        }
        for (String f : new String[]{"workYear", "workType"}) { // codes as their labels
            put(v, f, str(find("dictionary", "value", str(v, f)), "title"));
        }
        return v;
    }

    /** A store as the car owner sees it: its coupon, and its distance in metres from the sent lat/lng. */
    private JsonObject storeView(JsonObject store, JsonObject p) {
        JsonObject v = store.deepCopy();
        if (str(p, "lat") != null && str(p, "lng") != null && str(store, "latitude") != null) {
            double a = Math.toRadians(Double.parseDouble(str(p, "lat")));
            double b = Math.toRadians(Double.parseDouble(str(store, "latitude")));
            double lng = Math.toRadians(Double.parseDouble(str(store, "longitude")) - Double.parseDouble(str(p, "lng")));
            v.addProperty("distance", Math.round(6371000 * Math.acos(Math.min(1,
                    Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(lng)))));
        }
        JsonObject coupon = find("coupon", "storeId", str(store, "id"));
        if (coupon != null) {
            v.add("couponShow", coupon);
        }
        return v;
    }

    /** The project types named by a field of the given store projects, each once. */
    private List<JsonObject> types(List<JsonObject> projects, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject project : projects) {
            JsonObject type = find("projectTypes", "id", str(project, field));
            if (type != null && !out.contains(type)) {
                out.add(type);
            }
        }
        return out;
    }

    /** The maker that a VIN's first three characters name, or null. */
    private JsonObject vinMaker(String vin) {
        return vin == null || vin.length() < 3 ? null : find("vinMaker", "wmi", vin.substring(0, 3));
    }

    private JsonObject carGroup(String groupId) {
        for (JsonObject family : records("carFamily")) {
            for (JsonElement g : family.getAsJsonArray("groups")) {
                if (g.getAsJsonObject().get("id").getAsString().equals(groupId)) {
                    JsonObject group = g.getAsJsonObject().deepCopy();
                    JsonObject brand = find("brand", "id", str(family, "brandId"));
                    put(group, "brandIcon", str(brand, "brandIcon"));
                    put(group, "brandId", str(family, "brandId"));
                    return group;
                }
            }
        }
        return null;
    }

    /** Order and income figures of the caller's store, with the chart points of the period selectCode picks. */
    private JsonObject statistics(JsonObject user, JsonObject p) {
        String today = now().substring(0, 10);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        String month = today.substring(0, 7);
        String year = today.substring(0, 4);
        List<JsonObject> orders = select(records("storeOrder"), new String[]{"@storeId"}, new JsonObject(), user, true);
        JsonObject s = new JsonObject();
        s.addProperty("pendingOrderCount", count(orders, "orderStatus", "1"));
        s.addProperty("needCommentCount", count(orders, "orderStatus", "3"));
        s.addProperty("complaintOrderCount", count(orders, "orderStatus", "6"));
        String[][] spans = {{"today", today}, {"yesterday", yesterday}, {"month", month}, {"years", year}, {"total", ""}};
        for (String[] span : spans) {
            int n = 0;
            BigDecimal income = BigDecimal.ZERO;
            for (JsonObject o : orders) {
                if (String.valueOf(str(o, "createTime")).startsWith(span[1])) {
                    n++;
                    if (num(o, "orderStatus", 0) == 3 || num(o, "orderStatus", 0) == 4) {
                        income = income.add(money(o, "orderAmount"));
                    }
                }
            }
            s.addProperty(span[0] + "Order", n);
            s.addProperty(span[0].replace("years", "year") + "Income", income);
        }
        s.add("todayOrderCount", s.get("todayOrder"));
        s.add("todayTurnover", s.get("todayIncome"));
        s.add("monthTurnover", s.get("monthIncome"));
        // selectCode 0: the last 7 days, 1: this year's months so far, 2: the last 5 years
        int code = num(p, "selectCode", 0);
        String week = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 6 * 86400000L));
        String[][] since = {{"weekGoodRate", week}, {"monthGoodRate", month}, {"yearGoodRate", year}, {"totalGoodRate", ""}};
        List<JsonObject> all = select(records("evaluation"), new String[]{"@storeId"}, new JsonObject(), user, true);
        for (int k = 0; k < since.length; k++) { // the share of good reviews (0 to 1) made since the span's start
            List<JsonObject> rated = new ArrayList<>();
            for (JsonObject e : all) {
                if (String.valueOf(str(e, "createTime")).compareTo(since[k][1]) >= 0) {
                    rated.add(e);
                }
            }
            s.addProperty(since[k][0], rated.isEmpty() ? 0 : (double) count(rated, "commentLevel", "0") / rated.size());
            if (k == Math.min(code, 2)) { // the stars' shares in the picked period
                int[] scores = new int[4]; // 5, 4, 3 and fewer stars
                for (JsonObject e : rated) {
                    scores[Math.min(3, 5 - Math.min(5, num(e, "commentScore", 5)))]++;
                }
                JsonObject every = new JsonObject();
                String[] shares = {"veryGoodRate", "goodRate", "midRate", "badRate"};
                for (int i = 0; i < 4; i++) {
                    every.addProperty(shares[i], rated.isEmpty() ? 0 : (double) scores[i] / rated.size());
                }
                s.add("everyRates", every);
            }
        }
        int field = code == 0 ? Calendar.DAY_OF_MONTH : code == 1 ? Calendar.MONTH : Calendar.YEAR;
        Calendar at = Calendar.getInstance();
        int points = code == 1 ? at.get(Calendar.MONTH) + 1 : code == 0 ? 7 : 5;
        at.add(field, 1 - points);
        List<JsonObject> flows = select(records("writeoffFlow"), new String[]{"@storeId"}, new JsonObject(), user, true);
        JsonArray list = new JsonArray();
        for (int i = 0; i < points; i++, at.add(field, 1)) {
            String key = new SimpleDateFormat(code == 0 ? "yyyy-MM-dd" : code == 1 ? "yyyy-MM" : "yyyy").format(at.getTime());
            int n = 0;
            BigDecimal income = BigDecimal.ZERO;
            BigDecimal expenditure = BigDecimal.ZERO;
            for (JsonObject o : orders) {
                if (String.valueOf(str(o, "createTime")).startsWith(key)) {
                    n++;
                    income = num(o, "orderStatus", 0) == 3 || num(o, "orderStatus", 0) == 4 ? income.add(money(o, "orderAmount")) : income;
                }
            }
            for (JsonObject f : flows) {
                expenditure = String.valueOf(str(f, "createTime")).startsWith(key) ? expenditure.add(money(f, "writeOffExpensesAmount")) : expenditure;
            }
            JsonObject point = new JsonObject();
            point.addProperty("time", Integer.toString(at.get(field) + (code == 1 ? 1 : 0)));
            point.addProperty("count", Integer.toString(n));
            point.addProperty("income", income.toPlainString());
            point.addProperty("expenditure", expenditure.toPlainString());
            list.add(point);
        }
        s.add("list", list);
        return s;
    }

    // ---------------------------------------------------------------- records

    private JsonObject add(String collection, JsonObject rec, JsonObject user) {
        if (!rec.has("id")) {
            rec.addProperty("id", Long.toString(nextId++));
        }
        rec.addProperty("createTime", now());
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

    private static List<JsonObject> select(List<JsonObject> all, String[] filters, JsonObject p, JsonObject user, boolean strict) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all) {
            if (matches(r, filters, p, user, strict)) {
                out.add(r);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject r, String[] filters, JsonObject p, JsonObject user, boolean strict) {
        String me = str(user, "id");
        for (String f : filters) {
            if (f.contains("==")) {
                if (!f.substring(f.indexOf("==") + 2).equals(str(r, f.substring(0, f.indexOf("=="))))) {
                    return false;
                }
            } else if (f.contains("=") || f.contains(">")) {
                continue;
            } else if (f.startsWith("@") || f.startsWith("?")) {
                String value = f.startsWith("?") && str(p, f.substring(1)) != null ? str(p, f.substring(1)) : me;
                if (value == null || !value.equals(str(r, f.substring(1)))) {
                    return false;
                }
            } else if (f.startsWith("~")) {
                String word = str(p, f.substring(1));
                if (word != null && !r.toString().contains(word)) {
                    return false;
                }
            } else {
                int colon = f.indexOf(':');
                String value = str(p, colon < 0 ? f : f.substring(colon + 1));
                if (value == null) {
                    if (strict) {
                        return false;
                    }
                    continue;
                }
                boolean any = false;
                for (String field : (colon < 0 ? f : f.substring(0, colon)).split("\\|")) {
                    any |= Arrays.asList(value.split(",")).contains(str(r, field));
                }
                if (!any) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the comma-separated field of the record holds the value (any record when the value is null). */
    private static boolean has(JsonObject r, String field, String value) {
        return value == null || Arrays.asList(String.valueOf(str(r, field)).split(",")).contains(value);
    }

    private static int count(List<JsonObject> list, String field, String value) {
        int n = 0;
        for (JsonObject o : list) {
            n += value.equals(str(o, field)) ? 1 : 0;
        }
        return n;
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

    private static JsonArray split(String value) {
        JsonArray a = new JsonArray();
        for (String s : value.split(",")) {
            if (!s.trim().isEmpty()) {
                a.add(s.trim());
            }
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
            if (!e.getKey().equals("pageNumber") && !e.getKey().equals("pageSize") && !e.getKey().equals("tokenCode")) {
                target.add(e.getKey(), e.getValue());
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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

    private static BigDecimal money(JsonObject o, String name) {
        String s = str(o, name);
        return s == null ? BigDecimal.ZERO : new BigDecimal(s);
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

    private static JsonObject notLoggedIn() {
        return envelope(NOT_LOGGED_IN, "请先登录", null);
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
