// Stand-in for the app's back-end servers (api.example, tv.example, tv.service.example, server.example,
// video-service.example, media.example), which can't be had. Answers by path on 127.0.0.1, reached through the
// JVM proxy properties; data from data.json, media from ../media. The pay endpoints are a billing stand-in:
// an order is paid only when markPaid() is called.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    static final String DATA = "stubs/server/stubserver/data.json", MEDIA = "stubs/server/media/";
    static final String M = "http://media.example/", CN = "一二三四五六七八九";
    static final DateTimeFormatter SEC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Course {
        String id, name;
        int videos, paidFrom;
        List<Course> subs = new ArrayList<>();
    }

    static class User {
        int uid;
        String phone;
        List<String> collect = new ArrayList<>();
        JSONArray records = new JSONArray();
    }

    static class Order {
        String no, module;
        int uid, months;
        LocalDate start;
        boolean paid;
    }

    static class Bad extends RuntimeException {
        Bad(String msg) { super(msg); }
    }

    private final File dir = new File(System.getProperty("user.dir"));
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JSONObject data;
    private final Map<String, Course> courses = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Random random = new Random();
    private JSONObject release;
    private int seq;

    private StubServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, DATA).toPath()), StandardCharsets.UTF_8));
        JSONArray ps = data.getJSONArray("parents");
        for (int i = 0; i < ps.length(); i++) {
            addParent(ps.getJSONArray(i).getString(0), ps.getJSONArray(i).getString(1), ps.getJSONArray(i).getInt(2));
        }
        JSONObject g = data.getJSONObject("generated");
        for (int i = 0; i < g.getInt("count"); i++) {
            addParent(String.valueOf(g.getInt("from") + i), g.getString("name") + (i + 1), g.getInt("subs"));
        }
        JSONObject cat = data.getJSONObject("category");
        JSONArray topics = cat.getJSONArray("topics");
        String levels = cat.getString("levels");
        for (int i = 0; i < levels.length() * topics.length(); i++) {
            add(String.valueOf(cat.getInt("from") + i), levels.charAt(i / topics.length()) + "级" + topics.getString(i % topics.length()));
        }
        JSONArray us = data.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject o = us.getJSONObject(i);
            User u = addUser(o.getInt("uid"), o.getString("phone"));
            JSONArray col = o.optJSONArray("collect"), rec = o.optJSONArray("records");
            for (int k = 0; col != null && k < col.getInt(1); k++) {
                u.collect.add(String.valueOf(col.getInt(0) + k));
            }
            for (int k = 0; rec != null && k < rec.getInt(1); k++) {
                JSONObject v = video(courses.get(rec.getString(0)), k + 1, false);
                LocalDateTime t = LocalDateTime.parse(rec.getString(2), SEC).minusDays(k);
                u.records.put(new JSONObject().put("id", v.get("id")).put("name", v.get("name"))
                        .put("fileurl", v.get("fileurl")).put("icon", v.get("imageUrl")).put("time", t.format(SEC)));
            }
        }
        release = data.getJSONObject("release");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static StubServer start() throws IOException {
        StubServer s;
        try {
            s = new StubServer();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Billing stand-in: the only way an order becomes paid. */
    public synchronized void markPaid(String outTradeNo) {
        if (!orders.containsKey(outTradeNo)) {
            throw new IllegalArgumentException("no order " + outTradeNo);
        }
        orders.get(outTradeNo).paid = true;
    }

    public synchronized void publishRelease(int version, String fileurl, String content) throws Exception {
        release = new JSONObject().put("version", version).put("fileurl", fileurl).put("content", content);
    }

    private void addParent(String id, String name, int subs) throws Exception {
        Course c = add(id, name);
        for (int i = 1; i <= subs; i++) {
            c.subs.add(add(String.valueOf(Integer.parseInt(id) * 10 + i), name + "·第" + CN.charAt(i - 1) + "讲"));
        }
    }

    private Course add(String id, String name) throws Exception {
        Course c = new Course();
        c.id = id;
        c.name = name;
        courses.put(id, c);
        JSONObject vs = data.getJSONObject("videos");
        JSONArray v = vs.has(id) ? vs.getJSONArray(id) : vs.getJSONArray("default");
        c.videos = v.getInt(0);
        c.paidFrom = v.getInt(1);
        return c;
    }

    private User addUser(int uid, String phone) {
        User u = new User();
        u.uid = uid;
        u.phone = phone;
        users.put(uid, u);
        return u;
    }

    private JSONObject video(Course c, int i, boolean vip) throws Exception {
        String id = c.id + String.format("%02d", i);
        return new JSONObject().put("id", id).put("name", c.name + " 第" + i + "集").put("fileurl", M + "video/v" + id + ".mp4")
                .put("is_free", c.paidFrom > 0 && i >= c.paidFrom ? 1 : 0).put("is_pay", vip ? 1 : 0)
                .put("imageUrl", M + "cover/v" + id + ".png");
    }

    private JSONObject item(Course c) throws Exception {
        String content = c.subs.isEmpty() ? "共" + c.videos + "集" : "共" + c.subs.size() + "个专题";
        return new JSONObject().put("id", c.id).put("name", c.name).put("icon", M + "img/" + data.getString("course_icon"))
                .put("content", content);
    }

    /** End of the user's VIP (latest end of a paid order), or null when none is active. */
    private LocalDate vipEnd(int uid) {
        LocalDate end = null;
        for (Order o : orders.values()) {
            LocalDate e = o.start.plusMonths(o.months);
            if (o.paid && o.uid == uid && e.isAfter(LocalDate.now()) && (end == null || e.isAfter(end))) {
                end = e;
            }
        }
        return end;
    }

    private static String req(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) {
            throw new Bad("缺少参数" + k);
        }
        return v;
    }

    private static int num(Map<String, String> p, String k) {
        try {
            return Integer.parseInt(req(p, k));
        } catch (NumberFormatException e) {
            throw new Bad("参数错误：" + k);
        }
    }

    private static JSONObject ok(String msg) throws Exception {
        return new JSONObject().put("code", 200).put("msg", msg);
    }

    private static JSONObject page(List<JSONObject> all, Map<String, String> p) throws Exception {
        int page = num(p, "page"), nums = num(p, "nums");
        if (page < 1 || nums < 1) {
            throw new Bad("参数错误：page/nums");
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * nums; i < Math.min(all.size(), page * nums); i++) {
            out.put(all.get(i));
        }
        return ok("成功").put("lists", out).put("count", all.size()).put("pages", Math.max(1, (all.size() + nums - 1) / nums));
    }

    private boolean codeOk(Map<String, String> p, String phone) {
        String[] c = codes.get(req(p, "verifycode_id"));
        return c != null && c[0].equals(req(p, "verifycode")) && (phone == null || c[1].equals(phone));
    }

    private JSONObject api(String name, Map<String, String> p) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        String today = LocalDate.now().toString();
        switch (name) {
            case "Index/Typography": {
                JSONArray ps = data.getJSONArray("posters");
                for (int i = 0; i < ps.length(); i++) {
                    JSONObject o = ps.getJSONObject(i);
                    list.add(new JSONObject().put("id", o.get("id")).put("cid", o.get("cid"))
                            .put("name", courses.get(o.getString("cid")).name).put("icon", M + "img/" + o.get("icon")));
                }
                return page(list, p);
            }
            case "Course/collection": {
                User u = users.get(num(p, "uid"));
                for (String id : u == null ? new ArrayList<String>() : u.collect) {
                    list.add(item(courses.get(id)));
                }
                return page(list, p);
            }
            case "Video/videoList": {
                Course c = courses.get(req(p, "courseid"));
                boolean vip = p.containsKey("uid") && vipEnd(num(p, "uid")) != null;
                for (int i = 1; c != null && i <= c.videos; i++) {
                    list.add(video(c, i, vip));
                }
                return page(list, p);
            }
            case "Video/record": {
                User u = users.get(num(p, "uid"));
                for (int i = 0; u != null && i < u.records.length(); i++) {
                    list.add(u.records.getJSONObject(i));
                }
                return page(list, p);
            }
            case "Course/subCourse": {
                Course c = courses.get(req(p, "courseid"));
                for (Course s : c == null ? new ArrayList<Course>() : c.subs) {
                    list.add(new JSONObject().put("id", s.id).put("name", s.name).put("icon", M + "img/" + data.get("course_icon")));
                }
                return page(list, p);
            }
            case "Course/search": {
                String key = p.get("keyword");
                if (key == null || key.trim().isEmpty()) {
                    throw new Bad("请输入搜索关键词");
                }
                for (Course c : courses.values()) {
                    if (c.name.contains(key.trim())) {
                        list.add(item(c));
                    }
                }
                return page(list, p);
            }
            case "User/sentCode": {
                String phone = req(p, "phone");
                if (!phone.matches("\\d{11}")) {
                    throw new Bad("手机号码格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000)), id = String.valueOf(++seq);
                codes.put(id, new String[]{code, phone});
                return ok("发送成功").put("verifycode", code).put("verifycode_id", id);
            }
            case "User/login": {
                String phone = req(p, "phone");
                if (!codeOk(p, phone)) {
                    return new JSONObject().put("code", 401).put("msg", "验证码错误");
                }
                User u = null;
                for (User x : users.values()) {
                    u = phone.equals(x.phone) ? x : u;
                }
                u = u != null ? u : addUser(Collections.max(users.keySet()) + 1, phone);
                return ok("登录成功").put("data", new JSONObject().put("uid", u.uid)
                        .put("vip_sta", vipEnd(u.uid) != null ? 1 : 0).put("phone", u.phone));
            }
            case "User/updatePhone": {
                String phone = req(p, "new_phone");
                User u = users.get(num(p, "uid"));
                if (!phone.matches("\\d{11}") || u == null) {
                    throw new Bad(u == null ? "用户不存在" : "手机号码格式不正确");
                }
                if (!codeOk(p, null)) {
                    return new JSONObject().put("code", 401).put("msg", "验证码错误");
                }
                u.phone = phone;
                return ok("修改成功");
            }
            case "Vip/viplist": {
                JSONArray vs = data.getJSONArray("vips"), out = new JSONArray();
                for (int i = 0; i < vs.length(); i++) {
                    JSONObject v = new JSONObject(vs.getJSONObject(i).toString());
                    v.put("icon", M + "img/" + v.getString("icon"));
                    if (p.containsKey("uid")) {
                        LocalDate end = vipEnd(num(p, "uid"));
                        v.put("vip_time", end != null ? end.toString() : "已过期");
                    }
                    out.put(v);
                }
                return ok("成功").put("time", today).put("lists", out);
            }
            case "Vip/getActivityImg": {
                JSONObject a = data.getJSONObject("activity");
                return ok("成功").put("starttime", a.get("starttime")).put("endtime", a.get("endtime"))
                        .put("fileurl", M + "img/" + a.get("fileurl"));
            }
            case "Vip/ordered": {
                int uid = num(p, "uid");
                JSONArray out = new JSONArray();
                for (Order o : orders.values()) {
                    if (o.paid && o.uid == uid) {
                        JSONObject v = vip(o.module);
                        out.put(new JSONObject().put("id", v.get("id")).put("icon", M + "img/" + v.get("icon")).put("name", v.get("name"))
                                .put("starttime", o.start.toString()).put("endtime", o.start.plusMonths(o.months).toString())
                                .put("content", v.get("content")));
                    }
                }
                return ok("成功").put("lists", out);
            }
            case "Wxpay/index":
            case "Alipay/index": {
                int months = num(p, "month");
                if (months < 1 || vip(req(p, "moduleid")) == null) {
                    throw new Bad("参数错误：month/moduleid");
                }
                User u = p.containsKey("uid") ? users.get(num(p, "uid"))
                        : addUser(Collections.max(users.keySet()) + 1, null);
                if (u == null) {
                    throw new Bad("用户不存在");
                }
                Order o = new Order();
                o.no = today.replace("-", "") + String.format("%06d", ++seq);
                o.module = p.get("moduleid");
                o.uid = u.uid;
                o.months = months;
                LocalDate end = vipEnd(u.uid);
                o.start = end != null ? end : LocalDate.now();
                orders.put(o.no, o);
                String url = name.startsWith("Wx") ? "weixin://wxpay/bizpayurl?pr=" : "https://qr.alipay.example/";
                return ok("下单成功").put("codeurl", url + o.no).put("out_trade_no", o.no).put("time", o.start.toString())
                        .put("months", months).put("uid", u.uid);
            }
            case "Wxpay/searchOrder":
            case "Alipay/searchOrder": {
                Order o = orders.get(req(p, "out_trade_no"));
                if (o == null) {
                    return new JSONObject().put("code", 404).put("msg", "订单不存在");
                }
                return o.paid ? ok("支付成功") : new JSONObject().put("code", 402).put("msg", "未支付");
            }
            case "Version/check":
                num(p, "version");
                return ok("成功").put("data", release);
            default:
                return null;
        }
    }

    private JSONObject vip(String id) throws Exception {
        JSONArray vs = data.getJSONArray("vips");
        for (int i = 0; i < vs.length(); i++) {
            if (vs.getJSONObject(i).getString("id").equals(id)) {
                return vs.getJSONObject(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int i = path.indexOf("/index.php/Api2/");
            if (i < 0) {
                media(ex, path);
                return;
            }
            String q = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery()
                    : new String(readAll(ex), StandardCharsets.UTF_8);
            Map<String, String> p = new HashMap<>();
            for (String kv : q == null ? new String[0] : q.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) {
                    p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
                }
            }
            JSONObject r;
            synchronized (this) {
                try {
                    r = api(path.substring(i + 16), p);
                } catch (Bad b) {
                    r = new JSONObject().put("code", 400).put("msg", b.getMessage());
                }
            }
            if (r == null) {
                send(ex, 404, "text/plain", "not found".getBytes(), 0);
            } else {
                send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), 0);
        } finally {
            ex.close();
        }
    }

    /** Files of stubs/server/media by base name; /cover/* is cover.png; "Range: bytes=N-" gives 206. */
    private void media(HttpExchange ex, String path) throws IOException {
        String name = path.startsWith("/cover/") ? "cover.png" : path.substring(path.lastIndexOf('/') + 1);
        File f = new File(dir, MEDIA + name);
        if (name.isEmpty() || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(), 0);
            return;
        }
        byte[] b = Files.readAllBytes(f.toPath());
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, type, b, 0);
            return;
        }
        int from = Integer.parseInt(range.substring(6, range.indexOf('-')).trim());
        if (from >= b.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
            send(ex, 416, type, new byte[0], 0);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
        send(ex, 206, type, b, from);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b, int from) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, b.length - from == 0 || head ? -1 : b.length - from);
        if (!head) {
            OutputStream os = ex.getResponseBody();
            os.write(b, from, b.length - from);
            os.close();
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
