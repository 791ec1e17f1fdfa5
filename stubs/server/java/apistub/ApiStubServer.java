// Stand-in for the app's API server (the hosts api.contacts, interface.orders, api.service and
// webapi.search): one HTTP server on this machine that answers every call of ApiService and
// ApiItalweb2apiService as POST /<methodName> with {code, msg, data}, and serves the pictures it
// makes or stores at GET /files/<name>. Users, contacts, uploads and orders live in memory.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiStubServer {
    /** A failed call: its code and message go back in the envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final String[] CONTACT_FIELDS = {"apply_type", "apply_name", "ids", "postal_code", "apply_address",
            "detail_address", "contacts", "phone", "email", "telephone", "openid"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-stub");
        t.setDaemon(true);
        return t;
    });
    /**
     * Uploaded files are written into this temporary folder only. It lasts as long as this server:
     * stop deletes it, and nothing is kept between runs.
     */
    private final Path dir = Files.createTempDirectory("api-stub");
    private final String base;
    private final Catalog catalog;
    /** "type:phone" → the code sent and not yet used; phone → the last code sent. */
    private final Map<String, String> codes = new HashMap<>(), lastCode = new HashMap<>();
    /** token → {user id, device id}. */
    private final Map<String, String[]> sessions = new HashMap<>();
    /**
     * Every user, session, contact, upload and order is held only in these in-memory collections.
     * All of them are lost when the process ends.
     */
    private final List<JsonObject> users = new ArrayList<>(), contacts = new ArrayList<>(), uploads = new ArrayList<>(),
            orders = new ArrayList<>(), feedback = new ArrayList<>(), ctels = new ArrayList<>(), emails = new ArrayList<>();
    private int seq;

    private ApiStubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
        catalog = new Catalog(base);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ApiStubServer start(int port) {
        try {
            return new ApiStubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ApiStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("API stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
            // the temp folder is left behind
        }
    }

    /** The last SMS code written to the log for that phone, or null. */
    public synchronized String smsCode(String phone) {
        return lastCode.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            file(ex, path.substring(7));
            return;
        }
        JsonObject env = new JsonObject();
        try {
            Wire.Req q = Wire.read(ex);
            JsonElement data;
            synchronized (this) {
                data = gson.toJsonTree(call(path.substring(1), q, ex.getRequestHeaders()));
            }
            env.addProperty("code", 200);
            env.addProperty("msg", "成功");
            env.add("data", data);
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("code", 500);
            env.addProperty("msg", "服务器错误：" + e);
        }
        Wire.send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(UTF_8));
    }

    private void file(HttpExchange ex, String name) throws IOException {
        byte[] bytes = null;
        Path f = dir.resolve(name).normalize();
        Object[] pic;
        synchronized (this) {
            pic = catalog.pictures.get(name);
        }
        if (f.getParent().equals(dir) && Files.isRegularFile(f)) bytes = Files.readAllBytes(f);
        else if (pic != null) bytes = Wire.png((String) pic[0], (Integer) pic[1], (Integer) pic[2]);
        else if (name.matches("[\\w-]+\\.html")) {
            try (InputStream in = ApiStubServer.class.getResourceAsStream("/apistub/" + name)) {
                if (in != null) bytes = in.readAllBytes();
            }
        }
        if (bytes == null) Wire.send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        else Wire.send(ex, 200, Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream")
                + (name.endsWith(".html") ? "; charset=utf-8" : ""), bytes);
    }

    private Object call(String m, Wire.Req q, Headers h) throws IOException {
        switch (m) {
            // search host, no token
            case "getSearchTradeMarkList": return catalog.saleSearch(q);
            case "getStatusSearchTradeMarkList": return catalog.statusSearch(q);
            case "getStatusSearchCanpayTradeMarkList": return catalog.canPay(q);
            case "getPublicSearchTradeMarkList": return catalog.publicSearch(q);
            case "getSearchProposerList": return catalog.proposers(q);
            case "getProposerTradeMarkList": return catalog.proposerMarks(q);
            case "getSearchTrademarkDetail": return catalog.detail(q.get("numbers"), q.get("bigclass"));
            case "ctels": need(q.get("phone").matches("1\\d{10}"), "请输入正确的手机号"); return keep(ctels, q, null);
            // category, banner and price data, no token
            case "getTrademarkType": return catalog.types(q.get("pid"));
            case "getSmartRecomList": return catalog.recommend(q.get("id"));
            case "getIndustryFieldList": return catalog.fields();
            case "ADS": return catalog.ads(q.get("lid"));
            case "getRegTypePrice": return catalog.regPrices();
            case "getspeedimage": return catalog.speedImages();
            case "getOrderBusiness": return catalog.business(q.get("goodsid"));
            // No picture is made at this point. Only the text and a 300 by 300 size are stored
            // under the generated name, and file() draws the PNG afresh each time that url is
            // fetched.
            case "getAutoImage": {
                need(!q.get("text").trim().isEmpty(), "请输入商标名称");
                String name = "auto-" + (++seq) + ".png";
                catalog.pictures.put(name, new Object[]{q.get("text").trim(), 300, 300});
                return obj("url", base + "files/" + name);
            }
            // login and user
            case "sendLoginSMS": {
                need(q.get("phone").matches("1\\d{10}"), "请输入正确的手机号");
                need(q.get("type").matches("[12]"), "验证码类型错误");
                // No message is sent anywhere. The six-digit code is only printed to standard
                // output and kept in lastCode, so whoever drives the app reads it from the console
                // or through smsCode.
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(q.get("type") + ":" + q.get("phone"), code);
                lastCode.put(q.get("phone"), code);
                System.out.println("SMS " + q.get("phone") + " " + code);
                return new JsonObject();
            }
            case "login": {
                useCode("1", q.get("phone"), q.get("code"));
                JsonObject u = users.stream().filter(x -> x.get("mobile").getAsString().equals(q.get("phone"))).findFirst().orElse(null);
                if (u == null) {
                    String id = String.valueOf(++seq);
                    u = obj("id", id, "username", "u" + (10000 + Integer.parseInt(id)), "showname", "用户" + q.get("phone").substring(7),
                            "img", "", "sex", "1", "password", "", "mobile", q.get("phone"), "email", "", "initialized", "1",
                            "created_at", now(), "updated_at", now(), "deleted_at", "");
                    users.add(u);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, new String[]{u.get("id").getAsString(), device(h)});
                return withToken(u, token);
            }
            case "logout": user(h); sessions.remove(h.getFirst("token")); return new JsonObject();
            case "findUserInfo": return withToken(user(h), h.getFirst("token"));
            case "updateUserInfo": {
                JsonObject u = user(h);
                if (q.p.containsKey("showname")) {
                    need(!q.get("showname").trim().isEmpty(), "昵称不能为空");
                    u.addProperty("showname", q.get("showname").trim());
                }
                if (q.p.containsKey("sex")) {
                    need(q.get("sex").matches("[12]"), "性别错误");
                    u.addProperty("sex", q.get("sex"));
                }
                if (q.p.containsKey("mobile")) {
                    need(users.stream().noneMatch(x -> x != u && x.get("mobile").getAsString().equals(q.get("mobile"))), "该手机号已被使用");
                    useCode("2", q.get("mobile"), q.get("validate_code"));
                    u.addProperty("mobile", q.get("mobile"));
                }
                u.addProperty("updated_at", now());
                return withToken(u, h.getFirst("token"));
            }
            case "uploadimg": {
                JsonObject u = user(h);
                need(q.file != null && q.file.length > 0, "请选择图片");
                String id = String.valueOf(++seq), name = id + "-" + q.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(dir.resolve(name), q.file);
                JsonObject up = obj("id", id, "path", "uploads/" + name, "url", base + "files/" + name, "rank", q.get("rank"));
                JsonObject rec = obj("user_id", u.get("id").getAsString(), "source_type", q.get("source_type"), "source_id", q.get("source_id"), "id", id);
                rec.add("upload", up);
                uploads.add(rec);
                if ("1".equals(q.get("source_type"))) u.addProperty("img", up.get("url").getAsString());
                return up;
            }
            case "feedback": need(!q.get("text").trim().isEmpty(), "请输入反馈内容"); return keep(feedback, q, user(h));
            // contacts
            case "applicantsCreat": {
                JsonObject u = user(h), c = obj("id", String.valueOf(++seq), "user_id", u.get("id").getAsString(),
                        "is_default", mine(contacts, u).isEmpty() ? "1" : "0", "create_at", now(), "tags", "");
                for (String f : CONTACT_FIELDS) c.addProperty(f, "");
                fill(c, q, u);
                contacts.add(c);
                return new JsonObject();
            }
            case "applicantsUpdate": {
                JsonObject u = user(h);
                fill(one(contacts, u, q.get("id"), "申请人不存在"), q, u);
                return new JsonObject();
            }
            case "getContactList": return mine(contacts, user(h));
            case "getDefaultContact": return mine(contacts, user(h)).stream().filter(c -> "1".equals(c.get("is_default").getAsString())).findFirst().orElse(new JsonObject());
            case "setContactDefault": {
                JsonObject u = user(h), c = one(contacts, u, q.get("id"), "申请人不存在");
                if (!"0".equals(q.get("is_default"))) mine(contacts, u).forEach(x -> x.addProperty("is_default", "0"));
                c.addProperty("is_default", "0".equals(q.get("is_default")) ? "0" : "1");
                return new JsonObject();
            }
            case "contactDelete": contacts.remove(one(contacts, user(h), q.get("id"), "申请人不存在")); return new JsonObject();
            // orders
            case "getchildtypePrice": user(h); return obj("totalPrice", String.valueOf(catalog.price(q.get("goods_info"))[0]));
            case "orderCreate": {
                JsonObject u = user(h), a = one(contacts, u, q.get("applicants_id"), "请选择申请人");
                JsonArray goods;
                try {
                    goods = JsonParser.parseString(q.get("goods_info")).getAsJsonArray();
                } catch (RuntimeException e) {
                    throw new Fail(400, "商标类别格式错误");
                }
                need(goods.size() > 0, "请选择商标类别");
                int[] price = catalog.price(q.get("goods_info"));
                String image = q.get("picUrl").isEmpty() ? url(q.get("picPath")) : q.get("picUrl");
                JsonObject o = order(u, "2", "商标注册/" + q.get("name"), price[0], price[1], image);
                o.getAsJsonObject("order").addProperty("service_type", q.get("type"));
                o.add("apply_info", a.deepCopy());
                JsonObject in = obj("id", o.getAsJsonObject("order").get("id").getAsString(), "image", image, "entrust_pic", url(q.get("entrust_pic")));
                in.add("goods_info", goods);
                o.add("intelligent", in);
                return created(o);
            }
            case "orderSpeedCreate": {
                JsonObject u = user(h), b = catalog.business("5");
                need(q.get("phone").matches("1\\d{10}"), "联系电话填写不正确");
                JsonObject o = order(u, "5", "极速注册/" + q.get("trademark_name"), Catalog.num(b.get("totalPrice").getAsString(), 0),
                        Catalog.num(b.get("official_fee").getAsString(), 0), b.get("business_img").getAsString());
                o.add("contract", obj("name", q.get("name"), "phone", q.get("phone"), "email", q.get("email"), "remark", q.get("remark")));
                return created(o);
            }
            case "getOrderList": {
                String flow = q.get("order_flow");
                List<JsonObject> list = mine(orders, user(h)).stream().map(o -> o.getAsJsonObject("order"))
                        .filter(o -> !"4".equals(o.get("order_status").getAsString()) && (flow.isEmpty() || flow.equals(o.get("order_flow").getAsString())))
                        .collect(Collectors.toList());
                Collections.reverse(list);
                return Catalog.page(list, q, "pageSize");
            }
            case "getOrderInfo": return one(orders, user(h), q.get("orderid"), "订单不存在");
            case "updateOrderContact": {
                JsonObject u = user(h), o = unpaid(u, q.get("orderid"));
                o.add("apply_info", one(contacts, u, q.get("applicants_id"), "申请人不存在").deepCopy());
                o.getAsJsonObject("order").addProperty("updated_at", now());
                return new JsonObject();
            }
            case "cancelOrder": {
                JsonObject o = unpaid(user(h), q.get("orderid")).getAsJsonObject("order");
                o.addProperty("order_status", "4");
                o.addProperty("updated_at", now());
                return new JsonObject();
            }
            case "sendEmail": {
                need(q.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "邮箱格式不正确");
                return keep(emails, q, user(h));
            }
            case "getalipay": {
                JsonObject o = unpaid(user(h), q.get("orderid")).getAsJsonObject("order");
                JsonObject biz = obj("out_trade_no", o.get("order_num").getAsString(), "total_amount", o.get("price").getAsString(),
                        "subject", o.get("title").getAsString(), "product_code", "QUICK_MSECURITY_PAY");
                // The returned order string uses app_id stub and has no sign or sign_type field. A
                // real Alipay app-pay order string carries both, so this one cannot open a real
                // Alipay payment.
                return obj("pay", "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + now() + "&biz_content=" + gson.toJson(biz));
            }
            case "getWechatPay": {
                JsonObject o = unpaid(user(h), q.get("orderid")).getAsJsonObject("order");
                // prepayid is built from the order number rather than obtained from WeChat Pay's
                // unified-order call, and appid, partnerid and the signing key are all the fixed
                // text stub. The sign is still formed the way WeChat Pay signs app payment
                // requests: upper-case hex MD5 over the key-sorted key=value pairs joined by & and
                // followed by &key=.
                TreeMap<String, String> f = new TreeMap<>(Map.of("appid", "stub", "partnerid", "stub", "prepayid", "wx" + o.get("order_num").getAsString(),
                        "package", "Sign=WXPay", "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
                String plain = f.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")) + "&key=stub";
                f.put("sign", md5(plain));
                return f;
            }
            default:
                throw new Fail(404, "未知接口：" + m);
        }
    }

    private static void need(boolean ok, String msg) {
        if (!ok) throw new Fail(400, msg);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static String device(Headers h) {
        return Objects.requireNonNullElse(h.getFirst("deviceid"), "");
    }

    /** The user of the token, when the token is known and sent from the device it was given to. */
    private JsonObject user(Headers h) {
        String[] s = sessions.get(Objects.requireNonNullElse(h.getFirst("token"), ""));
        if (s == null || !s[1].equals(device(h))) throw new Fail(401, "请先登录");
        return users.stream().filter(u -> u.get("id").getAsString().equals(s[0])).findFirst().orElseThrow();
    }

    private static JsonObject withToken(JsonObject u, String token) {
        JsonObject o = u.deepCopy();
        o.addProperty("token", token);
        return o;
    }

    private void useCode(String type, String phone, String code) {
        need(codes.containsKey(type + ":" + phone), "请先获取验证码");
        need(codes.get(type + ":" + phone).equals(code.trim()), "验证码错误");
        codes.remove(type + ":" + phone);
    }

    private static List<JsonObject> mine(List<JsonObject> all, JsonObject u) {
        String id = u.get("id").getAsString();
        return all.stream().filter(x -> id.equals(x.get("user_id").getAsString())).collect(Collectors.toList());
    }

    /** The user's record of that id (an order record is found by its order's id). */
    private static JsonObject one(List<JsonObject> all, JsonObject u, String id, String missing) {
        return mine(all, u).stream().filter(x -> id.equals((x.has("order") ? x.getAsJsonObject("order") : x).get("id").getAsString()))
                .findFirst().orElseThrow(() -> new Fail(404, missing));
    }

    /**
     * Only orderCreate and orderSpeedCreate set payment_type and order_status, to 0 and 1, and
     * only cancelOrder changes order_status, to 4. No call here marks an order paid, so every
     * order passes this check until it is cancelled.
     */
    private JsonObject unpaid(JsonObject u, String orderId) {
        JsonObject r = one(orders, u, orderId, "订单不存在"), o = r.getAsJsonObject("order");
        need("1".equals(o.get("order_status").getAsString()) && "0".equals(o.get("payment_type").getAsString()), "订单已支付或已取消");
        return r;
    }

    private JsonObject keep(List<JsonObject> list, Wire.Req q, JsonObject u) {
        JsonObject r = gson.toJsonTree(q.p).getAsJsonObject();
        r.addProperty("time", now());
        if (u != null) r.add("user_id", u.get("id"));
        list.add(r);
        return new JsonObject();
    }

    /** The url of a stored upload's path ("uploads/<name>"); other values as they are. */
    private String url(String path) {
        return path.startsWith("uploads/") ? base + "files/" + path.substring(8) : path;
    }

    private void fill(JsonObject c, Wire.Req q, JsonObject u) {
        for (String f : CONTACT_FIELDS) if (q.p.containsKey(f)) c.addProperty(f, q.get(f).trim());
        need(c.get("apply_type").getAsString().matches("[12]"), "申请人类型错误");
        need(!c.get("apply_name").getAsString().isEmpty(), "请填写申请人名称");
        if (q.p.containsKey("imgid")) {
            JsonArray img = new JsonArray();
            for (String id : q.get("imgid").split(",")) {
                if (!id.isEmpty()) img.add(one(uploads, u, id, "图片不存在").get("upload").deepCopy());
            }
            c.add("img", img);
        } else if (!c.has("img")) {
            c.add("img", new JsonArray());
        }
        c.addProperty("update_at", now());
    }

    private JsonObject order(JsonObject u, String goodsId, String title, int price, int official, String image) {
        String id = String.valueOf(++seq);
        JsonObject r = new JsonObject();
        r.addProperty("user_id", u.get("id").getAsString());
        r.add("order", obj("id", id, "order_num", "SB" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id,
                "goods_id", goodsId, "user_id", u.get("id").getAsString(), "order_status", "1", "title", title, "order_flow", "1",
                "service_type", "", "price", String.valueOf(price), "origin_price", String.valueOf(price), "payment_type", "0",
                "trade_no", "", "payment_platform", "", "created_at", now(), "updated_at", now(), "image", image,
                "official_fee", String.valueOf(official), "service_price", String.valueOf(price - official)));
        orders.add(r);
        return r;
    }

    private static JsonObject created(JsonObject r) {
        JsonObject o = r.getAsJsonObject("order");
        return obj("order_id", o.get("id").getAsString(), "order_num", o.get("order_num").getAsString(),
                "totalPrice", o.get("price").getAsString(), "goods_id", o.get("goods_id").getAsString());
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
