// Stands in for the app's backend (Constants.URL_BASE): an in-memory HTTP server answering every path the app posts.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every path is a POST of a form or multipart body under "/api/" (or the root); the reply is
 * {"code":0,"msg":"","data":...} or an error code with a readable msg. GET serves uploaded images
 * (any path ending in the file name, or showImage?fileName=) and newsDetail?aid=.
 * Seed data (dictionaries, news, banners, prices, ships, rules) comes from the data files.
 */
public class StubServer {
    static final String COOKIE = "CHSESSION";

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A business error: its code and message go into the reply. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its fields (keys may repeat), its stored uploads (key -> "/name") and its session. */
    static class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, List<String>> files = new LinkedHashMap<>();
        String token, mid, setCookie;
        boolean replaced;

        String s(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }

        boolean has(String key) {
            return !s(key).isEmpty();
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, Handler> routes = new HashMap<>();
    final JsonObject rules, dicts, shipData;
    final JsonArray news, banners, prices;
    final long started = now();
    final Random random = new Random();
    final Path uploads;
    final Listings listings;
    final ShipMap shipMap;
    int seq = 100; // ids of users, posts, contracts and orders

    final Map<String, JsonObject> users = new LinkedHashMap<>(); // mid -> user
    final Map<String, String> phones = new HashMap<>();          // phone -> mid
    final Map<String, String> passwords = new HashMap<>();       // mid -> password
    final Map<String, String> sessions = new HashMap<>();        // token -> mid (replaced tokens stay)
    final Map<String, String> current = new HashMap<>();         // mid -> its live token
    final Map<String, String[]> smsCodes = new HashMap<>();      // purpose:phone -> {code, expiry s}
    final Map<String, String> lastSms = new HashMap<>();         // phone -> last code sent
    final Set<String> signNotice = new HashSet<>();              // mids whose sign index has not reported yet
    final Set<String> friends = new LinkedHashSet<>();           // "a:b", both ways
    final Set<String> applies = new LinkedHashSet<>();           // "from:to"
    final Map<String, JsonObject> contracts = new LinkedHashMap<>();
    final List<JsonObject> complaints = new ArrayList<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();

    private HttpServer http;
    private ExecutorService pool;

    StubServer(File dataDir) throws IOException {
        rules = load(dataDir, "rules.json").getAsJsonObject();
        dicts = load(dataDir, "dicts.json").getAsJsonObject();
        shipData = load(dataDir, "ships.json").getAsJsonObject();
        news = load(dataDir, "news.json").getAsJsonArray();
        banners = load(dataDir, "banners.json").getAsJsonArray();
        prices = load(dataDir, "prices.json").getAsJsonArray();
        uploads = Files.createTempDirectory("stubserver-uploads");
        accounts();
        others();
        listings = new Listings(this);
        shipMap = new ShipMap(this);
    }

    /** Starts on the port (0 = any free port) with the data files from the class path. */
    public static StubServer start(int port) {
        return start(port, null);
    }

    /** Starts on the port with the data files of dataDir (null = the class path, else stubs/server/data). */
    public static StubServer start(int port, File dataDir) {
        try {
            StubServer s = new StubServer(dataDir);
            s.http = HttpServer.create(new InetSocketAddress(port), 0);
            s.pool = Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "stubserver");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::exchange);
            s.http.start();
            System.out.println("[server] listening on port " + s.port() + ", uploads in " + s.uploads);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to the phone (any purpose), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** Manual start on port 8080; an optional argument names the data folder. */
    public static void main(String[] args) {
        start(8080, args.length > 0 ? new File(args[0]) : null);
    }

    static JsonElement load(File dir, String name) throws IOException {
        InputStream in = dir != null ? new FileInputStream(new File(dir, name))
                : StubServer.class.getResourceAsStream("/server/" + name);
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/data", name));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("api/")) {
                path = path.substring(4).replaceAll("^/+", "");
            }
            Req r = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path, r);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type, r);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            String cookies = String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>()));
            Matcher m = Pattern.compile("(?:^|[;\\s])" + COOKIE + "=([^;\\s]+)").matcher(cookies);
            r.token = m.find() ? m.group(1) : null;
            JsonObject out = new JsonObject();
            synchronized (this) {
                String mid = r.token == null ? null : sessions.get(r.token);
                r.replaced = mid != null && !r.token.equals(current.get(mid));
                r.mid = r.replaced ? null : mid;
                try {
                    Handler h = routes.get(path);
                    if (h == null) {
                        throw new Fail(404, "没有这个接口：" + path);
                    }
                    Object data = h.handle(r);
                    out.addProperty("code", 0);
                    out.addProperty("msg", "");
                    out.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                } catch (Fail f) {
                    out.addProperty("code", f.code);
                    out.addProperty("msg", f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    out.addProperty("code", 500);
                    out.addProperty("msg", "服务器错误：" + e);
                }
            }
            System.out.println("[server] " + path + " " + r.params.keySet() + r.files.keySet() + " -> " + out.get("code") + " " + out.get("msg"));
            if (r.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path, Req r) throws IOException {
        if (path.endsWith("newsDetail")) {
            for (JsonElement e : news) {
                if (str(e, "id").equals(r.s("aid"))) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + str(e, "title") + "</title></head><body><h3>"
                            + str(e, "title") + "</h3><p>" + str(e, "body") + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        }
        String name = new File(r.has("fileName") ? r.s("fileName") : path).getName();
        File f = uploads.resolve(name).toFile();
        if (!name.isEmpty() && f.isFile()) {
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, List<String>> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            add(into, URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    static void add(Map<String, List<String>> m, String key, String value) {
        m.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** Text parts go to params, file parts are stored in the upload folder and their names go to files. */
    private void multipart(byte[] body, String type, Req r) throws IOException {
        byte[] delimiter = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // the CRLF after the boundary, or "--" at the end
            int next = indexOf(body, delimiter, start);
            int head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
            if (fileName == null) {
                add(r.params, name, new String(content, StandardCharsets.UTF_8));
            } else if (content.length > 0) {
                add(r.files, name, saveUpload(fileName, content));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private synchronized String saveUpload(String fileName, byte[] content) throws IOException {
        Matcher m = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(fileName);
        String name = "u" + (++seq) + "_" + System.currentTimeMillis() + (m.find() ? m.group().toLowerCase() : ".jpg");
        Files.write(uploads.resolve(name), content);
        return "/" + name;
    }

    // ---------------------------------------------------------------- shared helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static long num(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double toDouble(String s, double otherwise) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Newest first by the time field, then by the larger id. */
    static Comparator<JsonObject> newest(String time, String id) {
        return (a, b) -> num(b, time) != num(a, time) ? Long.compare(num(b, time), num(a, time)) : Long.compare(num(b, id), num(a, id));
    }

    String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    int rule(String key) {
        return rules.get(key).getAsInt();
    }

    String need(Req r) {
        if (r.mid == null) {
            throw new Fail(2, r.replaced ? "您的账号已在另一台设备登录，请重新登录" : "请先登录");
        }
        return r.mid;
    }

    JsonObject me(Req r) {
        return users.get(need(r));
    }

    static String require(Req r, String key, String msg) {
        if (!r.has(key)) {
            throw new Fail(1, msg);
        }
        return r.s(key);
    }

    static String upload(Req r, String key) {
        List<String> f = r.files.get(key);
        return f == null || f.isEmpty() ? null : f.get(0);
    }

    boolean isVip(String mid) {
        JsonObject u = users.get(mid);
        return u != null && u.get("rank").getAsInt() >= rule("vipRank");
    }

    /** One page ({"records":[...],"size":pageSize}) of items, by the 1-based _index. */
    JsonObject page(List<JsonObject> items, Req r) {
        int size = rule("pageSize"), index = (int) Math.max(1, toDouble(r.s("_index"), 1));
        JsonArray records = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(items.size(), index * size); i++) {
            records.add(items.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("size", size);
        return o;
    }

    /** Daily points: true when granted now, false when already granted today. */
    boolean sign(JsonObject u) {
        if (today().equals(str(u, "signDate"))) {
            return false;
        }
        u.addProperty("signDate", today());
        u.addProperty("scores", u.get("scores").getAsInt() + rule("signScores"));
        return true;
    }

    // ---------------------------------------------------------------- accounts

    private void accounts() {
        routes.put("sendRegisterSMS", r -> sendSms(r, "register"));
        routes.put("sendLoginSMS", r -> sendSms(r, "login"));
        routes.put("sendFindPasswordSMS", r -> sendSms(r, "findPassword"));
        routes.put("register", r -> {
            String phone = phone(r);
            if (phones.containsKey(phone)) {
                throw new Fail(1, "该手机号已注册");
            }
            checkSms(r, "register", phone);
            String pwd = require(r, "pwd", "请输入密码");
            JsonObject fresh = rules.getAsJsonObject("newUser"), u = new JsonObject();
            int rank = fresh.get("rank").getAsInt();
            String mid = String.valueOf(++seq);
            u.addProperty("mid", Integer.parseInt(mid));
            u.addProperty("shouji", phone);
            u.addProperty("uname", phone);
            u.addProperty("realName", "");
            u.addProperty("face", "");
            u.addProperty("sex", "0");
            u.addProperty("rank", rank);
            u.addProperty("vipInfo", rankName(rank));
            u.addProperty("restDays", 0);
            u.addProperty("scores", fresh.get("scores").getAsInt());
            u.addProperty("isVerify", 0);
            u.addProperty("sos", 0);
            u.addProperty("times", 0);
            users.put(mid, u);
            phones.put(phone, mid);
            passwords.put(mid, pwd);
            return u;
        });
        routes.put("login", r -> {
            String mid = phones.get(r.s("userid"));
            if (mid == null || !passwords.get(mid).equals(r.s("pwd"))) {
                throw new Fail(1, "手机号或密码错误");
            }
            return startSession(r, mid);
        });
        routes.put("smsLogin", r -> startSession(r, checkSms(r, "login", phone(r))));
        routes.put("findPassword", r -> {
            String mid = checkSms(r, "findPassword", phone(r));
            passwords.put(mid, require(r, "pwd", "请输入密码"));
            return "密码重置成功";
        });
        routes.put("loginout", r -> {
            String mid = need(r);
            sessions.remove(r.token);
            current.remove(mid);
            r.setCookie = COOKIE + "=; Path=/; Max-Age=0";
            return users.get(mid);
        });
        routes.put("user/getUserInfo", this::me);
        routes.put("user/savePersonalInfo", r -> {
            JsonObject u = me(r);
            if (r.has("name")) {
                u.addProperty("uname", r.s("name"));
                if (u.get("isVerify").getAsInt() != 1) {
                    u.addProperty("realName", r.s("name"));
                }
            }
            if (r.has("sex")) {
                u.addProperty("sex", r.s("sex"));
            }
            String face = upload(r, "headPortrait");
            if (face != null) {
                u.addProperty("face", face);
            }
            return "保存成功";
        });
        routes.put("user/saveMyType", r -> {
            me(r).addProperty("mType", require(r, "mType", "请选择角色"));
            return "保存成功";
        });
        routes.put("user/sign", r -> {
            JsonObject u = me(r);
            if (!sign(u)) {
                return "今日已签到";
            }
            signNotice.add(r.mid);
            return "签到成功，获得" + rule("signScores") + "积分";
        });
        routes.put("identify/realName", r -> {
            JsonObject u = me(r);
            int times = u.get("times").getAsInt();
            if (times >= rule("realNameTimes")) {
                throw new Fail(1, "已超过允许认证次数");
            }
            if (!r.s("mobile").equals(str(u, "shouji"))) {
                throw new Fail(1, "手机号与当前账号不一致");
            }
            String name = require(r, "realName", "请输入本人真实姓名");
            u.addProperty("times", times + 1);
            if (!idCardOk(r.s("idCard"))) {
                throw new Fail(1, "身份证号校验未通过");
            }
            u.addProperty("realName", name);
            u.addProperty("idCard", r.s("idCard"));
            u.addProperty("isVerify", 1);
            return "实名认证成功";
        });
        routes.put("identify/shipper", r -> identify(r, 1, "cname", "企业认证成功"));
        routes.put("identify/ship", r -> identify(r, 2, "shipName", "船主认证成功"));
    }

    private String phone(Req r) {
        String p = r.s("phone");
        if (!p.matches("1\\d{10}")) {
            throw new Fail(1, "手机号格式不正确");
        }
        return p;
    }

    private Object sendSms(Req r, String purpose) {
        String phone = phone(r);
        boolean known = phones.containsKey(phone);
        if ("register".equals(purpose) == known) {
            throw new Fail(1, known ? "该手机号已注册" : "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + phone, new String[]{code, String.valueOf(now() + 60L * rule("smsValidMinutes"))});
        lastSms.put(phone, code);
        System.out.println("[server] SMS to " + phone + " (" + purpose + "): " + code);
        return "验证码已发送";
    }

    /** Checks and spends the code; answers the phone's mid (null when registering). */
    private String checkSms(Req r, String purpose, String phone) {
        if (!"register".equals(purpose) && !phones.containsKey(phone)) {
            throw new Fail(1, "该手机号未注册");
        }
        String[] sent = smsCodes.get(purpose + ":" + phone);
        if (sent == null || !sent[0].equals(r.s("code")) || now() > Long.parseLong(sent[1])) {
            throw new Fail(1, "验证码错误或已过期");
        }
        smsCodes.remove(purpose + ":" + phone);
        return phones.get(phone);
    }

    /** A new session replaces the user's old one, which then answers code 2. */
    private JsonObject startSession(Req r, String mid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, mid);
        current.put(mid, token);
        r.setCookie = COOKIE + "=" + token + "; Path=/; Max-Age=2592000; HttpOnly";
        return users.get(mid);
    }

    private String rankName(int rank) {
        String name = "";
        int best = Integer.MIN_VALUE;
        for (Map.Entry<String, JsonElement> e : rules.getAsJsonObject("ranks").entrySet()) {
            int at = Integer.parseInt(e.getKey());
            if (at <= rank && at > best) {
                best = at;
                name = e.getValue().getAsString();
            }
        }
        return name;
    }

    private Object identify(Req r, int sos, String field, String done) {
        JsonObject u = me(r);
        String name = require(r, "cname", "请输入名称");
        String image = upload(r, "image");
        if (image == null) {
            throw new Fail(1, "请上传证书照片");
        }
        u.addProperty(field, name);
        u.addProperty(field + "Image", image);
        u.addProperty("sos", sos);
        return done;
    }

    /** An 18-digit ID number with its ISO 7064 check character. */
    static boolean idCardOk(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---------------------------------------------------------------- dictionaries, news, contracts, friends, pay

    private void others() {
        routes.put("version", r -> dicts.get("version").getAsString());
        routes.put("sysDict/dicts", r -> {
            JsonArray all = new JsonArray();
            for (Map.Entry<String, JsonElement> e : dicts.getAsJsonObject("dicts").entrySet()) {
                addDict(all, e.getKey(), e.getValue());
            }
            return all;
        });
        routes.put("news", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : news) {
                if (!r.has("typeId") || r.s("typeId").equals(str(e, "typeId"))) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.remove("body");
                    found.add(o);
                }
            }
            found.sort(newest("pubdate", "id"));
            return page(found, r);
        });
        routes.put("contract/list", r -> {
            String mid = need(r);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : contracts.values()) {
                if (mid.equals(str(c, "mid"))) {
                    mine.add(c);
                }
            }
            mine.sort(newest("updatetime", "id"));
            return page(mine, r).get("records");
        });
        routes.put("contract/insert", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("mid", need(r));
            c.addProperty("id", String.valueOf(++seq));
            c.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
            contracts.put(str(c, "id"), fillContract(c, r));
            return "保存成功";
        });
        routes.put("contract/update", r -> {
            fillContract(contract(r), r);
            return "保存成功";
        });
        routes.put("contract/delete", r -> {
            contracts.remove(str(contract(r), "id"));
            return "删除成功";
        });
        routes.put("friends/getFriends", r -> {
            String mid = need(r);
            JsonArray mine = new JsonArray(), asked = new JsonArray();
            for (String k : friends) {
                if (k.startsWith(mid + ":")) {
                    mine.add(brief(k.substring(mid.length() + 1), true));
                }
            }
            for (String k : applies) {
                if (k.endsWith(":" + mid)) {
                    asked.add(brief(k.substring(0, k.indexOf(':')), false));
                }
            }
            JsonObject o = new JsonObject();
            o.add("friends", mine);
            o.add("apply", asked);
            return o;
        });
        routes.put("friends/apply", r -> {
            String mid = need(r), to = r.s("friendsId");
            if (!users.containsKey(to)) {
                throw new Fail(1, "用户不存在");
            }
            if (to.equals(mid)) {
                throw new Fail(1, "不能添加自己为好友");
            }
            if (friends.contains(mid + ":" + to)) {
                throw new Fail(1, "你们已经是好友");
            }
            applies.add(mid + ":" + to);
            return "已发送好友申请";
        });
        routes.put("friends/accept", r -> {
            String mid = need(r), from = r.s("id");
            if (!applies.remove(from + ":" + mid)) {
                throw new Fail(1, "没有这条好友申请");
            }
            applies.remove(mid + ":" + from);
            friends.add(mid + ":" + from);
            friends.add(from + ":" + mid);
            return "已添加好友";
        });
        routes.put("updateContacts", r -> {
            String mid = need(r);
            JsonArray out = new JsonArray();
            for (JsonElement e : JsonParser.parseString(require(r, "json", "通讯录为空")).getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.remove("img");
                String other = phones.get(str(c, "mobile"));
                c.addProperty("mid", other == null ? "0" : other);
                c.addProperty("myFriend", friends.contains(mid + ":" + other));
                c.addProperty("apply", applies.contains(mid + ":" + other));
                out.add(c);
            }
            return out;
        });
        routes.put("newInform", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("mid", need(r));
            c.addProperty("aid", require(r, "aid", "请选择投诉的信息"));
            c.addProperty("typeId", r.s("typeId"));
            c.addProperty("msg", require(r, "msg", "请输入投诉内容"));
            c.addProperty("time", String.valueOf(now()));
            complaints.add(c);
            System.out.println("[server] complaint: " + c);
            return "投诉已提交，我们会尽快处理";
        });
        routes.put("pay/prices", r -> prices);
        routes.put("pay/getPayInfo", r -> {
            String mid = need(r);
            for (JsonElement e : prices) {
                if (str(e, "aid").equals(r.s("typeId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq));
                    o.addProperty("orderInfo", str(e, "pname"));
                    o.addProperty("price", str(e, "money"));
                    o.addProperty("typeId", r.s("typeId"));
                    o.addProperty("mid", mid);
                    o.addProperty("status", "unpaid");
                    orders.put(str(o, "orderNo"), o);
                    return o;
                }
            }
            throw new Fail(1, "会员套餐不存在");
        });
        routes.put("pay/alipay", r -> {
            JsonObject o = order(r).deepCopy(), biz = new JsonObject();
            biz.addProperty("out_trade_no", str(o, "orderNo"));
            biz.addProperty("total_amount", str(o, "price"));
            biz.addProperty("subject", str(o, "orderInfo"));
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            // The order string has no sign or sign_type field, which Alipay's app payment needs
            // before it accepts an order, so it only has the shape of a real one and cannot
            // complete a payment through the Alipay SDK.
            o.addProperty("payUrl", "app_id=" + str(rules.getAsJsonObject("alipay"), "app_id")
                    + "&method=alipay.trade.app.pay&charset=utf-8&version=1.0&timestamp="
                    + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UTF-8")
                    + "&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8"));
            return o;
        });
        routes.put("pay/wxPay", r -> {
            JsonObject o = order(r), wx = rules.getAsJsonObject("wxPay");
            Map<String, String> p = new TreeMap<>();
            p.put("appid", str(wx, "appid"));
            p.put("partnerid", str(wx, "partnerid"));
            // The prepay id is built here from the order number, while with WeChat Pay it is
            // issued by WeChat's unified order call, so the app hands the WeChat SDK an id that
            // WeChat never issued.
            p.put("prepayid", "wx" + str(o, "orderNo"));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            p.put("timestamp", String.valueOf(now()));
            StringBuilder plain = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((plain + "key=" + str(wx, "key")).getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02X", b));
            }
            p.put("sign", sign.toString());
            return p;
        });
    }

    private static void addDict(JsonArray all, String type, JsonElement items) {
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("type", type);
            all.add(d);
        }
    }

    private JsonObject contract(Req r) {
        String mid = need(r);
        JsonObject c = contracts.get(r.has("id") ? r.s("id") : r.s("aid"));
        if (c == null || !mid.equals(str(c, "mid"))) {
            throw new Fail(1, "合同不存在");
        }
        return c;
    }

    /** Keeps every field the app posts, besides the ids and times the server owns. */
    private JsonObject fillContract(JsonObject c, Req r) {
        require(r, "content", "合同内容不能为空");
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            if (!Arrays.asList("_index", "id", "aid", "mid", "createtime", "updatetime").contains(e.getKey())) {
                c.addProperty(e.getKey(), e.getValue().get(0));
            }
        }
        c.addProperty("updatetime", String.valueOf(System.currentTimeMillis()));
        return c;
    }

    private JsonObject brief(String mid, boolean friend) {
        JsonObject u = users.get(mid), o = new JsonObject();
        o.addProperty("mid", mid);
        o.addProperty("uname", str(u, "uname"));
        o.addProperty("shouji", str(u, "shouji"));
        o.addProperty("face", str(u, "face"));
        o.addProperty("friend", friend);
        return o;
    }

    private JsonObject order(Req r) {
        String mid = need(r);
        JsonObject o = orders.get(r.s("orderNo"));
        if (o == null || !mid.equals(str(o, "mid"))) {
            throw new Fail(1, "订单不存在");
        }
        return o;
    }
}
