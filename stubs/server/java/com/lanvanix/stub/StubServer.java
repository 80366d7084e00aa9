/* Stand-in for the app's API server (the real one can't be reached): a small in-memory server on
 * 127.0.0.1 serving the endpoints ApiService calls, under /api/, from stub-data.json and the state
 * the calls build up. Every answer is {code, msg, data}; code 1 is success. Tokens come in the
 * token field; calls without one act for the user who signed in or sent a token last. */
package com.lanvanix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Serves a JSON API from in-memory state: handle turns the query and the form or multipart body
 * into a Req, runs call under the server's lock for paths under /api/, and wraps the result or a
 * Fail's message in the envelope, with NOT_FOUND giving a 404. Data loaded from stub-data.json
 * holds the catalogue, cars, users and orders, and seq hands out new ids. Orders go from 1
 * (unpaid) to 2 (paid), then 3 (in use or paying instalments), and end at 5 (done) or 6
 * (cancelled). Each payment's effect waits in unpaid until notifyPaid runs it.
 */
public class StubServer {
    private static final long DAY = 86400000L;
    private static final Object NOT_FOUND = new Object();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<long[]> uses = new ArrayList<>();
    private final List<Runnable> unpaid = new ArrayList<>();
    private final Data d;
    private int lastUser, seq = 1000;

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub API server: http://127.0.0.1:" + s.port() + "/api/");
        Thread.currentThread().join();
    }

    private StubServer(int port) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stub-data.json");
        if (in == null) in = new FileInputStream("stubs/server/resources/stub-data.json");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            d = gson.fromJson(r, Data.class);
        }
        seed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Bike commands in the order received, e.g. "Userjimi/index?type=jimifireup&imei=860000000000001". */
    public List<String> commands() { return new ArrayList<>(commands); }

    /**
     * The payment platforms' notices that every payment issued so far was paid. The payment
     * stand-ins answer unpaid, so nothing but a test that sets one to paid calls this.
     */
    public synchronized void notifyPaid() {
        for (Runnable r : new ArrayList<>(unpaid)) r.run();
        unpaid.clear();
    }

    /** The last SMS code sent to mobile (it is also printed), or null. */
    public synchronized String smsCode(String mobile) {
        String[] c = sms.get(mobile);
        return c == null ? null : c[0];
    }

    // ---------------------------------------------------------------- data

    static class City { int id; String name; }
    static class Site { int id; String name; }
    static class Area { int id, city; String name; List<Site> stations; }
    static class Service { int id, area, kind; String name, address, linkman, phone, lat, lng; }
    static class Spec { int id, area; String buy, benchmark, detect; Map<String, String> lease = new LinkedHashMap<>(); }
    static class Goods { int id, sales; String name, image, opo, description, content, leasing_instructions, common_problem, market_price; List<String> banner; List<Spec> specs; }
    static class Term { String name; int days; }
    static class Car {
        int id, spec, service, car_type, owner, order, bluetooth = 1;
        String car_number, vin, imei, code, key, insurance, insurance_number;
        boolean own;
        List<Integer> sons = new ArrayList<>();
    }
    static class User {
        int id, pid, face, nowcar, volume = 10;
        String username, password, mobile, nickname, avatar, real_name, id_card, address, battery, token;
        List<Integer> family = new ArrayList<>();
        Map<String, String> bind = new HashMap<>();
        Set<String> devices = new HashSet<>();
        Set<Integer> handled = new HashSet<>();
    }
    static class Bill { String createtime, order_type_cn, pay_price, order_status; }
    static class Order {
        int id, user, car, spec, service, lease, fq, fqPaid, status, cashtype = -1, ago, left;
        String no, type, platform, created;
        long endMs;
        boolean deposit, contract;
        List<Bill> bills = new ArrayList<>();
    }
    static class Battery { String account, password, dcdm, soc; List<Map<String, String>> records = new ArrayList<>(); }
    static class Station { String zddm, zdmc, zddz; double zdwd, zdjd; int full_count_60, not_full_count_60, full_count_48, not_full_count_48, iscon = 1; List<String> cabinets; }
    static class Data {
        int defaultCity, delayTime;
        List<City> cities;
        JsonArray banners, handleList, modelList, specialList, fenqi, returnTypes, notices, messages, track;
        String emergeProtocol;
        Map<String, Term> leaseTerms;
        Map<String, JsonArray> repairs;
        List<Area> areas;
        List<Service> services;
        List<Goods> goods;
        List<Car> cars;
        List<User> users;
        List<Order> orders;
        List<Battery> batteries;
        List<Station> stations;
    }

    /** A failure answer: code 0 with this message (and data when the caller reads some). */
    static class Fail extends RuntimeException {
        final transient Object data;

        Fail(String msg) {
            this(msg, null);
        }

        Fail(String msg, Object data) {
            super(msg);
            this.data = data;
        }
    }

    /** One request: the route as sent, its query and form fields, and any uploaded files. */
    static class Req {
        String raw, route, base, msg = "操作成功";
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();

        String s(String k) {
            return p.get(k);
        }

        int i(String k) {
            return (int) dbl(k);
        }

        double dbl(String k) {
            return num(p.get(k));
        }
    }

    private void seed() {
        long now = System.currentTimeMillis();
        for (User u : d.users) seq = Math.max(seq, u.id);
        for (Car c : d.cars) seq = Math.max(seq, c.id);
        for (Order o : d.orders) {
            seq = Math.max(seq, o.id);
            long t = now - o.ago * DAY;
            created(o, t);
            if (o.car > 0) car(o.car).order = o.id;
            if (o.status == 3) {
                payDeposit(o, t);
                payRent(o, t);
                o.status = 3; // paid, then received
                o.endMs = now + o.left * DAY;
                user(o.user).nowcar = o.car;
            }
        }
        seq++;
    }

    // ---------------------------------------------------------------- http

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        String path = ex.getRequestURI().getRawPath(), ct = ex.getRequestHeaders().getFirst("Content-Type");
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes(), out;
        if (ct != null && ct.startsWith("multipart/")) parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), r);
        else parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        int status = 200;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/api/")) {
            r.raw = URLDecoder.decode(path.substring(5), "UTF-8");
            r.route = r.raw.toLowerCase(Locale.ROOT);
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("code", 0);
            try {
                Object data;
                synchronized (this) {
                    data = call(r);
                }
                env.put("code", 1);
                env.put("msg", r.msg);
                env.put("data", data);
            } catch (Fail f) {
                env.put("msg", f.getMessage());
                if (f.data == NOT_FOUND) status = 404;
                else env.put("data", f.data);
            } catch (NumberFormatException e) {
                env.put("msg", "参数错误");
            } catch (RuntimeException e) {
                e.printStackTrace();
                env.put("msg", "服务器繁忙，请稍后再试");
            }
            out = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/page/")) {
            type = "text/html; charset=utf-8";
            out = ("<html><body><h3>" + (path.contains("sign") ? "合同已签署" : "认证已完成") + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        } else {
            synchronized (this) {
                out = path.matches("/files/contract-\\d+\\.pdf") ? contractFile(Integer.parseInt(path.replaceAll("\\D", ""))) : uploads.get(path.substring(1));
            }
            type = path.endsWith(".pdf") ? "application/pdf" : "image/jpeg";
            if (out == null) status = 404;
        }
        if (out == null) out = new byte[0];
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8").trim(), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    /** A part with a filename is kept as bytes (its field gets the file name); other parts as text. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary.replace("\"", ""))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), name = attr(head, "name"), file = attr(head, "filename");
            byte[] bytes = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (name == null) continue;
            if (file != null) r.files.put(file, bytes);
            r.p.put(name, file != null ? file : new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        int i = Math.max(head.indexOf(" " + key + "=\""), head.indexOf(";" + key + "=\""));
        return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
    }

    // ---------------------------------------------------------------- routes

    private Object call(Req r) {
        switch (r.route) {
            // ---- account
            case "user/app_login": {
                User u = byName(r.s("username"));
                if (u == null) throw new Fail("账号不存在");
                if (u.password == null || !u.password.equals(r.s("password"))) throw new Fail("密码错误");
                device(u, r.s("deviceId"));
                r.msg = "登录成功";
                return m("userinfo", userInfo(u, session(u)));
            }
            case "user/app_fast_userlogin": {
                User u = find(d.users, x -> x.devices.contains(r.s("deviceId")));
                if (u == null) throw new Fail("登录已失效，请重新登录");
                return userInfo(u, session(u));
            }
            case "user/app_ali_loginparam":
                return m("data", "apiname=com.alipay.account.auth&app_id=2021000000000000&pid=2088000000000001&scope=kuaijie&target_id=" + hex(8) + "&sign=" + hex(16));
            case "user/app_ali_userlogin":
            case "user/login": {
                String platform = r.route.contains("ali") ? "aliapp" : "wxapp", id = r.s(platform.equals("aliapp") ? "userid" : "unionid");
                if (id == null || id.isEmpty()) throw new Fail("授权失败");
                User u = find(d.users, x -> id.equals(x.bind.get(platform)));
                return u == null ? m("isbind", 0) : userInfo(u, session(u));
            }
            case "sms/send": {
                String mobile = mobile(r.s("mobile")), code = String.format("%06d", random.nextInt(1000000));
                sms.put(mobile, new String[]{code, "" + System.currentTimeMillis()});
                System.out.println("SMS code for " + mobile + ": " + code);
                return ok(r, "验证码已发送");
            }
            case "user/bindingmobile": {
                String mobile = mobile(r.s("mobile")), code = r.s("captcha");
                if (code == null || code.isEmpty()) throw new Fail("请输入验证码");
                String[] c = sms.get(mobile);
                if (c == null || !c[0].equals(code.trim())) throw new Fail("验证码错误");
                if (System.currentTimeMillis() - Long.parseLong(c[1]) > 600000) throw new Fail("验证码已过期");
                String platform = r.s("unionid") != null ? "wxapp" : "aliapp", id = r.s(platform.equals("wxapp") ? "unionid" : "userid");
                if (id == null || id.isEmpty()) throw new Fail("授权信息已失效，请重新授权");
                sms.remove(mobile);
                User u = byName(mobile);
                if (u == null) u = newUser(mobile);
                for (User o : d.users) o.bind.remove(platform, id);
                u.bind.put(platform, id);
                r.msg = "绑定成功";
                return userInfo(u, session(u));
            }
            case "user/save_userinfo":
                device(me(r), r.s("deviceId"));
                return null;
            case "user/userprofile": {
                User u = me(r);
                return userInfo(u, u.token);
            }
            case "user/profile": {
                User u = me(r);
                String card = r.s("id_card");
                if (card != null && !card.isEmpty()) idCard(card);
                if (r.s("nickname") != null) u.nickname = r.s("nickname");
                if (r.s("avatar") != null) u.avatar = r.s("avatar");
                if (r.s("real_name") != null) u.real_name = r.s("real_name");
                if (card != null) u.id_card = card;
                return ok(r, "修改成功");
            }
            case "base/upload": {
                if (r.files.isEmpty()) throw new Fail("请选择图片");
                String name = r.files.keySet().iterator().next();
                String path = "uploads/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + (seq++) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
                uploads.put(path, r.files.get(name));
                r.msg = "上传成功";
                return m("path", path);
            }
            case "signagreement/face": {
                me(r);
                String flow = hex(8), url = r.base + "/page/auth?flowId=" + flow;
                return m("flowId", flow, "originalUrl", url, "authUrl", url, "expire", System.currentTimeMillis() + 1800000L);
            }
            case "mycar/getuserfacedata":
                return identity(me(r));
            case "signagreement/idocr": {
                User u = me(r);
                String f = r.s("idcard_front"), b = r.s("idcard_back");
                if (!uploads.containsKey(f) || !uploads.containsKey(b)) throw new Fail("请先上传证件正反面");
                u.face = 1;
                r.msg = "认证信息已提交";
                return identity(u);
            }
            // ---- family and circles
            case "user/member_list": {
                List<Object> list = new ArrayList<>();
                for (int id : me(r).family) {
                    User f = user(id);
                    list.add(m("relevance_status", 1, "allow_active", Collections.singletonList(2),
                            "user", m("id", f.id, "avatar", f.avatar, "real_name", f.real_name, "id_card", f.id_card, "username", f.username)));
                }
                return m("list", nonEmpty(list, "暂无家人"));
            }
            case "user/add_member": {
                String mobile = mobile(r.s("mobile"));
                User u = me(r), f = byName(mobile);
                idCard(r.s("id_card"));
                if (u == f) throw new Fail("不能添加自己为家人");
                if (f != null && u.family.contains(f.id)) throw new Fail("该家人已添加");
                if (f == null) {
                    f = newUser(mobile);
                    f.pid = u.id;
                }
                if (f.real_name == null) f.real_name = r.s("real_name");
                if (f.id_card == null) f.id_card = r.s("id_card");
                u.family.add(f.id);
                return ok(r, "添加成功");
            }
            case "user/do_active": {
                User u = me(r);
                Integer id = r.i("user");
                if (!u.family.contains(id) || r.i("active") != 2) throw new Fail("操作失败");
                u.family.remove(id);
                for (Car c : d.cars) c.sons.remove(id);
                return ok(r, "删除成功");
            }
            case "userinfo/getupuser":
            case "userinfo/getdownuser": {
                User u = me(r);
                List<Object> list = new ArrayList<>();
                for (User o : d.users)
                    if (r.route.endsWith("upuser") ? o.id == u.pid || o.family.contains(u.id) : o.pid == u.id) list.add(userInfo(o, null));
                return nonEmpty(list, "暂无数据");
            }
            case "mycar/subordinate": {
                List<Object> list = new ArrayList<>();
                for (int id : me(r).family) list.add(userInfo(user(id), null));
                return list;
            }
            // ---- home, catalogue, sites
            case "cms/init":
                return m("bannerList", d.banners, "handleList", d.handleList, "modelList", d.modelList, "specialList", d.specialList,
                        "cityList", m("default", city(d.defaultCity), "normal", d.cities), "delayTime", d.delayTime);
            case "pagehtml/useagree":
                return m("pageInfo", d.emergeProtocol);
            case "shopindex/index_api":
                return catalogue(cityOr(r));
            case "shopindex/detail_api":
                return detail(r);
            case "mycar/goodslist": {
                Map<Integer, Object> map = new LinkedHashMap<>();
                for (Goods g : d.goods) {
                    List<Object> ch = new ArrayList<>();
                    for (Spec s : g.specs) ch.add(m("id", s.id, "name", city(area(s.area).city).name + area(s.area).name));
                    map.put(g.id, m("id", g.id, "name", g.name, "children", ch));
                }
                return map;
            }
            case "area/getarealist": {
                int city = cityOr(r);
                List<Object> list = new ArrayList<>();
                for (Service s : d.services)
                    if (s.kind == r.i("type") && area(s.area).city == city)
                        list.add(m("id", s.id, "name", s.name, "address", s.address, "city", city(city).name, "linkman", s.linkman, "phone", s.phone, "latitude", s.lat, "longitude", s.lng));
                return nonEmpty(list, "暂无数据");
            }
            case "mycar/findcartest":
                return findCar(r.s("code") == null ? "" : r.s("code").trim());
            // ---- orders
            case "orderface/add":
            case "orderface/scan":
            case "orderface/scan_ant":
            case "order/add": {
                Order o = newOrder(r, me(r));
                r.msg = "下单成功";
                return m("order_id", r.route.startsWith("orderface") ? "" + o.id : o.id);
            }
            case "ordernew/enter":
            case "ordernew/enter_ant": {
                Order o = myOrder(r);
                Map<String, Object> out = orderOut(o);
                if ("lease".equals(o.type)) {
                    List<Object> types = new ArrayList<>();
                    for (JsonElement e : d.returnTypes) {
                        int cash = e.getAsJsonObject().get("cashtype").getAsInt();
                        types.add(m("name", e.getAsJsonObject().get("name").getAsString(), "cashtype", cash, "price", cash == 100 ? "0.00" : out.get("datum_price")));
                    }
                    out.put("return_type", types);
                }
                return out;
            }
            case "ordernew/orderpay":
            case "ordernew/orderpay_ant":
                return orderPay(r);
            case "order/order_after_pay":
                return afterPay(r);
            case "ordernew/facecheck": {
                Order o = myOrder(r);
                return m("agreementNo", o.no, "faceId", hex(12), "keyLicence", hex(16), "openApiAppId", "TIDA0001", "openApiAppVersion", "1.0.0",
                        "openApiNonce", hex(16), "openApiSign", hex(20), "openApiUserId", "" + o.user, "verifyMode", 1);
            }
            case "ordernew/getonlineurl":
            case "ordernew/getonlineurl_ant": {
                Order o = myOrder(r);
                if (!"lease".equals(o.type) || o.status == 1 || o.status == 6) return "";
                o.contract = true;
                r.msg = "请签订合同";
                return r.base + "/page/sign?order_id=" + o.id;
            }
            case "ordernew/page_sign":
                return "method=alipay.user.agreement.page.sign&external_agreement_no=" + myOrder(r).no + "&sign=" + hex(16);
            case "order/fenqicount":
                return d.fenqi;
            case "order/order_status_list":
                return Arrays.asList(m("order_status", 0, "order_status_cn", "全部"), m("order_status", 10, "order_status_cn", "进行中"),
                        m("order_status", 20, "order_status_cn", "已取消"), m("order_status", 30, "order_status_cn", "已完成"));
            case "order/order_listsnew": {
                User u = me(r);
                List<Object> list = new ArrayList<>();
                for (Order o : d.orders) if (o.user == u.id && (r.i("status") == 0 || listStatus(o) == r.i("status"))) list.add(0, orderOut(o));
                return nonEmpty(list, "暂无订单");
            }
            case "order/select_order":
                return orderOut(myOrder(r));
            case "order/cancle_order": {
                Order o = myOrder(r);
                if (o.status != 1) throw new Fail("当前订单不可取消");
                double paid = paid(o);
                if (paid > 0) bill(o, "退款", -paid, System.currentTimeMillis());
                release(o);
                o.status = 6;
                return ok(r, "订单已取消");
            }
            case "order/confirm_receipt":
                receive(myOrder(r));
                return ok(r, "已确认收货");
            case "order/renewal": {
                Spec s = spec(inUse(myOrder(r), "该订单不可续租").spec);
                Map<String, Object> terms = new LinkedHashMap<>();
                for (String id : s.lease.keySet())
                    terms.put(id, m("lease_id", id, "lease_name", term(Integer.parseInt(id)).name, "lease_price", s.lease.get(id)));
                return m("spec_id", s.id, "spec_lease", terms);
            }
            case "order/renewal_confirm": {
                Order o = inUse(myOrder(r), "该订单不可续租");
                int lease = r.i("lease_id");
                String price = spec(o.spec).lease.get("" + lease), platform = r.s("platform");
                if (price == null) throw new Fail("请选择续租期限");
                Map<String, Object> pay = payData(o, platform, num(price), "续租", () -> extend(o, lease));
                return "wxapp".equals(platform) ? pay : pay.get("data");
            }
            case "order/order_back": {
                Order o = inUse(myOrder(r), "该订单不可归还");
                Map<String, Object> g = orderOut(o);
                g.put("good_price", money(rent(o)));
                g.put("path_price", money(refund(o)));
                return m("goods", g);
            }
            case "order/get_area": {
                User u = me(r);
                Order o = find(d.orders, x -> x.user == u.id && x.status == 3 && "lease".equals(x.type));
                Map<String, Object> map = new LinkedHashMap<>();
                for (Area a : d.areas)
                    if (o == null || a.city == area(spec(o.spec).area).city) map.put("" + a.id, m("id", a.id, "name", a.name, "children", a.stations));
                return map;
            }
            case "order/confirm_order_back": {
                Order o = inUse(myOrder(r), "该订单不可归还");
                Area area = find(d.areas, a -> find(a.stations, s -> s.id == r.i("area_id")) != null);
                if (area == null) throw new Fail("请选择归还地点");
                double refund = refund(o);
                if (refund > 0) bill(o, "押金退款", -refund, System.currentTimeMillis());
                Service s = find(d.services, x -> x.area == area.id && x.kind == 0);
                if (s != null) car(o.car).service = s.id;
                release(o);
                o.status = 5;
                return ok(r, "归还成功");
            }
            case "order/order_bills": {
                Order o = myOrder(r);
                Map<String, Object> out = orderOut(o);
                JsonElement cash = returnType(o.cashtype);
                return m("order", m("goods_name", out.get("goods_name"), "area_name", out.get("area_name"), "service_name", out.get("service_name"),
                        "check_price", out.get("check_price"), "datum_price", out.get("datum_price"), "image", out.get("image"),
                        "cash_pledge_type", cash == null ? null : cash.getAsJsonObject().get("name"), "total_price", out.get("total_price"), "order_bills", o.bills));
            }
            // ---- contracts
            case "orderface/getordercontract": {
                User u = me(r);
                List<Object> list = new ArrayList<>();
                for (Order o : d.orders)
                    if (o.user == u.id && o.contract) list.add(m("id", o.id, "car_number", car(o.car).car_number, "order_status", o.status == 5 ? "30" : "10", "createtime", o.created));
                return nonEmpty(list, "暂无合同");
            }
            case "orderface/getordercontractione": {
                Order o = myOrder(r, r.i("id"));
                if (!o.contract) throw new Fail("合同不存在");
                return r.base + "/files/contract-" + o.id + ".pdf";
            }
            // ---- my cars
            case "mycar/carlistnew":
            case "mycar/getmycar":
                return myCars(me(r), r.route.endsWith("getmycar"));
            case "mycar/cardatanew":
            case "mycar/mycardata":
                carOperate(r);
                return null;
            case "mycar/carone": {
                User u = me(r);
                Car c = car(r.i("carid"));
                if (c == null || !visible(u, c)) throw new Fail("车辆不存在");
                Goods g = goodsOf(c.spec);
                Service s = service(c.service);
                return m("image", g.image, "goods_name", g.name, "car_vin", c.vin, "description", g.description, "area_name", area(s.area).name, "service_name", s.name,
                        "insurance", c.insurance, "insurance_number", c.insurance_number, "car_number", c.car_number, "repair", d.repairs.getOrDefault("" + c.id, new JsonArray()));
            }
            case "mycar/getplate": {
                User u = me(r);
                Car c = current(u);
                return c == null ? m("show", 0) : m("show", 1, "car_number", c.car_number, "car_imie", c.imei, "bluetooth", c.bluetooth, "isstop", stop(c),
                        "volume", u.volume, "yq_lanya", c.key, "yq_machineNO", String.format("M%04d", c.id), "car_type", c.car_type);
            }
            case "mycar/add": {
                User u = me(r);
                Spec s = spec(r.i("goods_spec_id"));
                if (s == null) throw new Fail("请选择城市");
                if (find(d.cars, x -> x.car_number.equalsIgnoreCase(r.s("car_number"))) != null) throw new Fail("该车牌号已存在");
                Car c = new Car();
                c.id = seq++;
                c.spec = s.id;
                c.service = find(d.services, v -> v.area == s.area && v.kind == 0).id;
                c.car_number = r.s("car_number");
                c.vin = r.s("car_vin");
                c.imei = r.s("car_imie");
                c.key = newKey();
                c.own = true;
                c.owner = u.id;
                d.cars.add(c);
                return ok(r, "添加成功");
            }
            // ---- bike commands: recorded and answered as sent
            case "userjimi/index":
                return control(r);
            case "mycar/setblue": {
                Car c = current(me(r));
                if (c != null) c.bluetooth = r.i("bluetooth");
                record(r, c);
                return r.s("bluetooth");
            }
            case "mycar/carvalume": {
                User u = me(r);
                Car c = current(u);
                u.volume = r.i("carvalume");
                record(r, c);
                return r.s("carvalume");
            }
            case "mycar/setbluelog": {
                User u = me(r);
                Car c = current(u);
                if (c == null) throw new Fail("暂无车辆");
                used(u, c);
                record(r, c);
                return r.s("type");
            }
            // ---- battery swap
            case "electricityend/index": {
                Battery b = battery(me(r));
                List<Station> sorted = new ArrayList<>(d.stations);
                sorted.sort(Comparator.comparingDouble(s -> dist(r.dbl("lat"), r.dbl("lng"), s)));
                List<Object> list = new ArrayList<>();
                for (Station s : sorted) list.add(stationOut(s, r.dbl("lat"), r.dbl("lng")));
                return m("data", list, "battery", b == null ? null : batteryOut(b));
            }
            case "electricityend/getstationsingle": {
                Station s = find(d.stations, x -> x.zddm.equals(r.s("zddm")));
                if (s == null) throw new Fail("站点不存在");
                return m("data", stationOut(s, r.dbl("lat"), r.dbl("lon")));
            }
            case "electricityend/getbatteryinfo": {
                Battery b = battery(me(r));
                if (b == null) throw new Fail("您还未绑定电池账号", m("battery_data", ""));
                return batteryOut(b);
            }
            case "electricitynew/getrecord": {
                Battery b = battery(me(r));
                List<Object> list = new ArrayList<>();
                if (b != null) for (Map<String, String> x : b.records) list.add(0, x);
                return nonEmpty(list, "暂无换电记录");
            }
            case "electricitynew/batteryaccount": {
                User u = me(r);
                if (r.i("type") == 2) {
                    if (u.battery == null) throw new Fail("暂无绑定的电池账号");
                    u.battery = null;
                    return ok(r, "解绑成功");
                }
                if (u.battery != null) throw new Fail("请先解绑当前电池账号");
                Battery b = find(d.batteries, x -> x.account.equals(r.s("account")));
                if (b == null || !b.password.equals(r.s("password"))) throw new Fail("账号或密码错误");
                if (find(d.users, x -> b.account.equals(x.battery)) != null) throw new Fail("该电池账号已被绑定");
                u.battery = b.account;
                return ok(r, "绑定成功");
            }
            case "electricityend/opendoor":
                return openDoor(r);
            // ---- notices and messages
            case "notice/get_message": {
                if ("3".equals(r.s("type"))) return useRecords(me(r));
                List<Object> list = new ArrayList<>();
                d.notices.forEach(list::add);
                return nonEmpty(list, "暂无公告");
            }
            case "notice/get_messagetk":
            case "notice/system_message": {
                User u = me(r);
                List<Object> list = new ArrayList<>();
                for (JsonElement e : d.messages) {
                    JsonObject msg = e.getAsJsonObject().deepCopy();
                    boolean done = u.handled.contains(msg.get("id").getAsInt());
                    msg.addProperty("handle_status", done ? 20 : 10);
                    if (r.route.endsWith("message") || msg.get("tank_type").getAsInt() > 0 && !done) list.add(msg);
                }
                return m("notice", list);
            }
            case "notice/message_handle": {
                if (find(d.messages, e -> e.getAsJsonObject().get("id").getAsInt() == r.i("id")) == null) throw new Fail("消息不存在");
                me(r).handled.add(r.i("id"));
                return ok(r, "已处理");
            }
            default:
                throw new Fail("接口不存在", NOT_FOUND);
        }
    }

    // ---------------------------------------------------------------- accounts

    private User me(Req r) {
        String t = r.s("token");
        if (t != null && !t.isEmpty() && !"null".equals(t)) {
            if (!tokens.containsKey(t)) throw new Fail("登录已过期，请重新登录");
            lastUser = tokens.get(t);
        }
        if (lastUser == 0) throw new Fail("请先登录");
        return user(lastUser);
    }

    private String session(User u) {
        u.token = hex(16);
        tokens.put(u.token, u.id);
        lastUser = u.id;
        return u.token;
    }

    private void device(User u, String dev) {
        if (dev == null || dev.isEmpty()) return;
        for (User o : d.users) o.devices.remove(dev);
        u.devices.add(dev);
    }

    private User newUser(String mobile) {
        User u = new User();
        u.id = seq++;
        u.username = u.mobile = mobile;
        d.users.add(u);
        return u;
    }

    private User byName(String name) {
        return find(d.users, u -> u.username.equals(name) || u.mobile != null && u.mobile.equals(name));
    }

    private static String mobile(String m) {
        if (m == null || !m.trim().matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return m.trim();
    }

    private static void idCard(String card) {
        if (card == null || !card.matches("\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
    }

    private Map<String, Object> userInfo(User u, String token) {
        return m("id", u.id, "userid", u.id, "username", u.username, "nickname", u.nickname, "mobile", u.mobile, "avatar", u.avatar,
                "real_name", u.real_name, "id_card", u.id_card, "token", token, "isbind", 1);
    }

    private static Map<String, Object> identity(User u) {
        return m("real_name", u.real_name, "id_card", u.id_card, "address", u.address);
    }

    // ---------------------------------------------------------------- catalogue

    private Object catalogue(int city) {
        List<Object> zu = new ArrayList<>(), mai = new ArrayList<>();
        for (Goods g : d.goods) {
            double rent = 0, buy = 0;
            for (Spec s : g.specs) {
                if (area(s.area).city != city) continue;
                double month = num(s.lease.get("2"));
                if (month > 0 && (rent == 0 || month < rent)) rent = month;
                if (s.buy != null && (buy == 0 || num(s.buy) < buy)) buy = num(s.buy);
            }
            if (rent > 0) zu.add(shopItem(g, rent));
            if (buy > 0) mai.add(shopItem(g, buy));
        }
        return m("bannerlist", d.banners, "zucar", zu, "maicar", mai);
    }

    private static Object shopItem(Goods g, double price) {
        return m("id", g.id, "name", g.name, "imagess", g.image, "opo", g.opo, "price", money(price));
    }

    private Object detail(Req r) {
        Goods g = goods(r.i("goods_id"));
        if (g == null) throw new Fail("商品不存在");
        String type = String.valueOf(r.s("type"));
        boolean lease = type.equals("1") || type.equals("lease"), buy = type.equals("2") || type.equals("buy");
        Map<Integer, Object> cars = new LinkedHashMap<>();
        for (Spec s : g.specs) {
            Area a = area(s.area);
            if (r.i("city") > 0 && a.city != r.i("city") || lease && s.lease.isEmpty() || buy && s.buy == null) continue;
            Map<Integer, Object> terms = new LinkedHashMap<>(), services = new LinkedHashMap<>();
            for (String key : s.lease.keySet()) {
                int id = Integer.parseInt(key);
                terms.put(id, m("lease_id", id, "lease_name", term(id).name, "lease_price", s.lease.get(key)));
            }
            for (Service v : d.services)
                if (v.area == a.id && v.kind == 0) services.put(v.id, m("service_id", v.id, "name", v.name, "number", stock(s.id, v.id), "area_station", a.stations));
            cars.put(s.id, m("spec_id", s.id, "area_id", a.id, "area_name", a.name, "buy_info", s.buy,
                    "lease_info", m("benchmark_price", s.benchmark, "detect_cost", s.detect, "lease", terms), "service", services));
        }
        if (cars.isEmpty()) throw new Fail(lease ? "当前城市暂无可租车辆" : "当前城市暂无可售车辆");
        int sold = 0;
        for (Order o : d.orders) if (goodsOf(o.spec) == g && o.status != 6) sold++;
        return m("name", g.name, "sales_actual", g.sales + sold, "sales_initial", g.sales, "description", g.description, "image", g.image, "banner", g.banner,
                "content", g.content, "leasing_instructions", g.leasing_instructions, "common_problem", g.common_problem, "market_price", g.market_price, "car", cars);
    }

    private int stock(int spec, int service) {
        int n = 0;
        for (Car c : d.cars) if (free(c) && c.spec == spec && c.service == service) n++;
        return n;
    }

    private static boolean free(Car c) { return !c.own && c.owner == 0 && c.order == 0; }

    private Object findCar(String code) {
        Car c = find(d.cars, x -> !x.own && (code.equalsIgnoreCase(x.code) || code.equalsIgnoreCase(x.car_number)));
        if (c == null) throw new Fail("未找到该车辆");
        Goods g = goodsOf(c.spec);
        Spec s = spec(c.spec);
        Service v = service(c.service);
        Map<String, Object> out = m("show", free(c) ? 1 : 0, "car", m("id", c.id, "name", g.name, "image", g.image, "car_number", c.car_number,
                "price", s.lease.get("2"), "buy_price_new", s.buy, "type", s.buy == null ? "lease" : s.lease.isEmpty() ? "buy" : "all",
                "city_id", area(s.area).city, "spec_id", s.id, "service_id", v.id, "goods_id", g.id),
                "company", Arrays.asList(m("title", "服务点", "name", v.name, "value", v.address), m("title", "联系电话", "name", v.linkman, "value", v.phone)));
        if (!free(c)) {
            String n = user(c.owner > 0 ? c.owner : order(c.order).user).username;
            out.put("belong_user", m("username", n.substring(0, 3) + "****" + n.substring(n.length() - 4)));
        }
        return out;
    }

    // ---------------------------------------------------------------- orders

    private Order newOrder(Req r, User u) {
        boolean lease = !"buy".equals(r.s("type"));
        Spec s = spec(r.i("spec_id"));
        if (s == null) throw new Fail("请选择区域");
        Service v = service(r.i("service_id"));
        if (v == null || v.area != s.area) throw new Fail("请选择服务点");
        if (lease ? s.lease.isEmpty() : s.buy == null) throw new Fail(lease ? "该车型不支持租赁" : "该车型不支持购买");
        if (lease && s.lease.get("" + r.i("lease_id")) == null) throw new Fail("请选择租期");
        if (lease && u.face == 0) throw new Fail("请先完成实名认证", m("type", 1, "msg", "请先完成实名认证"));
        Car c;
        if (r.s("car_id") != null) {
            c = car(r.i("car_id"));
            if (c == null || c.spec != s.id) throw new Fail("车辆不存在");
            if (!free(c)) throw new Fail("该车辆已被租用");
            if (find(area(s.area).stations, st -> st.id == r.i("station_id")) == null) throw new Fail("请选择提车点");
        } else {
            c = find(d.cars, x -> free(x) && x.spec == s.id && x.service == v.id);
            if (c == null) throw new Fail("库存不足");
        }
        Order o = new Order();
        o.id = seq++;
        o.user = u.id;
        o.car = c.id;
        c.order = o.id;
        o.spec = s.id;
        o.service = v.id;
        o.lease = lease ? r.i("lease_id") : 0;
        o.type = lease ? "lease" : "buy";
        o.status = 1;
        created(o, System.currentTimeMillis());
        d.orders.add(o);
        return o;
    }

    /** Pays the purchase, or for a lease the deposit as the chosen deposit type says. */
    private Object orderPay(Req r) {
        Order o = myOrder(r);
        if (o.status != 1) throw new Fail("订单状态已变更，请刷新");
        o.platform = r.s("platform") == null ? "aliapp" : r.s("platform");
        if ("buy".equals(o.type)) {
            o.fq = r.i("fq_num");
            return payData(o, o.platform, buyPrice(o), "购车款", () -> payBuy(o));
        }
        int cash = r.s("cashtype") == null ? -1 : r.i("cashtype");
        boolean ant = r.route.endsWith("_ant");
        if (!ant && returnType(cash) == null) throw new Fail("请选择押金方式");
        o.cashtype = cash;
        if (cash == 20 || cash == 30) {
            String[] imgs = String.valueOf(r.s("cashimages")).split(",");
            if (imgs.length != 2 || !uploads.containsKey(imgs[0]) || !uploads.containsKey(imgs[1])) throw new Fail("请上传凭证照片");
            if (r.s("cashexplain") == null || r.s("cashexplain").trim().isEmpty()) throw new Fail("请填写说明");
        }
        if (cash == 20 || cash == 30 || cash == 100) {
            o.deposit = true;
            return m("data", (cash == 100 ? "已免押金" : "押金凭证已提交") + "，请在订单中支付租金");
        }
        Spec s = spec(o.spec);
        return payData(o, o.platform, num(s.benchmark) + num(s.detect) + (ant ? rent(o) : 0), "押金", () -> {
            long now = System.currentTimeMillis();
            payDeposit(o, now);
            if (ant) payRent(o, now);
        });
    }

    private void payDeposit(Order o, long time) {
        Spec s = spec(o.spec);
        o.deposit = true;
        bill(o, "押金", num(s.benchmark), time);
        bill(o, "检测费", num(s.detect), time);
    }

    /** The rent is paid: the lease waits for the user to receive the bike. */
    private void payRent(Order o, long time) {
        o.status = 2;
        bill(o, "租金（" + term(o.lease).name + "）", rent(o), time);
    }

    private double buyPrice(Order o) {
        return num(spec(o.spec).buy) / Math.max(1, o.fq);
    }

    private void payBuy(Order o) {
        o.status = 2;
        o.fqPaid = o.fq > 1 ? 1 : 0;
        bill(o, o.fq > 1 ? "分期付款 1/" + o.fq : "购车款", buyPrice(o), System.currentTimeMillis());
    }

    /** Pays what the order owes next: the rest of a new order, a lease renewal, or an instalment. */
    private Object afterPay(Req r) {
        Order o = myOrder(r);
        if (r.s("platform") != null) o.platform = r.s("platform");
        boolean lease = "lease".equals(o.type);
        if (o.status == 1 && !lease) return payData(o, o.platform, buyPrice(o), "购车款", () -> payBuy(o));
        if (o.status == 1) {
            Spec s = spec(o.spec);
            double deposit = o.deposit ? 0 : num(s.benchmark) + num(s.detect);
            return payData(o, o.platform, deposit + rent(o), "租金", () -> {
                long now = System.currentTimeMillis();
                if (!o.deposit) payDeposit(o, now);
                payRent(o, now);
            });
        }
        if (o.status == 3 && lease) return payData(o, o.platform, rent(o), "续租", () -> extend(o, o.lease));
        if (o.status != 3 || o.fqPaid >= o.fq) throw new Fail("该订单无需支付");
        return payData(o, o.platform, buyPrice(o), "分期付款", () -> {
            o.fqPaid++;
            if (o.fqPaid == o.fq) o.status = 5;
            bill(o, "分期付款 " + o.fqPaid + "/" + o.fq, buyPrice(o), System.currentTimeMillis());
        });
    }

    /**
     * The payment parameters for the app's pay SDK. The order changes only when the payment
     * platform reports the payment (notifyPaid), as it would call the server back.
     */
    private Map<String, Object> payData(Order o, String platform, double amount, String subject, Runnable onPaid) {
        unpaid.add(onPaid);
        String no = o.no + "-" + o.bills.size() + "-" + unpaid.size();
        if ("wxapp".equals(platform))
            return m("data", "", "appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", "wx" + no, "package", "Sign=WXPay",
                    "noncestr", hex(8), "timestamp", "" + System.currentTimeMillis() / 1000, "sign", hex(16));
        return m("data", "app_id=2021000000000000&method=alipay.trade.app.pay&biz_content=" + enc("{\"out_trade_no\":\"" + no
                + "\",\"total_amount\":\"" + money(amount) + "\",\"subject\":\"" + subject + "\"}") + "&sign_type=RSA2&sign=" + hex(16));
    }

    private void receive(Order o) {
        if (o.status != 2) throw new Fail("当前订单不可确认收货");
        if ("lease".equals(o.type)) {
            o.status = 3;
            o.endMs = System.currentTimeMillis() + term(o.lease).days * DAY;
        } else {
            car(o.car).owner = o.user;
            o.status = o.fqPaid < o.fq ? 3 : 5;
        }
        if (user(o.user).nowcar == 0) user(o.user).nowcar = o.car;
    }

    private void extend(Order o, int lease) {
        o.lease = lease;
        o.endMs = Math.max(o.endMs, System.currentTimeMillis()) + term(lease).days * DAY;
        bill(o, "续租（" + term(lease).name + "）", rent(o), System.currentTimeMillis());
    }

    /** The lease's end day, or "-" before it starts. */
    private static String end(Order o) { return o.endMs == 0 ? "-" : day(o.endMs); }

    private static Order inUse(Order o, String msg) {
        if (!"lease".equals(o.type) || o.status != 3) throw new Fail(msg);
        return o;
    }

    private double rent(Order o) { return num(spec(o.spec).lease.get("" + o.lease)); }

    private double refund(Order o) {
        double dep = 0;
        for (Bill b : o.bills) if (b.order_type_cn.equals("押金")) dep += num(b.pay_price);
        return Math.max(0, dep - num(spec(o.spec).detect));
    }

    private void release(Order o) {
        Car c = car(o.car);
        c.order = 0;
        c.sons.clear();
        for (User u : d.users) if (u.nowcar == c.id) u.nowcar = 0;
    }

    private void bill(Order o, String what, double amount, long time) {
        Bill b = new Bill();
        b.createtime = fmt(time);
        b.order_type_cn = what;
        b.pay_price = money(amount);
        b.order_status = amount < 0 ? "已退款" : "已支付";
        o.bills.add(b);
    }

    private static double paid(Order o) {
        double paid = 0;
        for (Bill b : o.bills) paid += num(b.pay_price);
        return paid;
    }

    private static void created(Order o, long time) {
        o.created = fmt(time);
        o.no = "LV" + new SimpleDateFormat("yyyyMMddHHmm").format(new Date(time)) + o.id;
    }

    private static int listStatus(Order o) { return o.status == 6 ? 20 : o.status == 5 ? 30 : 10; }

    private static String statusCn(Order o) {
        boolean lease = "lease".equals(o.type);
        String[] cn = {"", lease && o.deposit ? "待支付租金" : "待付款", "待收货", lease ? "租赁中" : "分期还款中", "", "已完成", "已取消"};
        return cn[o.status];
    }

    private Map<String, Object> orderOut(Order o) {
        Goods g = goodsOf(o.spec);
        Spec s = spec(o.spec);
        boolean lease = "lease".equals(o.type);
        double rent = rent(o), dep = lease ? num(s.benchmark) : 0, detect = lease ? num(s.detect) : 0, total = lease ? rent + dep + detect : num(s.buy);
        List<String> buttons = new ArrayList<>();
        if (o.status == 1) Collections.addAll(buttons, "取消订单", "支付");
        if (o.status == 2) buttons.add("确认收货");
        if (o.status == 3) Collections.addAll(buttons, lease ? new String[]{"续租", "归还"} : new String[]{"支付"});
        if ((o.status == 3 || o.status == 5) && !o.bills.isEmpty()) buttons.add("账单");
        return m("id", o.id, "order_no", o.no, "type", o.type, "order_type", lease ? 10 : 40, "order_cn", lease ? "租赁" : "购买",
                "goods_name", g.name, "image", g.image, "description", g.description, "area_name", area(s.area).name, "service_name", service(o.service).name,
                "goods_price", money(lease ? rent : total), "total_price", money(total), "datum_price", money(dep), "check_price", money(detect),
                "lease_price", lease ? money(rent) : null, "lease_time", lease ? term(o.lease).name : null, "custom_order_status_cn", statusCn(o),
                "order_status", listStatus(o), "order_pay_cn", o.status == 1 ? "应付款" : "实付款",
                "pay_price", money(o.status != 1 ? paid(o) : lease ? rent + (o.deposit ? 0 : dep + detect) : total), "platform", o.platform,
                "create_time", o.created, "createtime", o.created, "endtime", end(o), "show_buttons", buttons, "user", m("username", user(o.user).username));
    }

    private Order myOrder(Req r) { return myOrder(r, r.i("order_id")); }

    private Order myOrder(Req r, int id) {
        User u = me(r);
        Order o = order(id);
        if (o == null || o.user != u.id) throw new Fail("订单不存在");
        return o;
    }

    /** A one-page PDF naming the contract's order, vehicle and term. */
    private byte[] contractFile(int id) {
        Order o = order(id);
        if (o == null || !o.contract) return null;
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 60 780 Td 20 TL");
        for (String l : new String[]{"Lease Contract", "Contract No. " + o.no, "Vehicle VIN: " + car(o.car).vin, "Signed: " + o.created,
                "Valid until: " + end(o), "Status: " + (o.status == 5 ? "ended" : "in force")})
            text.append(" (").append(l).append(") Tj T*");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + (text.length() + 3) + " >>\nstream\n" + text + " ET\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- cars

    /** Cars the user may ride: received leases, bought and own cars, and cars shared with them. */
    private boolean usable(User u, Car c) {
        Order o = order(c.order);
        return c.owner == u.id || c.sons.contains(u.id) || o != null && o.status == 3 && o.user == u.id;
    }

    private boolean visible(User u, Car c) {
        Order o = order(c.order);
        return usable(u, c) || o != null && o.user == u.id && o.status < 5;
    }

    private Car current(User u) {
        Car c = car(u.nowcar);
        if (c == null || !usable(u, c)) c = find(d.cars, x -> usable(u, x));
        u.nowcar = c == null ? 0 : c.id;
        return c;
    }

    private String stop(Car c) {
        Order o = order(c.order);
        return o != null && "lease".equals(o.type) && o.status == 3 && o.endMs < System.currentTimeMillis() ? "20" : "10";
    }

    private Object myCars(User u, boolean own) {
        Car cur = current(u);
        List<Object> list = new ArrayList<>();
        for (Car c : d.cars) {
            if (own != c.own || !visible(u, c)) continue;
            Order o = order(c.order);
            boolean mine = mine(u, c);
            List<Object> buttons = new ArrayList<>();
            if (o != null && mine && o.status == 1) buttons.add(btn("去确认", 40, 2));
            if (o != null && mine && o.status == 2) buttons.add(btn("确认收货", 50, 2));
            if (usable(u, c) && c != cur) buttons.add(btn("设为当前", 10, 2));
            if (mine && !own && usable(u, c)) buttons.add(c.sons.isEmpty() ? btn("家人共享", 20, 2) : btn("取消共享", 30, 2));
            if (mine && o != null && o.status == 3 && "lease".equals(o.type)) Collections.addAll(buttons, btn("续租", 60, 1), btn("归还", 70, 1));
            if (own) buttons.add(btn("删除车辆", 90, 1));
            List<String> sons = new ArrayList<>();
            for (int id : c.sons) {
                User son = user(id);
                sons.add(son.real_name != null ? son.real_name : son.username);
            }
            Service v = service(c.service);
            Goods g = goodsOf(c.spec);
            list.add(m("id", c.id, "order_id", o == null ? 0 : o.id, "goods_name", g.name, "image", g.image,
                    "area_name", area(v.area).name, "service_name", v.name, "car_number", c.car_number, "end_time", o == null ? "-" : end(o),
                    "isstop", stop(c), "sonname", sons.isEmpty() ? "无" : String.join(",", sons), "order_type", o == null ? "自有" : "lease".equals(o.type) ? "租赁" : "购买",
                    "have_status", 0, "lease_status", 0, "buttons", buttons));
        }
        return nonEmpty(list, "暂无车辆");
    }

    /** The user's own car, or the lease or purchase is theirs (not a car shared with them). */
    private boolean mine(User u, Car c) {
        Order o = order(c.order);
        return c.owner == u.id || o != null && o.user == u.id;
    }

    private static Map<String, Object> btn(String cn, int status, int station) {
        return m("buttons_cn", cn, "buttons_status", status, "station", station, "station_status", 1);
    }

    /** A MyCar button: 10 make current, 20/30 share with family or stop, 50 confirm receipt, 90 delete an own car. */
    private void carOperate(Req r) {
        User u = me(r);
        Car c = car(r.i("carid"));
        boolean own = r.route.endsWith("mycardata");
        if (c == null || c.own != own || !visible(u, c)) throw new Fail("车辆不存在");
        Order o = order(c.order);
        boolean mine = mine(u, c);
        int type = r.i("type");
        if (type == 10 && usable(u, c)) {
            u.nowcar = c.id;
            r.msg = "设置成功";
        } else if (type == 90 && own) {
            d.cars.remove(c);
            r.msg = "删除成功";
        } else if ((type == 20 || type == 30) && !own && mine && usable(u, c)) {
            List<Integer> ids = new ArrayList<>();
            for (String s : String.valueOf(r.s("sonid")).split(","))
                if (type == 20 && s.trim().matches("\\d+") && u.family.contains(Integer.parseInt(s.trim()))) ids.add(Integer.parseInt(s.trim()));
            if (type == 20 && ids.isEmpty()) throw new Fail("请选择家人");
            c.sons = ids;
            r.msg = type == 20 ? "共享成功" : "已取消共享";
        } else if (type == 50 && mine && o != null) {
            receive(o);
            r.msg = "已确认收货";
        } else {
            throw new Fail("暂不支持该操作");
        }
    }

    private Object control(Req r) {
        User u = me(r);
        String type = r.s("type");
        Car c = current(u);
        if (c == null) throw new Fail("暂无车辆");
        if ("jimilocationuser".equals(type)) return d.track.get(d.track.size() - 1);
        if ("jimitrack".equals(type)) return d.track;
        if ("20".equals(stop(c))) throw new Fail("车辆已到期");
        record(r, c);
        if ("setblue".equals(type)) {
            c.key = newKey();
            r.msg = "蓝牙钥匙已更新";
            return c.key;
        }
        used(u, c);
        r.msg = "指令已发送";
        return Collections.singletonList(m("type", type, "imei", c.imei));
    }

    private void record(Req r, Car c) {
        List<String> q = new ArrayList<>();
        r.p.forEach((k, v) -> {
            if (!k.equals("token")) q.add(k + "=" + v);
        });
        if (c != null) q.add("imei=" + c.imei);
        commands.add(q.isEmpty() ? r.raw : r.raw + "?" + String.join("&", q));
    }

    private void used(User u, Car c) { uses.add(new long[]{u.id, c.id, System.currentTimeMillis()}); }

    private String newKey() { return "" + (10000000 + random.nextInt(90000000)); }

    private Object useRecords(User u) {
        List<Object> list = new ArrayList<>();
        for (long[] x : uses) {
            Car c = car((int) x[1]);
            if (c != null && (x[0] == u.id || visible(u, c)))
                list.add(0, m("username", user((int) x[0]).username, "car_number", c.car_number, "image", goodsOf(c.spec).image, "createtime", fmt(x[2])));
        }
        return nonEmpty(list, "暂无使用记录");
    }

    // ---------------------------------------------------------------- battery swap

    private Battery battery(User u) { return find(d.batteries, b -> b.account.equals(u.battery)); }

    private static Object batteryOut(Battery b) {
        return m("dcdm", b.dcdm, "soc", b.soc, "battery_data", m("account", b.account, "password", b.password, "status", 1));
    }

    private static double dist(double lat, double lng, Station s) {
        double r = Math.PI / 180, a = Math.sin((s.zdwd - lat) * r / 2), b = Math.sin((s.zdjd - lng) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat * r) * Math.cos(s.zdwd * r) * b * b));
    }

    private static Object stationOut(Station s, double lat, double lng) {
        long metres = Math.round(dist(lat, lng, s));
        return m("zddm", s.zddm, "zdmc", s.zdmc, "zddz", s.zddz, "zdwd", s.zdwd, "zdjd", s.zdjd, "distance", "" + metres,
                "distanceloc", metres < 1000 ? metres + "m" : String.format(Locale.ROOT, "%.1fkm", metres / 1000.0), "full_count_60", s.full_count_60,
                "not_full_count_60", s.not_full_count_60, "full_count_48", s.full_count_48, "not_full_count_48", s.not_full_count_48, "iscon", s.iscon);
    }

    /** Opening a cabinet swaps the user's battery for a full one of the same voltage. */
    private Object openDoor(Req r) {
        User u = me(r);
        String code = String.valueOf(r.s("jgdm")).trim().toUpperCase(Locale.ROOT);
        Station st = find(d.stations, s -> s.cabinets.contains(code));
        if (st == null) throw new Fail("未识别的换电柜");
        Battery b = battery(u);
        if (b == null) throw new Fail("请先绑定电池账号");
        if (st.iscon == 0) throw new Fail("该换电站暂停服务");
        boolean v60 = b.dcdm.startsWith("BT60");
        if ((v60 ? st.full_count_60 : st.full_count_48) == 0) throw new Fail("该柜暂无满电电池");
        if (v60) {
            st.full_count_60--;
            st.not_full_count_60++;
        } else {
            st.full_count_48--;
            st.not_full_count_48++;
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("old", b.dcdm);
        b.dcdm = (v60 ? "BT60-" : "BT48-") + (seq++);
        rec.put("new", b.dcdm);
        rec.put("date", fmt(System.currentTimeMillis()));
        b.records.add(rec);
        b.soc = "100%";
        r.msg = "柜门已打开，请放入旧电池并取出满电电池";
        return m("data", b.dcdm);
    }

    // ---------------------------------------------------------------- lookups and helpers

    private static <T> T find(Iterable<T> items, Predicate<T> p) {
        for (T t : items) if (p.test(t)) return t;
        return null;
    }

    private User user(int id) { return find(d.users, u -> u.id == id); }

    private Car car(int id) { return find(d.cars, c -> c.id == id); }

    private Order order(int id) { return find(d.orders, o -> o.id == id); }

    private City city(int id) { return find(d.cities, c -> c.id == id); }

    private Area area(int id) { return find(d.areas, a -> a.id == id); }

    private Service service(int id) { return find(d.services, s -> s.id == id); }

    private Goods goods(int id) { return find(d.goods, g -> g.id == id); }

    private Goods goodsOf(int spec) { return find(d.goods, g -> find(g.specs, s -> s.id == spec) != null); }

    private Spec spec(int id) {
        Goods g = goodsOf(id);
        return g == null ? null : find(g.specs, s -> s.id == id);
    }

    private Term term(int id) { return d.leaseTerms.get("" + id); }

    /** The city sent, or the default city when it is none of ours. */
    private int cityOr(Req r) { return city(r.i("city")) == null ? d.defaultCity : r.i("city"); }

    private JsonElement returnType(int cash) {
        return find(d.returnTypes, e -> e.getAsJsonObject().get("cashtype").getAsInt() == cash);
    }

    private static Object ok(Req r, String msg) {
        r.msg = msg;
        return null;
    }

    private static List<Object> nonEmpty(List<Object> list, String msg) {
        if (list.isEmpty()) throw new Fail(msg);
        return list;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static double num(String s) { return s == null || s.isEmpty() ? 0 : Double.parseDouble(s); }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    private static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }
}
