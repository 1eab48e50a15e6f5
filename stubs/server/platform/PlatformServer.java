/*
 * PlatformServer: a plain stand-in for the platform's sign-in and billing server, on loopback
 * (127.0.0.1, a free port), for tests and the example. It is not the platform's server and holds
 * no code of it; it was written from the SDK's callers (BrabeVelApi, GameApiClient and the
 * screens that read the replies).
 *
 * Every BrabeVelApi call is a POST under /api/mobile/v1/ and is answered with HTTP 200 and the
 * envelope {"code": int, "message": str, "data": {...}} that RetrofitCallback parses: code 0 is
 * success, any other code a refusal whose message the SDK toasts. The answers are computed from
 * the request and the state kept here (accounts, tokens, SMS codes, orders); nothing is canned.
 * Form posts are checked against their "sign" field (lowercase hex MD5 of "k=v&" over every
 * non-empty param in key order, then the appKey) when config.appKey is set.
 *
 * Besides the API it serves small pages for URL pay, popups and the user centre (/page/...) and
 * placeholder images for pay icons and pay QR codes (/static/...).
 *
 * Test-facing calls (start, stop, smsCode, markPaid, reports, config, ...) are for a test's own
 * code; the SDK only ever talks HTTP to it.
 */
package platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformServer {

    /** Path prefix of the API, the same as the SDK's default base URL. */
    public static final String API = "/api/mobile/v1/";

    /** A user-centre row of sdk_list; a url starting with "/" is taken relative to this server. */
    public record Link(String name, String url, String value) {}

    /** A pay method of pay_type (type "url") or pay_code_type (type "qrcode"). */
    public record PayType(String name, String pic, String action, String type) {}

    /** The popup answer for one event (after_activate, after_login, before_pay, after_pay, before_exit). */
    public record Popup(boolean isOpen, boolean isCloseGame, String openUrl) {}

    /** The real-name demand answered by user/realname/check for accounts not yet verified. */
    public record RealNameDemand(int display, int force) {}

    /** The mutable game configuration; a test may change it at any time. */
    public static final class Config {
        /** Sign key (the appKey given to BrabeVel.init); null skips the sign check. */
        public volatile String appKey;
        public volatile int wechatStatus = 0;
        public volatile String wechatAppId = "wx00standin00appid";
        /** popup_config: event name to popup ids. Events without ids are left out of the reply. */
        public final Map<String, List<String>> popupConfig = new ConcurrentHashMap<>();
        /** Popup answers by event; an event missing here answers is_open false. */
        public final Map<String, Popup> popups = new ConcurrentHashMap<>();
        public final List<Link> sdkList = new CopyOnWriteArrayList<>(List.of(new Link("客服中心", "/page/service", "")));
        public volatile int isUpdate = 0;
        public volatile String updateMessage = "";
        public volatile String updateUrl = "";
        /** report.report_result: "1" keeps the statistics reports on. */
        public volatile String reportResult = "1";
        /** Real-name demand by query type ("login", "pay"); a missing type demands nothing. */
        public final Map<String, RealNameDemand> realName = new ConcurrentHashMap<>();
        /** Non-zero: user/access answers this code and message whatever the token. */
        public volatile int accessCode = 0;
        public volatile String accessMessage = "";
        public final List<PayType> payTypes = new CopyOnWriteArrayList<>(List.of(new PayType("支付宝", "/static/alipay.png", "alipay", "url")));
        public final List<PayType> payCodeTypes = new CopyOnWriteArrayList<>(List.of(new PayType("微信扫码", "/static/wechat.png", "wechat", "qrcode")));
        /** ad_report in order queries (1 asks the SDK to report the pay to statistics). */
        public volatile int adReport = 0;
        public volatile int smsTtlSeconds = 300;
    }

    public final Config config = new Config();

    private static final class Account {
        String uid, name, password, mobile = "", realName, idcard, uniqueCode;
        long uniqueUntil;
    }

    private static final class Order {
        String orderId, uid, cpOrderId, amount, goodsId, goodsName, channelId, payType = "";
        boolean paid;
    }

    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();   // by name
    private final Map<String, Account> linked = new HashMap<>();           // WeChat / channel identity
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Account> oauthTokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();        // mobile -> {code, expiry ms}
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map.Entry<String, Map<String, String>>> received = new ArrayList<>();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private HttpServer server;
    private String root;

    /** Starts on 127.0.0.1 and a free port; returns the API base URL, http://127.0.0.1:port/api/mobile/v1/. */
    public synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this::handle);
            server.start();
            root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return baseUrl();
    }

    /** Stops the server; the state is kept until the object is dropped. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The API base URL (for System property brabevel.baseUrl), or null before start. */
    public synchronized String baseUrl() {
        return root == null ? null : root + API.substring(1);
    }

    /** The last SMS code sent to mobile and not yet used, or null. */
    public synchronized String smsCode(String mobile) {
        String[] sms = smsCodes.get(mobile);
        return sms == null ? null : sms[0];
    }

    /** Makes the pending SMS code of mobile expired. */
    public synchronized void expireSmsCode(String mobile) {
        String[] sms = smsCodes.get(mobile);
        if (sms != null) sms[1] = "0";
    }

    /** Marks an order paid; false when no such order. */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null) order.paid = true;
        return order != null;
    }

    /** The id of the last order created, or null. */
    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) last = id;
        return last;
    }

    /** A copy of an order (order_id, uid, cp_order_id, amount, goods_id, goods_name, pay_status, pay_action: the method chosen), or null. */
    public synchronized Map<String, Object> order(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) return null;
        Map<String, Object> m = orderData(o);
        m.put("pay_action", o.payType);
        return m;
    }

    /** A copy of an account found by name or bound mobile (uid, name, password, mobile, real_name, idcard, is_idcard), or null. */
    public synchronized Map<String, Object> account(String nameOrMobile) {
        Account a = find(nameOrMobile);
        if (a == null) return null;
        Map<String, Object> m = userData(a);
        m.put("password", a.password);
        m.put("real_name", a.realName);
        m.put("idcard", a.idcard);
        return m;
    }

    /** The account name an oauth_token (the token the game receives at login) was issued to, or null. */
    public synchronized String userOfOauthToken(String oauthToken) {
        Account a = oauthTokens.get(oauthToken);
        return a == null ? null : a.name;
    }

    /** Makes an access_token invalid (token login then answers 1101). */
    public synchronized void revokeToken(String accessToken) {
        accessTokens.remove(accessToken);
    }

    /**
     * The params of every API request received on a relative path (e.g. "report/role",
     * "report/level", "report/error", "report/device", "pay/order"), oldest first. JSON uploads
     * keep their list under "data" as JSON text.
     */
    public synchronized List<Map<String, String>> reports(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> r : received) {
            if (r.getKey().equals(path)) list.add(new TreeMap<>(r.getValue()));
        }
        return list;
    }

    // ---------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API)) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, Object> reply;
                try {
                    if (!"POST".equals(ex.getRequestMethod())) throw new Refusal(405, "请求方式错误");
                    synchronized (this) {
                        reply = envelope(0, "success", answer(path.substring(API.length()), body));
                    }
                } catch (Refusal r) {
                    reply = envelope(r.code, r.getMessage(), new LinkedHashMap<>());
                } catch (RuntimeException e) {
                    reply = envelope(500, "服务器错误: " + e, new LinkedHashMap<>());
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/static/")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.startsWith("/page/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(6)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> envelope(int code, String message, Map<String, Object> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private synchronized String page(String path) {
        String text;
        if (path.startsWith("pay/")) {
            Order o = orders.get(path.substring(4));
            text = o == null ? "订单不存在" : "订单 " + o.orderId + "：" + o.goodsName + " ￥" + o.amount + (o.paid ? "（已支付）" : "（待支付）");
        } else if (path.startsWith("popup")) {
            text = "活动公告";
        } else {
            text = "客服中心";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><p>"
                + text + "</p></body></html>";
    }

    // ------------------------------------------------------------------------------ requests

    private Map<String, Object> answer(String path, String body) {
        Map<String, String> p = new TreeMap<>();
        if ("report/error".equals(path)) {
            // A JSON array of error logs, unsigned.
            JsonElement json = parseJson(body);
            if (!json.isJsonArray()) throw new Refusal(1001, "参数错误");
            p.put("data", body);
        } else if ("report/level".equals(path)) {
            // The signed params as a JSON object of strings, with the level list appended raw as data.
            int i = body.indexOf(",\"data\":");
            if (i < 0 || !body.endsWith("}")) throw new Refusal(1001, "参数错误");
            JsonElement head = parseJson(body.substring(0, i) + "}");
            if (!head.isJsonObject() || !parseJson(body.substring(i + 8, body.length() - 1)).isJsonArray()) {
                throw new Refusal(1001, "参数错误");
            }
            for (Map.Entry<String, JsonElement> e : ((JsonObject) head).entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
            p.put("data", body.substring(i + 8, body.length() - 1));
            checkSign(p, p.get("sign"), null);
        } else {
            Map<String, List<String>> form = parseForm(body);
            for (Map.Entry<String, List<String>> e : form.entrySet()) {
                // A repeated field (popup_id) is signed as the list's toString: [a, b].
                p.put(e.getKey(), e.getKey().equals("popup_id") ? e.getValue().toString() : e.getValue().get(0));
            }
            if ("game/popup".equals(path) && !p.containsKey("popup_id")) {
                // An empty id list sends no field but is signed as [].
                try {
                    checkSign(p, p.get("sign"), null);
                } catch (Refusal r) {
                    p.put("popup_id", "[]");
                }
            }
            checkSign(p, p.get("sign"), "report/event".equals(path) ? "access_token" : null);
        }
        received.add(Map.entry(path, p));

        switch (path) {
            case "game/config": return gameConfig();
            case "game/popup": return popup(p);
            case "user/register": return register(p);
            case "user/register/guest": return registerGuest();
            case "user/login": return loginWithPassword(p);
            case "user/login/token": return login(me(p));
            case "user/login/mobile": return loginWithMobile(p);
            case "user/login/oauth": return loginLinked("oauth:" + req(p, "oauth") + ":" + req(p, "code"), "wx");
            case "user/login/channel":
                return loginLinked("channel:" + req(p, "channel_id") + "/" + p.get("channel_son_id") + "/" + req(p, "data"), "ch");
            case "sms/send": return sendSms(p);
            case "user/password": return setPassword(p);
            case "user/password/reset": return resetPassword(p);
            case "user/realname": return realName(p);
            case "user/realname/check": return realNameCheck(p);
            case "user/mobile/bind": return bindMobile(p);
            case "user/mobile/unbind": return unbindMobile(p);
            case "user/mobile/change": return changeMobile(p);
            case "user/access": return access(p);
            case "pay/order": return createOrder(p);
            case "pay/channel/order": return createOrder(p);
            case "pay/url": return pay(p, "pay_type", config.payTypes, "page/pay/");
            case "pay/qrcode": return pay(p, "pay_code_type", config.payCodeTypes, "static/qr/");
            case "pay/query": return orderData(myOrder(p));
            case "report/role":
            case "report/device":
            case "report/level":
            case "report/error":
            case "report/user":
            case "report/event":
                return new LinkedHashMap<>();
            default:
                if (path.startsWith("pay/channel/verify/")) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    Order o = order(p);
                    d.put("order_id", o.orderId);
                    d.put("pay_status", o.paid ? 1 : 0);
                    return d;
                }
                throw new Refusal(404, "接口不存在");
        }
    }

    private static JsonElement parseJson(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new Refusal(1001, "参数错误");
        }
    }

    private static Map<String, List<String>> parseForm(String body) {
        Map<String, List<String>> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return form;
    }

    /** The SDK's sign: MD5 of "k=v&" over the non-empty params (sign and unsigned left out) in key order, then appKey. */
    private void checkSign(Map<String, String> params, String sign, String unsigned) {
        String appKey = config.appKey;
        if (appKey == null) return;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty() || e.getKey().equals("sign") || e.getKey().equals(unsigned)) continue;
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append(appKey);
        if (!md5(sb.toString()).equals(sign)) throw new Refusal(1002, "签名错误");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String req(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) throw new Refusal(1001, "缺少参数 " + key);
        return value.trim();
    }

    private String resolve(String url) {
        return url != null && url.startsWith("/") ? root + url.substring(1) : url;
    }

    // ------------------------------------------------------------------------------ accounts

    private Account find(String nameOrMobile) {
        Account a = accounts.get(nameOrMobile);
        return a != null ? a : byMobile(nameOrMobile);
    }

    private Account byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile)) return a;
        }
        return null;
    }

    private Account newAccount(String name) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.name = name;
        accounts.put(name, a);
        return a;
    }

    private Account me(Map<String, String> p) {
        Account a = accessTokens.get(p.get("access_token"));
        if (a == null) throw new Refusal(1101, "登录已失效，请重新登录");
        return a;
    }

    private String randomString(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private static Map<String, Object> userData(Account a) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", a.uid);
        d.put("name", a.name);
        d.put("mobile", a.mobile);
        d.put("is_idcard", a.idcard != null ? 1 : 0);
        return d;
    }

    /** Account data with the caller's access_token, for account changes. */
    private static Map<String, Object> userData(Account a, Map<String, String> p) {
        Map<String, Object> d = userData(a);
        d.put("access_token", p.get("access_token"));
        return d;
    }

    /** Issues a new access_token and oauth_token. */
    private Map<String, Object> login(Account a) {
        String access = randomString("0123456789abcdef", 32);
        String oauth = randomString("0123456789abcdef", 32);
        accessTokens.put(access, a);
        oauthTokens.put(oauth, a);
        Map<String, Object> d = userData(a);
        d.put("access_token", access);
        d.put("oauth_token", oauth);
        return d;
    }

    private static String checkPassword(Map<String, String> p) {
        String password = req(p, "password");
        if (password.length() < 6 || password.length() > 32) throw new Refusal(1001, "密码长度需为6-32位");
        return password;
    }

    private Map<String, Object> register(Map<String, String> p) {
        String name = req(p, "name");
        if (name.length() > 32 || name.matches(".*\\s.*")) throw new Refusal(1001, "账号格式错误");
        String password = checkPassword(p);
        if (find(name) != null) throw new Refusal(1003, "账号已存在");
        Account a = newAccount(name);
        a.password = password;
        return login(a);
    }

    private Map<String, Object> registerGuest() {
        String name;
        do {
            name = "yk" + randomString("0123456789", 8);
        } while (accounts.containsKey(name));
        Account a = newAccount(name);
        a.password = randomString("abcdefghjkmnpqrstuvwxyz23456789", 8);
        Map<String, Object> d = login(a);
        d.put("password", a.password);
        return d;
    }

    private Map<String, Object> loginWithPassword(Map<String, String> p) {
        Account a = find(req(p, "name"));
        if (a == null) throw new Refusal(1004, "账号不存在");
        if (a.password == null || !a.password.equals(p.get("password"))) throw new Refusal(1005, "密码错误");
        return login(a);
    }

    private String checkMobile(Map<String, String> p, String key) {
        String mobile = req(p, key);
        if (!mobile.matches("1\\d{10}")) throw new Refusal(1001, "手机号格式错误");
        return mobile;
    }

    private Map<String, Object> sendSms(Map<String, String> p) {
        String mobile = checkMobile(p, "mobile");
        String type = String.valueOf(p.get("type"));
        Account owner = byMobile(mobile);
        if (type.equals("bind") && owner != null) throw new Refusal(1007, "该手机号已绑定账号");
        if ((type.equals("modify") || type.equals("unbind")) && owner == null) throw new Refusal(1004, "该手机号未绑定账号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + config.smsTtlSeconds * 1000L)});
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("mobile", mobile);
        return d;
    }

    /** Checks and uses up the SMS code sent to mobile. */
    private void useSmsCode(String mobile, String code) {
        String[] sms = smsCodes.get(mobile);
        if (sms == null || !sms[0].equals(code) || Long.parseLong(sms[1]) < System.currentTimeMillis()) {
            throw new Refusal(1006, "验证码错误或已过期");
        }
        smsCodes.remove(mobile);
    }

    private Map<String, Object> loginWithMobile(Map<String, String> p) {
        String mobile = checkMobile(p, "mobile");
        useSmsCode(mobile, req(p, "code"));
        Account a = byMobile(mobile);
        if (a == null) {
            a = newAccount(accounts.containsKey(mobile) ? "m" + mobile : mobile);
            a.mobile = mobile;
        }
        return login(a);
    }

    /** WeChat (the code stands for the WeChat user) and channel logins: one account per identity. */
    private Map<String, Object> loginLinked(String identity, String prefix) {
        Account a = linked.get(identity);
        if (a == null) {
            String name = prefix + nextUid;
            while (accounts.containsKey(name)) name += "_";
            a = newAccount(name);
            linked.put(identity, a);
        }
        return login(a);
    }

    private Map<String, Object> setPassword(Map<String, String> p) {
        Account a = me(p);
        a.password = checkPassword(p);
        return userData(a, p);
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        String mobile = checkMobile(p, "mobile");
        String password = checkPassword(p);
        Account a = byMobile(mobile);
        if (a == null) throw new Refusal(1004, "该手机号未绑定账号");
        useSmsCode(mobile, req(p, "code"));
        a.password = password;
        return login(a);
    }

    private Map<String, Object> realName(Map<String, String> p) {
        Account a = me(p);
        String name = req(p, "real_name");
        String idcard = req(p, "idcard");
        if (!idcard.matches("\\d{17}[0-9Xx]")) throw new Refusal(1009, "身份证号码错误");
        a.realName = name;
        a.idcard = idcard.toUpperCase();
        return userData(a, p);
    }

    private Map<String, Object> realNameCheck(Map<String, String> p) {
        Account a = me(p);
        RealNameDemand demand = a.idcard != null ? null : config.realName.get(String.valueOf(p.get("type")));
        Map<String, Object> d = userData(a, p);
        d.put("display", demand == null ? 0 : demand.display());
        d.put("force", demand == null ? 0 : demand.force());
        return d;
    }

    private Map<String, Object> bindMobile(Map<String, String> p) {
        Account a = me(p);
        String mobile = checkMobile(p, "mobile");
        if (byMobile(mobile) != null) throw new Refusal(1007, "该手机号已绑定账号");
        useSmsCode(mobile, req(p, "code"));
        a.mobile = mobile;
        return userData(a, p);
    }

    private Map<String, Object> unbindMobile(Map<String, String> p) {
        Account a = me(p);
        String mobile = checkMobile(p, "mobile");
        if (!mobile.equals(a.mobile)) throw new Refusal(1007, "手机号与绑定手机不符");
        useSmsCode(mobile, req(p, "code"));
        a.uniqueCode = randomString("0123456789abcdef", 16);
        a.uniqueUntil = System.currentTimeMillis() + 600000L;
        Map<String, Object> d = userData(a, p);
        d.put("unique_code", a.uniqueCode);
        return d;
    }

    private Map<String, Object> changeMobile(Map<String, String> p) {
        Account a = me(p);
        String mobile = checkMobile(p, "mobile");
        if (a.uniqueCode == null || !a.uniqueCode.equals(p.get("unique_code")) || a.uniqueUntil < System.currentTimeMillis()) {
            throw new Refusal(1006, "旧手机验证已失效，请重新验证");
        }
        String old = p.get("old_mobile");
        if (old != null && !old.isEmpty() && !old.equals(a.mobile)) throw new Refusal(1007, "原手机号不符");
        if (byMobile(mobile) != null) throw new Refusal(1007, "该手机号已绑定账号");
        useSmsCode(mobile, req(p, "code"));
        a.mobile = mobile;
        a.uniqueCode = null;
        return userData(a, p);
    }

    private Map<String, Object> access(Map<String, String> p) {
        if (config.accessCode != 0) throw new Refusal(config.accessCode, config.accessMessage);
        me(p);
        return new LinkedHashMap<>();
    }

    // -------------------------------------------------------------------------- game config

    private Map<String, Object> gameConfig() {
        Map<String, Object> d = new LinkedHashMap<>();
        Map<String, Object> wechat = new LinkedHashMap<>();
        wechat.put("wechat_status", config.wechatStatus);
        wechat.put("wechat_appid", config.wechatAppId);
        d.put("config", wechat);
        d.put("popup_config", new TreeMap<>(config.popupConfig));
        List<Map<String, Object>> links = new ArrayList<>();
        for (Link l : config.sdkList) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", l.name());
            m.put("url", resolve(l.url()));
            m.put("value", l.value());
            links.add(m);
        }
        d.put("sdk_list", links);
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("report_result", config.reportResult);
        d.put("report", report);
        d.put("is_update", config.isUpdate);
        d.put("update_message", config.updateMessage);
        d.put("update_url", config.updateUrl);
        return d;
    }

    private Map<String, Object> popup(Map<String, String> p) {
        String type = req(p, "type");
        Popup popup = config.popups.get(type);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("is_open", popup != null && popup.isOpen());
        d.put("is_close_game", popup != null && popup.isCloseGame());
        d.put("open_url", popup != null && popup.openUrl() != null ? resolve(popup.openUrl()) : root + "page/popup/" + type);
        return d;
    }

    // -------------------------------------------------------------------------------- orders

    private Map<String, Object> createOrder(Map<String, String> p) {
        Account a = me(p);
        String amount = req(p, "amount");
        try {
            if (new BigDecimal(amount).signum() <= 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new Refusal(1001, "金额错误");
        }
        Order o = new Order();
        o.orderId = String.format("BV%tY%<tm%<td%06d", System.currentTimeMillis(), nextOrder++);
        o.uid = a.uid;
        o.cpOrderId = p.get("cp_order_id");
        o.amount = amount;
        o.goodsId = p.get("goods_id");
        o.goodsName = p.get("goods_name");
        o.channelId = p.get("channel_id");
        orders.put(o.orderId, o);
        Map<String, Object> d = orderData(o);
        d.put("productId", o.goodsId);
        if (o.channelId != null) d.put("payChannel", o.channelId);
        d.put("pay_type", payTypes(config.payTypes));
        d.put("pay_code_type", payTypes(config.payCodeTypes));
        return d;
    }

    private List<Map<String, Object>> payTypes(List<PayType> types) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (PayType t : types) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", t.name());
            m.put("pic", resolve(t.pic()));
            m.put("action", t.action());
            m.put("type", t.type());
            list.add(m);
        }
        return list;
    }

    private Order order(Map<String, String> p) {
        Order o = orders.get(p.get("order_id"));
        if (o == null) throw new Refusal(1008, "订单不存在");
        return o;
    }

    private Order myOrder(Map<String, String> p) {
        Account a = me(p);
        Order o = order(p);
        if (!o.uid.equals(a.uid)) throw new Refusal(1008, "订单不存在");
        return o;
    }

    private Map<String, Object> orderData(Order o) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("order_id", o.orderId);
        d.put("uid", o.uid);
        d.put("cp_order_id", o.cpOrderId);
        d.put("amount", o.amount);
        d.put("pay_amount", o.amount);
        d.put("goods_id", o.goodsId);
        d.put("goods_name", o.goodsName);
        d.put("pay_status", o.paid ? 1 : 0);
        d.put("ad_report", config.adReport);
        return d;
    }

    /** URL or QR pay: checks the order and the method, answers the pay page or the QR image url. */
    private Map<String, Object> pay(Map<String, String> p, String key, List<PayType> types, String where) {
        Order o = myOrder(p);
        if (o.paid) throw new Refusal(1010, "订单已支付");
        String action = String.valueOf(p.get(key));
        boolean known = false;
        for (PayType t : types) known |= action.equals(t.action());
        if (!known) throw new Refusal(1001, "不支持的支付方式");
        o.payType = action;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("order_id", o.orderId);
        d.put("url", root + where + o.orderId + (where.startsWith("static") ? ".png" : ""));
        return d;
    }
}
