// Stand-in for the shop's backend server: answers every TaskMethod path from stubs/seed.json and in-memory state.
package cn.com.qualerix.stub;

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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServer {

    /** A rejected request: status and the message that says why. */
    static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    interface Handler { JsonObject handle(Req r); }

    /** One request: form fields, uploaded file, session and region from the query string. */
    class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String session = "";
        String region = "";

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return !s(k).isEmpty(); }
        int i(String k, int def) {
            try { return has(k) ? Integer.parseInt(s(k)) : def; } catch (NumberFormatException e) { return def; }
        }
        String need(String k, String msg) { if (!has(k)) throw new Fail(0, msg); return s(k); }
        User userOrNull() { return sessions.get(session); }
        User user() {
            User u = userOrNull();
            if (u == null) throw new Fail(10000, "请先登录");
            return u;
        }
    }

    static class User {
        String id, mobile, password, name, gender = "0", photo = "", idNo = "";
        int score, shakeUsed, shakeExtra;
        String shareDay = "";
        final List<CartItem> cart = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        final List<String> goodsCollect = new ArrayList<>();
        final List<String> dmCollect = new ArrayList<>();
        final List<UserCoupon> coupons = new ArrayList<>();
        final List<String> signDays = new ArrayList<>();
        final List<JsonObject> wins = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();
        final List<String> boundCards = new ArrayList<>();
    }

    static class CartItem { String id, goodsId, payType = "0"; int total; }

    static class Address { String id, name, mobile, area, address, isDefault = "0"; }

    static class UserCoupon { String id, couponId, usedBy; }

    static class Line { String goodsId, name, photo, code, price, discount; int qty, returned; }

    static class Order {
        String id, no, userId, type = "1", regionId, deliveryId = "1", buId = "", lmId = "", payMethod = "";
        String payStatus = "0", state = "20", created, remark = "", couponId = "", handsel = "0", addressInfo = "";
        long pickUpTime;
        BigDecimal goodsAmount, discount, coupon, logistics, total;
        final List<Line> lines = new ArrayList<>();
    }

    static final SecureRandom RND = new SecureRandom();

    private final HttpServer http;
    final String base;
    JsonObject seed;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new ConcurrentHashMap<>();
    final Map<String, String> captchas = new ConcurrentHashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final Map<String, JsonObject> goods = new LinkedHashMap<>();
    final Map<String, Integer> stock = new HashMap<>();
    final Map<String, Integer> sales = new HashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<JsonObject> returns = new ArrayList<>();
    private int seq = 1000;

    final CatalogApi catalog;
    final TradeApi trade;
    final ActivityApi activity;

    private ShopServer(int port, File seedFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{host}", base)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.put(g.get("bu_goods_id").getAsString(), g);
            stock.put(g.get("bu_goods_id").getAsString(), g.get("stock").getAsInt());
            sales.put(g.get("bu_goods_id").getAsString(), g.get("sales").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("mobile").getAsString(), o.get("password").getAsString());
            u.name = o.get("user_name").getAsString();
            u.gender = o.get("gender").getAsString();
            u.score = o.get("score").getAsInt();
        }
        routes.put("/v1/location_region_list", this::regionList);
        routes.put("/v1/captcha", this::captcha);
        routes.put("/v1/register", this::register);
        routes.put("/v1/login", this::login);
        routes.put("/v1/logout", r -> { sessions.remove(r.session); return ok("退出成功"); });
        routes.put("/v1/user_authentication", this::authenticate);
        routes.put("/v1/reset_password", this::resetPassword);
        routes.put("/v1/user/info", this::userInfo);
        routes.put("/v1/user/edit_info", this::editInfo);
        routes.put("/v1/user/edit_password", this::editPassword);
        routes.put("/v1/file_upload/image", this::upload);
        routes.put("/v1/version", r -> list(List.of(seed.getAsJsonObject("version"))));
        routes.put("/v1/get_start_page", r -> list(objects(seed.getAsJsonArray("start_page"))));
        routes.put("/unique_identifier", r -> ok(token()));
        routes.put("/v1/get_sku_is_show", r -> ok("0"));
        routes.put("/v2/push/info", r -> data(o("push_id", r.s("push_id"))));
        routes.put("/v1/user/message", r -> { r.user(); return ok("暂无消息"); });
        catalog = new CatalogApi(this);
        trade = new TradeApi(this);
        activity = new ActivityApi(this);
        http.createContext("/", this::serve);
        http.setExecutor(null);
    }

    // ---------------------------------------------------------------- public API for tests and main

    public static ShopServer start(int port, File seedFile) {
        try {
            ShopServer s = new ShopServer(port, seedFile != null ? seedFile : new File("stubs/seed.json"));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The seed data in memory; only tests change it. */
    public JsonObject seed() { return seed; }

    /** The code made for the last CAPTCHA request of this mobile, or null. */
    public String lastCaptcha(String mobile) { return captchas.get(mobile); }

    /** Orders in memory, as the app lists them (ORDER_INFO shape), for assertions. */
    public synchronized List<JsonObject> orders() {
        List<JsonObject> out = new ArrayList<>();
        for (Order od : orders.values()) out.add(trade.orderInfo(od));
        return out;
    }

    /** Marks an order paid, as a payment notice from the pay service would; only tests call this. */
    public synchronized void markPaid(String orderListId) {
        Order od = orders.get(orderListId);
        od.payStatus = "1";
        od.state = "50";
    }

    /** Marks a paid order as received by the customer; only tests call this. */
    public synchronized void markReceived(String orderListId) {
        orders.get(orderListId).state = "100";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer s = start(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println("Shop stand-in serving at http://127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            r.session = r.s("session_id");
            r.region = r.s("region_id");
            if (r.region.isEmpty()) r.region = regions().get(0).get("region_id").getAsString();
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            }
            JsonObject out;
            synchronized (this) {
                try {
                    out = h.handle(r);
                } catch (Fail f) {
                    out = o("status", f.status, "message", f.getMessage());
                }
            }
            if (!out.has("message")) out.addProperty("message", "");
            if ("/v1/login".equals(path) && out.has("data")) {
                ex.getResponseHeaders().add("Set-Cookie", "session_id=" + out.getAsJsonObject("data").get("session_id").getAsString() + "; Path=/");
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/upload/") && uploads.containsKey(path.substring(8))) {
            send(ex, 200, "image/png", uploads.get(path.substring(8)));
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            int n = headers.indexOf("name=\"");
            if (n < 0) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) r.files.put(name, bytes);
            else r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- envelope and JSON helpers

    static JsonObject ok(String msg) { return o("status", 1, "message", msg); }

    static JsonObject data(JsonElement d) { return o("status", 1, "message", "", "data", d); }

    /** data as a JSON string, for the String.class endpoints. */
    static JsonObject text(String s) { return o("status", 1, "message", "", "data", s); }

    static JsonObject list(List<? extends JsonElement> all) {
        JsonObject out = data(arr(all));
        out.addProperty("total", all.size());
        return out;
    }

    /** One page (page/limit, limit 10 when absent) of all, with the full count as total. */
    static JsonObject page(Req r, List<? extends JsonElement> all) {
        int limit = Math.max(1, r.i("limit", 10));
        int from = Math.max(0, (r.i("page", 1) - 1) * limit);
        JsonObject out = data(arr(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()))));
        out.addProperty("total", all.size());
        return out;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    @SuppressWarnings("unchecked")
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e;
            if (v == null) e = JsonNull.INSTANCE;
            else if (v instanceof JsonElement) e = (JsonElement) v;
            else if (v instanceof Number) e = new JsonPrimitive((Number) v);
            else if (v instanceof Boolean) e = new JsonPrimitive((Boolean) v);
            else if (v instanceof Collection) e = arr((Collection<JsonElement>) v);
            else e = new JsonPrimitive(String.valueOf(v));
            o.add((String) kv[i], e);
        }
        return o;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static BigDecimal money(String s) { return new BigDecimal(s.isEmpty() ? "0" : s); }

    static String fmt(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String now(String pattern) { return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date()); }

    static String token() {
        byte[] b = new byte[12];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String nextId() { return String.valueOf(++seq); }

    List<JsonObject> regions() { return objects(seed.getAsJsonArray("regions")); }

    String regionName(String id) {
        for (JsonObject rg : regions()) if (str(rg, "region_id").equals(id)) return str(rg, "region_name");
        return "";
    }

    /** Finds the seed entry of the named array whose key field equals id, or null. */
    JsonObject find(String array, String key, String id) {
        for (JsonElement e : seed.getAsJsonArray(array)) {
            if (str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---------------------------------------------------------------- users

    User newUser(String mobile, String password) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.password = password;
        u.name = "用户" + mobile.substring(mobile.length() - 4);
        for (JsonElement e : seed.getAsJsonArray("new_user_coupons")) {
            UserCoupon c = new UserCoupon();
            c.id = nextId();
            c.couponId = e.getAsString();
            u.coupons.add(c);
        }
        users.put(mobile, u);
        return u;
    }

    private JsonObject regionList(Req r) {
        List<JsonObject> hot = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject rg : regions()) {
            JsonObject out = o("region_id", str(rg, "region_id"), "region_name", str(rg, "region_name"),
                    "pinyin", str(rg, "pinyin"), "letter", str(rg, "letter"),
                    "lbs_city_code", str(rg, "lbs_city_code"), "info", str(rg, "info"));
            all.add(out);
            if ("1".equals(str(rg, "hot"))) hot.add(out);
        }
        return data(o("hot_region_list", hot, "all_region_list", all));
    }

    static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(0, "手机号格式不正确");
    }

    private JsonObject captcha(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        checkMobile(mobile);
        String type = r.s("type");
        if ("register".equals(type) && users.containsKey(mobile)) throw new Fail(0, "该手机号已注册");
        if ("retrieve".equals(type) && !users.containsKey(mobile)) throw new Fail(0, "该手机号未注册");
        String code = String.format("%06d", RND.nextInt(1000000));
        captchas.put(mobile, code);
        System.out.println("CAPTCHA " + mobile + " " + code);
        return ok("验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7));
    }

    void checkCaptcha(String mobile, String code) {
        if (code.isEmpty() || !code.equals(captchas.get(mobile))) throw new Fail(0, "验证码错误");
        captchas.remove(mobile);
    }

    static void checkPassword(String pw) {
        if (pw.length() < 6 || pw.length() > 16) throw new Fail(0, "密码长度应为6-16位");
    }

    private JsonObject register(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        checkMobile(mobile);
        if (users.containsKey(mobile)) throw new Fail(0, "该手机号已注册");
        checkPassword(r.s("password"));
        checkCaptcha(mobile, r.s("captcha"));
        newUser(mobile, r.s("password"));
        return ok("注册成功");
    }

    private JsonObject login(Req r) {
        User u = users.get(r.need("user_name", "请输入手机号"));
        if (u == null) throw new Fail(0, "该手机号未注册");
        if (!u.password.equals(r.s("password"))) throw new Fail(0, "密码错误");
        String sid = token();
        sessions.put(sid, u);
        return data(o("session_id", sid, "user_id", u.id));
    }

    private JsonObject authenticate(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!users.containsKey(mobile)) throw new Fail(0, "该手机号未注册");
        checkCaptcha(mobile, r.s("captcha"));
        String t = token();
        resetTokens.put(t, mobile);
        return o("status", 1, "message", "验证成功", "data", t);
    }

    private JsonObject resetPassword(Req r) {
        String mobile = resetTokens.get(r.s("token"));
        if (mobile == null) throw new Fail(0, "验证已失效，请重新获取验证码");
        checkPassword(r.s("password"));
        if (!r.s("password").equals(r.s("password_confirm"))) throw new Fail(0, "两次输入的密码不一致");
        users.get(mobile).password = r.s("password");
        resetTokens.remove(r.s("token"));
        return ok("密码重置成功");
    }

    private JsonObject userInfo(Req r) {
        User u = r.user();
        return data(o("user_name", u.name, "mobile", u.mobile, "gender", u.gender,
                "gender_str", "1".equals(u.gender) ? "男" : "2".equals(u.gender) ? "女" : "保密", "photo_url", u.photo));
    }

    private JsonObject editInfo(Req r) {
        User u = r.user();
        if (r.p.containsKey("user_name")) {
            if (r.s("user_name").isEmpty()) throw new Fail(0, "昵称不能为空");
            u.name = r.s("user_name");
        }
        if (r.has("gender")) {
            if (!r.s("gender").matches("[012]")) throw new Fail(0, "性别不正确");
            u.gender = r.s("gender");
        }
        if (r.has("photo_url")) u.photo = r.s("photo_url");
        return ok("修改成功");
    }

    private JsonObject editPassword(Req r) {
        User u = r.user();
        if (!u.password.equals(r.s("old_password"))) throw new Fail(0, "原密码错误");
        checkPassword(r.s("new_password"));
        if (!r.s("new_password").equals(r.s("new_password_confirm"))) throw new Fail(0, "两次输入的新密码不一致");
        u.password = r.s("new_password");
        return ok("密码修改成功");
    }

    private JsonObject upload(Req r) {
        r.user();
        byte[] img = r.files.get("image");
        if (img == null || img.length == 0) throw new Fail(0, "请选择要上传的图片");
        String name = token() + ".png";
        uploads.put(name, img);
        return data(o("image_url", base + "/upload/" + name));
    }
}
