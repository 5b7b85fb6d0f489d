/*
 * Stand-in of the app's back-end server, for tests and local runs (not the real back end).
 * A small HTTP server on the JDK's com.sun.net.httpserver that speaks the app's JSON envelope.
 * Users, records, option tables and page layouts come from stubs/server/data.json
 * (system property "chow.data" overrides the path), read fresh at each start.
 */
package com.dalmevio.chow.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.Collator;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ChowServer {
    /** Params every page request carries; never filters. */
    static final Set<String> COMMON = new HashSet<>(Arrays.asList("page", "page_size", "sort", "token", "b_v", "b_p", "udid", "b_w"));
    /** 1x1 PNG served for every img/ url. */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** An uploaded file: form field, file name, bytes. */
    public static class Upload {
        public final String field, name;
        public final byte[] bytes;
        Upload(String field, String name, byte[] bytes) { this.field = field; this.name = name; this.bytes = bytes; }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JSONObject data;
    private final Map<String, JSONArray> tables = new HashMap<>();
    private final Map<String, List<String>> fields = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> user_name
    private final Map<String, String> sms = new HashMap<>();    // phone -> last code
    private final List<Upload> uploads = new ArrayList<>();
    private final Random random = new SecureRandom();
    private JSONObject version;

    private ChowServer(int port) throws IOException {
        String file = System.getProperty("chow.data", "stubs/server/data.json");
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), UTF_8).replace("localhost:8090/", "localhost:" + port + "/"));
        JSONObject t = data.getJSONObject("tables");
        for (String name : t.keySet()) {
            List<String> f = t.getJSONObject(name).getJSONArray("fields").toJavaList(String.class);
            JSONArray rows = new JSONArray();
            for (Object r : t.getJSONObject(name).getJSONArray("rows")) {
                JSONObject rec = new JSONObject(true);
                for (int i = 0; i < f.size(); i++) rec.put(f.get(i), ((JSONArray) r).get(i));
                rows.add(rec);
            }
            tables.put(name, rows);
            fields.put(name, f);
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ChowServer start(int port) {
        try {
            return new ChowServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        start(8090);
        System.out.println("ChowServer listening on http://localhost:8090/");
        Thread.currentThread().join();
    }

    // ---- read accessors for tests ----
    public synchronized String lastSmsCode(String phone) { return sms.get(phone); }
    public synchronized JSONObject record(String table, String id) { return find(tables.get(table), id); }
    public synchronized JSONArray table(String name) { return tables.get(name); }
    public synchronized Map<String, String> tokens() { return new HashMap<>(tokens); }
    public synchronized List<Upload> uploads() { return new ArrayList<>(uploads); }
    /** Top-level "version" in every reply; null name switches it off (the default). */
    public synchronized void setVersion(String name, String url) {
        version = name == null ? null : new JSONObject().fluentPut("name", name).fluentPut("url", url);
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("img/")) {
            out = PNG;
            type = "image/png";
        } else {
            JSONObject reply;
            try {
                Map<String, String> p = new LinkedHashMap<>();
                List<Upload> files = new ArrayList<>();
                form(ex.getRequestURI().getRawQuery(), p);
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, files);
                else form(new String(body, UTF_8), p);
                synchronized (this) {
                    reply = route(path, p, files);
                    if (version != null) reply.put("version", version);
                }
            } catch (Exception e) {
                reply = err(1, "服务器错误: " + e);
            }
            out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Query string or urlencoded body into p. */
    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** multipart/form-data: fields into p, files into files. */
    static void multipart(byte[] body, String ct, Map<String, String> p, List<Upload> files) {
        String b = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            byte[] bytes = val.getBytes(ISO_8859_1);
            if (file != null) files.add(new Upload(name, new String(file.getBytes(ISO_8859_1), UTF_8), bytes));
            else if (name != null) p.put(name, new String(bytes, UTF_8));
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---- routes ----
    private JSONObject route(String path, Map<String, String> p, List<Upload> files) {
        String[] seg = path.split("/", 2);
        String head = seg[0], arg = seg.length > 1 ? seg[1] : "";
        JSONObject user = user(p.get("user_name"));
        switch (head) {
            case "login": {
                if (user == null || !user.getString("password").equals(p.get("pass_word"))) return err(1, "用户名或密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user.getString("user_name"));
                JSONObject la = new JSONObject().fluentPut("token", token).fluentPut("im_app_key", data.getString("im_app_key"))
                        .fluentPut("im_user", user.get("im_user")).fluentPut("im_username", user.get("im_username"))
                        .fluentPut("im_avatar", user.get("im_avatar"));
                return ok(desc("登录成功")).fluentPut("loginAction", la).fluentPut("action", data.getJSONObject("home_action"));
            }
            case "logout":
                if (tokens.remove(p.get("token")) == null) return err(1, "未登录");
                return ok(desc("已退出登录"));
            case "sms_code": {
                if (user == null) return err(1, "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(p.get("user_name"), code);
                System.out.println("[ChowServer] SMS to " + p.get("user_name") + ": 验证码 " + code);
                return ok(desc("验证码已发送"));
            }
            case "reset_password": {
                String code = sms.get(p.get("user_name"));
                if (user == null || code == null || !code.equals(p.get("sms_code"))) return err(2, "验证码错误");
                user.put("password", p.get("pass_word"));
                sms.remove(p.get("user_name"));
                return ok(desc("密码已重置"));
            }
            case "options": { // chooser options narrowed by keyword
                String kw = p.getOrDefault("keyword", "");
                JSONArray out = new JSONArray();
                for (Object o : data.getJSONObject("options").getJSONArray(arg))
                    if (((JSONObject) o).getString("title").contains(kw)) out.add(o);
                return ok(out);
            }
            case "delete": {
                Set<String> ids = new HashSet<>(Arrays.asList(p.getOrDefault("id", "").split(";")));
                tables.get("goods").removeIf(r -> ids.contains(((JSONObject) r).getString("id")));
                return ok(desc("已删除").fluentPut("action", new JSONObject().fluentPut("type", "refresh")));
            }
            case "save": {
                JSONObject rec = record("goods", p.get("id"));
                if (rec == null) return err(1, "记录不存在");
                for (Map.Entry<String, String> e : p.entrySet())
                    if (!COMMON.contains(e.getKey()) && !e.getKey().equals("id")) rec.put(e.getKey(), coerce(rec.get(e.getKey()), unwrap(e.getValue())));
                for (Upload u : files) rec.put(u.field, u.name);
                uploads.addAll(files);
                return ok(desc("保存成功").fluentPut("action", new JSONObject().fluentPut("type", "refresh")));
            }
            case "video_end": {
                JSONObject rec = record("goods", p.get("id"));
                if (rec == null) return err(1, "记录不存在");
                if (p.containsKey("end")) rec.put("end", p.get("end"));
                // a title bar's back action (back=1) closes the page
                return ok(p.containsKey("back") ? new JSONObject().fluentPut("action", new JSONObject().fluentPut("type", "back")) : new JSONObject());
            }
            case "modal": { // from the record named by id, if any
                JSONObject rec = record("goods", p.get("id"));
                return ok(fillValues(JSON.parseArray(fill(data.getJSONArray("modal").toJSONString(), rec)), rec));
            }
            case "avatar": {
                uploads.addAll(files);
                JSONObject u = user(tokens.get(p.get("token")));
                for (Upload f : files) if (u != null && "avatar".equals(f.field)) u.put("avatar", f.name);
                return ok(desc("头像已更新").fluentPut("action", new JSONObject().fluentPut("type", "refresh")));
            }
            case "me": // a guest menu without a token
                if (p.getOrDefault("token", "").isEmpty()) return ok(JSON.parseArray(fill(data.getJSONArray("me").toJSONString(), data.getJSONObject("guest"))));
                break;
            case "post_20":
            case "post_21":
                return new JSONObject(true).fluentPut("code", head.equals("post_20") ? -20 : -21)
                        .fluentPut("desc", data.getJSONObject(head).toJSONString());
        }
        // page requests below need a known token
        String name = tokens.get(p.get("token"));
        if (name == null) return err(-999, "登录已失效，请重新登录");
        switch (head) {
            case "rows": return rows(arg, p);
            case "detail": return detail(p);
            case "me": return ok(JSON.parseArray(fill(data.getJSONArray("me").toJSONString(), user(name))));
        }
        JSONObject layout = data.getJSONObject("lists").getJSONObject(head);
        if (layout == null) return err(404, "无此接口: " + path);
        return list(JSON.parseObject(layout.toJSONString()), p);
    }

    /** List layout; record-field params (e.g. a tab's uri_param) become data.uri_param for the rows requests. */
    private JSONObject list(JSONObject l, Map<String, String> p) {
        String table = l.getJSONObject("data").getString("uri").substring("rows/".length());
        JSONObject up = new JSONObject(true);
        for (Map.Entry<String, String> e : p.entrySet())
            if (!COMMON.contains(e.getKey()) && fields.get(table).contains(e.getKey()) && !e.getValue().isEmpty()) up.put(e.getKey(), e.getValue());
        if (!up.isEmpty()) l.getJSONObject("data").put("uri_param", up.toJSONString());
        return new JSONObject(true).fluentPut("code", 0).fluentPut("data", l.get("data"))
                .fluentPut("navigation", l.get("navigation")).fluentPut("searchBar", l.get("searchBar"));
    }

    /** Rows: filter by record-field params, sort, page. */
    private JSONObject rows(String table, Map<String, String> p) {
        JSONArray all = tables.get(table);
        if (all == null) return err(404, "无此列表: " + table);
        List<JSONObject> hit = new ArrayList<>();
        for (Object o : all) if (matches((JSONObject) o, p)) hit.add((JSONObject) o);
        String[] s = p.getOrDefault("sort", "").trim().split("\\s+");
        String f = s[0].isEmpty() ? "id" : s[0];
        Comparator<JSONObject> c = (x, y) -> cmp(x.get(f), y.get(f));
        hit.sort(s.length > 1 && s[1].equalsIgnoreCase("desc") ? c.reversed() : c);
        int size = num(p.get("page_size"), 20), page = Math.max(1, num(p.get("page"), 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(hit.size(), page * size); i++) out.add(row(hit.get(i)));
        JSONObject head = new JSONObject().fluentPut("text", "共 " + hit.size() + " 条").fluentPut("font_color", "#666666").fluentPut("font_size", 14);
        return ok(out).fluentPut("no_data_desc", data.getJSONObject("tables").getJSONObject(table).getString("no_data_desc")).fluentPut("view", new JSONArray().fluentAdd(head)).fluentPut("detail", new JSONArray());
    }

    /** Each filter: "" or "{}" none; {"min","max"} bound; {"value"} or [..] unwrapped; "a;b" any of; name by substring. */
    private static boolean matches(JSONObject rec, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            if (COMMON.contains(k) || !rec.containsKey(k) || v.isEmpty() || v.equals("{}")) continue;
            if (v.startsWith("{")) {
                JSONObject o = JSON.parseObject(v);
                if (o.containsKey("min") || o.containsKey("max")) {
                    double x = Double.parseDouble(String.valueOf(rec.get(k)));
                    String min = o.getString("min"), max = o.getString("max");
                    if (min != null && !min.isEmpty() && x < Double.parseDouble(min)) return false;
                    if (max != null && !max.isEmpty() && x > Double.parseDouble(max)) return false;
                    continue;
                }
            }
            v = unwrap(v);
            if (v.isEmpty()) continue;
            List<String> have = Arrays.asList(String.valueOf(rec.get(k)).split(";"));
            boolean any = false;
            for (String w : v.split(";"))
                any |= k.equals("name") ? String.valueOf(rec.get(k)).contains(w) : have.contains(w);
            if (!any) return false;
        }
        return true;
    }

    /** {"name","value"} -> value; [{..},..] or ["a",..] -> "a;b"; else as is. */
    static String unwrap(String v) {
        if (v.startsWith("{") && v.endsWith("}")) {
            JSONObject o = JSON.parseObject(v);
            String u = o.getString(o.containsKey("value") ? "value" : "name");
            return u == null ? "" : u;
        }
        if (v.startsWith("[") && v.endsWith("]")) {
            StringJoiner j = new StringJoiner(";");
            for (Object o : JSON.parseArray(v)) j.add(o instanceof JSONObject ? unwrap(((JSONObject) o).toJSONString()) : String.valueOf(o));
            return j.toString();
        }
        return v;
    }

    /** Keeps numeric fields numeric when saved from a form. */
    static Object coerce(Object old, String v) {
        try {
            return old instanceof Number ? new BigDecimal(v) : v;
        } catch (NumberFormatException e) {
            return v;
        }
    }

    static int cmp(Object a, Object b) {
        String x = String.valueOf(a), y = String.valueOf(b);
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return Collator.getInstance(Locale.CHINA).compare(x, y);
        }
    }

    static int num(String s, int def) {
        try {
            int n = Integer.parseInt(s);
            return n > 0 ? n : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A list row: record fields plus colour keys. */
    private JSONObject row(JSONObject rec) {
        JSONObject r = new JSONObject(true);
        r.putAll(rec);
        r.putAll(data.getJSONObject("row_colors"));
        JSONObject vc = data.getJSONObject("value_colors");
        for (String f : vc.keySet()) {
            String c = vc.getJSONObject(f).getString(String.valueOf(rec.get(f)));
            if (c != null) r.put(f + ":font_color", c);
        }
        return r;
    }

    /** Detail page from the template, filled from the record named by id. */
    private JSONObject detail(Map<String, String> p) {
        JSONObject rec = record("goods", p.get("id"));
        if (rec == null) return err(1, "记录不存在");
        JSONObject d = JSON.parseObject(fill(data.getJSONObject("detail").toJSONString(), rec));
        JSONObject nav = d.getJSONObject("navigation_" + p.get("nav")); // a variant of the bar by name
        Object back = d.remove("tab_back_action"); // shown in a tab, back posts where the video stopped
        d.keySet().removeIf(k -> k.startsWith("navigation_"));
        if (nav != null) d.put("navigation", nav);
        if ("1".equals(p.get("tab"))) d.getJSONObject("navigation").put("back_action", back);
        for (String part : new String[]{"data", "topDetailbar", "topBar"}) fillValues(d.getJSONArray(part), rec);
        JSONArray related = new JSONArray(); // same community, at most 3
        for (Object o : tables.get("goods")) {
            JSONObject r = (JSONObject) o;
            if (related.size() < 3 && r != rec && Objects.equals(r.get("community"), rec.get("community"))) related.add(row(r));
        }
        d.getJSONObject("bottomListBar").put("data", related.toJSONString());
        if ("1".equals(p.get("plain"))) d.keySet().retainAll(Arrays.asList("navigation", "data")); // no optional bars
        return new JSONObject(true).fluentPut("code", 0).fluentPutAll(d);
    }

    /** Replaces "{field}" in a template text with the record's values. */
    private static String fill(String text, JSONObject rec) {
        if (rec != null)
            for (Map.Entry<String, Object> e : rec.entrySet()) {
                String v = JSON.toJSONString(String.valueOf(e.getValue()));
                text = text.replace("{" + e.getKey() + "}", v.substring(1, v.length() - 1));
            }
        return text;
    }

    /** Sets each widget's value (an image widget's image) from the record field named by its id. */
    private static JSONArray fillValues(JSONArray widgets, JSONObject rec) {
        if (rec != null)
            for (Object o : widgets) {
                JSONObject w = (JSONObject) o;
                if (rec.containsKey(w.getString("id"))) w.put(Arrays.asList("image", "SingleNetImage").contains(w.getString("widget")) ? "image" : "value", String.valueOf(rec.get(w.getString("id"))));
            }
        return widgets;
    }

    private JSONObject user(String name) {
        for (Object o : data.getJSONArray("users"))
            if (((JSONObject) o).getString("user_name").equals(name)) return (JSONObject) o;
        return null;
    }

    private static JSONObject find(JSONArray rows, String id) {
        if (rows != null)
            for (Object o : rows) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    static JSONObject ok(Object d) { return new JSONObject(true).fluentPut("code", 0).fluentPut("data", d); }
    static JSONObject desc(String s) { return new JSONObject(true).fluentPut("desc", s); }
    static JSONObject err(int code, String s) { return new JSONObject(true).fluentPut("code", code).fluentPut("desc", s); }
}
