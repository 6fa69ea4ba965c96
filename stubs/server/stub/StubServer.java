/*
 * Stand-in for the association's backend, which can't be had: a small working replacement on the
 * JDK's HTTP server. It is seeded from stubs/server/seed.json, keeps its state in memory, and
 * answers the app's API paths (/bsa_contents/api/<action>.do and /bsa_oauth2_server/v1/...) from
 * that state and the request. Any other path answers with a placeholder of its kind (a solid PNG,
 * a small PDF, EPUB, video or web page). SMS codes are written to the log and kept in the state.
 * Payment is a billing service that is not rebuilt: it always answers unpaid.
 * The app reaches it through the JVM's HTTP proxy (http.proxyHost / http.proxyPort).
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {
    /** The whole state: the seed's collections, and those the writes add. */
    public final JSONObject db;
    /** SMS codes sent, by phone. */
    public final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final HttpServer http;
    private final Random random = new Random();
    private int nextId = 1000;

    private StubServer(int port) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts on the given port (0: any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on 127.0.0.1:" + server.getPort()
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String action = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
        byte[] out;
        String contentType;
        if (path.startsWith("/bsa_contents/api/") || path.startsWith("/bsa_oauth2_server/")) {
            Object answer;
            synchronized (db) {
                try {
                    answer = api(action, params, files);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = fail("服务器错误：" + e);
                }
            }
            String json = JSON.toJSONString(answer);
            System.out.println("[stub] " + path + " " + params.keySet() + " -> " + (json.length() > 160 ? json.substring(0, 160) + "..." : json));
            out = json.getBytes(StandardCharsets.UTF_8);
            contentType = "application/json;charset=UTF-8";
        } else {
            out = placeholder(path);
            contentType = path.endsWith(".png") || path.endsWith(".jpg") ? "image/png"
                    : path.endsWith(".html") || !path.contains(".") ? "text/html;charset=UTF-8" : "application/octet-stream";
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                String key = name;
                for (int i = 2; files.containsKey(key); i++) {
                    key = name + i;
                }
                files.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- placeholders

    private byte[] placeholder(String path) throws IOException {
        String name = path.substring(1);
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.matches(".*\\.(png|jpg|jpeg|gif)")) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xFF) / 255f, 0.45f, 0.85f)));
            g.fillRect(0, 0, 64, 48);
            ImageIO.write(image, "png", out);
        } else if (name.endsWith(".pdf")) {
            out.write(("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
                    .getBytes(StandardCharsets.US_ASCII));
        } else if (name.endsWith(".epub") || name.endsWith(".apk")) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("mimetype"));
                zip.write((name.endsWith(".epub") ? "application/epub+zip" : "application/vnd.android.package-archive")
                        .getBytes(StandardCharsets.US_ASCII));
                zip.closeEntry();
            }
        } else if (name.matches(".*\\.(mp4|3gp|flv)")) {
            out.write(new byte[2048]);
        } else {
            out.write(("<html><body><h3>" + name + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    JSONArray list(String name) {
        JSONArray list = db.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            db.put(name, list);
        }
        return list;
    }

    private static List<JSONObject> rows(JSONArray list) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            rows.add(list.getJSONObject(i));
        }
        return rows;
    }

    private JSONObject find(String listName, String key, String value) {
        for (JSONObject row : rows(list(listName))) {
            if (value != null && value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, String start, String length) {
        int from = Math.min(all.size(), Math.max(0, toInt(start)));
        int to = Math.min(all.size(), from + Math.max(0, toInt(length)));
        return new ArrayList<>(all.subList(from, to));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean matches(String text, String search) {
        return empty(search) || (text != null && text.contains(search));
    }

    private static JSONObject ok(Object... keyValues) {
        JSONObject answer = new JSONObject(true);
        answer.put("success", "true");
        for (int i = 0; i < keyValues.length; i += 2) {
            answer.put((String) keyValues[i], keyValues[i + 1]);
        }
        if (answer.containsKey("msg")) {
            answer.put("message", answer.get("msg"));
        }
        return answer;
    }

    private static JSONObject fail(String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("success", "false");
        answer.put("msg", msg);
        answer.put("message", msg);
        return answer;
    }

    /** The answer of the multipart uploads, as OkGo's JsonCallback reads it. */
    private static JSONObject lzy(int code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", new JSONObject());
        return answer;
    }

    private JSONObject user(String id) {
        return find("users", "id", id);
    }

    private boolean follows(String userId, String focusUserId) {
        for (JSONObject f : rows(list("follows"))) {
            if (f.getString("userId").equals(userId) && f.getString("focusUserId").equals(focusUserId)) {
                return true;
            }
        }
        return false;
    }

    private int count(String listName, String key, String value) {
        int n = 0;
        for (JSONObject row : rows(list(listName))) {
            if (value.equals(row.getString(key))) {
                n++;
            }
        }
        return n;
    }

    /** A user as the community lists show one, seen by viewerId. */
    private JSONObject userRow(JSONObject u, String viewerId) {
        JSONObject row = new JSONObject(true);
        row.put("id", u.getString("id"));
        row.put("userId", u.getString("id"));
        row.put("userName", u.getString("nickName"));
        row.put("photo", u.getString("photoUrl"));
        row.put("photoUrl", u.getString("photoUrl"));
        row.put("cover", u.getString("coverUrl"));
        row.put("profile", u.getString("profile"));
        row.put("focusCount", String.valueOf(count("follows", "userId", u.getString("id"))));
        row.put("befocusCount", String.valueOf(count("follows", "focusUserId", u.getString("id"))));
        row.put("postCount", String.valueOf(count("works", "userId", u.getString("id"))));
        row.put("isFocused", follows(viewerId, u.getString("id")));
        return row;
    }

    /** The logged-in user as the login answers carry it. */
    private JSONObject userInfo(JSONObject u) {
        JSONObject info = userRow(u, null);
        info.remove("userName"); // fastjson ignores case: UserBean.username must come from "username" alone
        info.put("username", u.getString("username"));
        info.put("phone", u.getString("username"));
        info.put("nickName", u.getString("nickName"));
        info.put("coverUrl", u.getString("coverUrl"));
        info.put("userType", u.getString("userType"));
        return info;
    }

    private JSONObject login(JSONObject u, String msg) {
        String token = "tk-" + u.getString("id") + "-" + (nextId++);
        tokens.put(token, u.getString("id"));
        JSONObject tokenBean = new JSONObject();
        tokenBean.put("accessToken", token);
        return ok("msg", msg, "userInfo", userInfo(u), "token", tokenBean);
    }

    private boolean codeOk(String phone, String code) {
        return !empty(code) && code.equals(codes.get(phone));
    }

    private JSONObject item(String sectionId, String resourceId) {
        for (JSONObject item : rows(list("items"))) {
            if (item.getString("resource_Id").equals(resourceId)
                    && (sectionId == null || item.getString("section_Id").equals(sectionId))) {
                return item;
            }
        }
        return null;
    }

    private boolean paid(String state) {
        return "已付款".equals(state) || "未发货".equals(state);
    }

    private boolean bought(String userId, String resourceId) {
        for (JSONObject order : rows(list("orders"))) {
            if (order.getString("userId").equals(userId) && paid(order.getString("state"))) {
                for (JSONObject line : rows(order.getJSONArray("lines"))) {
                    if (line.getString("resourceId").equals(resourceId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean has(String listName, String userId, String key) {
        for (JSONObject row : rows(list(listName))) {
            if (row.getString("userId").equals(userId) && row.getString("key").equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** Adds or removes the (userId, key) mark; true when it is now set. */
    private boolean toggle(String listName, String userId, String key) {
        for (JSONObject row : rows(list(listName))) {
            if (row.getString("userId").equals(userId) && row.getString("key").equals(key)) {
                list(listName).remove(row);
                return false;
            }
        }
        JSONObject row = new JSONObject();
        row.put("userId", userId);
        row.put("key", key);
        list(listName).add(row);
        return true;
    }

    /** A home item as the lists read it, for viewerId. */
    private JSONObject itemRow(JSONObject item, String viewerId) {
        JSONObject row = new JSONObject(true);
        row.putAll(item);
        String key = item.getString("section_Id") + "|" + item.getString("resource_Id");
        row.put("isBuy", bought(viewerId, item.getString("resource_Id")) ? "1" : "0");
        row.put("is_Collection", has("itemCollects", viewerId, key));
        row.put("good_Count", item.getIntValue("good_Count") + countKey("itemGoods", key));
        row.put("comment_Count", String.valueOf(Math.max(toInt(item.getString("comment_Count")), topComments(item).size())));
        return row;
    }

    private int countKey(String listName, String key) {
        return count(listName, "key", key);
    }

    private List<JSONObject> topComments(JSONObject item) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : rows(list("comments"))) {
            if (c.getString("sectionId").equals(item.getString("section_Id"))
                    && c.getString("resourceId").equals(item.getString("resource_Id")) && "0".equals(c.getString("pid"))) {
                found.add(c);
            }
        }
        return found;
    }

    private JSONObject commentRow(JSONObject c) {
        JSONObject row = new JSONObject(true);
        JSONObject u = user(c.getString("userId"));
        row.put("id", c.getString("id"));
        row.put("head_url", u == null ? "" : u.getString("photoUrl"));
        row.put("user_name", c.getString("user_name"));
        row.put("content", c.getString("content"));
        row.put("add_time", c.getString("add_time"));
        row.put("count", String.valueOf(count("comments", "pid", c.getString("id"))));
        return row;
    }

    private JSONObject workRow(JSONObject w) {
        JSONObject row = new JSONObject(true);
        row.putAll(w);
        row.put("key", w.getString("id"));
        JSONObject u = user(w.getString("userId"));
        row.put("userName", u.getString("nickName"));
        row.put("photo", u.getString("photoUrl"));
        row.put("photoUrl", u.getString("photoUrl"));
        String key = "3|" + w.getString("id");
        row.put("commentCount", String.valueOf(countKey("postComments", key)));
        row.put("collectCount", String.valueOf(countKey("collects", key)));
        row.put("shareCount", String.valueOf(w.getIntValue("shareCount")));
        return row;
    }

    private JSONObject activityRow(JSONObject a, String viewerId) {
        JSONObject row = new JSONObject(true);
        row.putAll(a);
        row.remove("pictures");
        row.put("key", a.getString("id"));
        JSONArray pictures = a.getJSONArray("pictures");
        row.put("cover", pictures.isEmpty() ? "" : pictures.getString(0));
        JSONObject type = find("activityTypes", "key", a.getString("type"));
        row.put("typeStr", type == null ? "" : type.getString("name"));
        for (String time : new String[] { "activityStartTime", "activityEndTime", "signupStartTime", "signupEndTime" }) {
            row.put(time + "Str", a.getString(time));
        }
        row.put("collected", has("collects", viewerId, "2|" + a.getString("id")));
        row.put("praiseCount", countKey("praises", "2|" + a.getString("id")));
        row.put("display_Type", "1");
        return row;
    }

    private JSONObject topicRow(JSONObject t, String viewerId) {
        JSONObject row = userRow(user(t.getString("userId")), viewerId);
        row.put("id", t.getString("id"));
        row.put("key", t.getString("id"));
        row.put("title", t.getString("title"));
        row.put("content", t.getString("content"));
        row.put("cover", t.getString("cover"));
        row.put("pictureUrl", t.getString("cover"));
        row.put("stateStr", t.getString("stateStr"));
        row.put("addTimeStr", t.getString("addTimeStr"));
        row.put("display_Type", "1");
        int replies = 0;
        for (JSONObject q : rows(t.getJSONArray("questions"))) {
            replies += q.containsKey("reply") ? 1 : 0;
        }
        row.put("questionCount", String.valueOf(t.getJSONArray("questions").size()));
        row.put("replyCount", String.valueOf(replies));
        row.put("collected", has("collects", viewerId, "1|" + t.getString("id")));
        return row;
    }

    private JSONObject postRow(JSONObject c) {
        JSONObject row = new JSONObject(true);
        JSONObject u = user(c.getString("userId"));
        row.put("id", c.getString("id"));
        row.put("key", c.getString("id"));
        row.put("userId", c.getString("userId"));
        row.put("userName", u.getString("nickName"));
        row.put("photoUrl", u.getString("photoUrl"));
        row.put("content", c.getString("content"));
        row.put("addTimeStr", c.getString("addTimeStr"));
        return row;
    }

    private List<JSONObject> newestFirst(JSONArray list) {
        List<JSONObject> all = rows(list);
        java.util.Collections.reverse(all);
        return all;
    }

    /** One order line as GoodsBean.DataBean. */
    private JSONObject orderRow(JSONObject order, JSONObject line) {
        JSONObject row = new JSONObject(true);
        row.put("OId", order.getIntValue("OId"));
        row.put("od_Id", line.getString("od_Id"));
        row.put("goods_Id", line.getString("resourceId"));
        row.put("title", line.getString("title"));
        row.put("image_Url", line.getString("image_Url"));
        row.put("url", line.getString("url"));
        row.put("unit_Price", line.getFloatValue("unit_Price"));
        row.put("count", line.getIntValue("count"));
        row.put("price", line.getFloatValue("unit_Price") * line.getIntValue("count"));
        row.put("is_Paper", line.getIntValue("is_Paper"));
        row.put("star_Count", line.getIntValue("star_Count"));
        row.put("stateDescription", line.containsKey("state") ? line.getString("state") : order.getString("state"));
        for (String key : new String[] { "order_Num", "creat_Time", "payment_Time", "recipient", "phone", "address" }) {
            row.put(key, order.getString(key));
        }
        return row;
    }

    private JSONObject order(String userId, String orderId) {
        JSONObject order = find("orders", "OId", orderId);
        return order != null && order.getString("userId").equals(userId) ? order : null;
    }

    /** The user's order holding the line odId, and that line; null when there is none. */
    private JSONObject[] orderLine(String userId, String odId) {
        for (JSONObject order : rows(list("orders"))) {
            for (JSONObject line : rows(order.getJSONArray("lines"))) {
                if (line.getString("od_Id").equals(odId) && order.getString("userId").equals(userId)) {
                    return new JSONObject[] { order, line };
                }
            }
        }
        return null;
    }

    private String store(String path, byte[] bytes) {
        uploads.put(path, bytes);
        return path;
    }

    // ---------------------------------------------------------------- the API

    private Object api(String action, Map<String, String> p, Map<String, byte[]> files) {
        String userId = p.get("userId");
        JSONObject me = user(userId);
        switch (action) {
            // ------------------------------------------------ accounts
            case "login": {
                JSONObject u = find("users", "username", p.get("username"));
                if (u == null || !u.getString("password").equals(p.get("password"))) {
                    return fail("用户名或密码错误");
                }
                return login(u, "登录成功");
            }
            case "sendcode": {
                String phone = p.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return fail("手机号有误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[stub] SMS code for " + phone + ": " + code);
                return ok("msg", "发送成功");
            }
            case "register": {
                String phone = p.get("username");
                if (!codeOk(phone, p.get("code"))) {
                    return fail("验证码错误");
                }
                if (find("users", "username", phone) != null) {
                    return fail("该手机号已注册");
                }
                JSONObject u = new JSONObject(true);
                u.put("id", newId(""));
                u.put("username", phone);
                u.put("password", p.get("password"));
                u.put("nickName", "曲友" + phone.substring(phone.length() - 4));
                u.put("photoUrl", "upload/user/" + u.getString("id") + ".png");
                u.put("coverUrl", "upload/user/" + u.getString("id") + "_cover.png");
                u.put("profile", "");
                u.put("userType", "0");
                list("users").add(u);
                codes.remove(phone);
                return ok("msg", "注册成功");
            }
            case "forgetpass": {
                JSONObject u = find("users", "username", p.get("username"));
                if (!codeOk(p.get("username"), p.get("smscode"))) {
                    return fail("验证码错误");
                }
                if (u == null) {
                    return fail("该手机号未注册");
                }
                u.put("password", p.get("newpass"));
                codes.remove(p.get("username"));
                return ok("msg", "密码已重置");
            }
            case "thirdlogin": {
                JSONObject binding = null;
                for (JSONObject b : rows(list("thirdBindings"))) {
                    if (b.getString("thirdParty").equals(p.get("thirdParty")) && b.getString("detail").equals(p.get("detail"))) {
                        binding = b;
                    }
                }
                if (p.containsKey("code")) {
                    String phone = p.get("username");
                    if (!codeOk(phone, p.get("code"))) {
                        return fail("验证码错误");
                    }
                    JSONObject u = find("users", "username", phone);
                    if (u == null) {
                        u = new JSONObject(true);
                        u.put("id", newId(""));
                        u.put("username", phone);
                        u.put("password", "");
                        u.put("nickName", "曲友" + phone.substring(phone.length() - 4));
                        u.put("photoUrl", "upload/user/" + u.getString("id") + ".png");
                        u.put("coverUrl", "");
                        u.put("profile", "");
                        u.put("userType", "0");
                        list("users").add(u);
                    }
                    if (binding == null) {
                        binding = new JSONObject();
                        binding.put("thirdParty", p.get("thirdParty"));
                        binding.put("detail", p.get("detail"));
                        list("thirdBindings").add(binding);
                    }
                    binding.put("userId", u.getString("id"));
                    codes.remove(phone);
                    return login(u, "绑定成功");
                }
                if (binding == null) {
                    JSONObject answer = fail("请先绑定手机号");
                    answer.put("isnew", true);
                    return answer;
                }
                return login(user(binding.getString("userId")), "登录成功");
            }
            case "userInfo": {
                JSONObject u = user(tokens.get(p.get("token")));
                return u == null ? fail("请先登录") : ok("userInfo", userInfo(u));
            }
            case "identify": {
                JSONObject u = user(tokens.get(p.get("access_token")));
                if (u == null) {
                    return lzy(1, "请先登录");
                }
                if (empty(p.get("real_name")) || empty(p.get("id_card")) || files.size() < 3) {
                    return lzy(1, "信息填写不全");
                }
                JSONObject identity = new JSONObject(true);
                identity.put("userId", u.getString("id"));
                identity.put("real_name", p.get("real_name"));
                identity.put("id_card", p.get("id_card"));
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    identity.put(file.getKey(), store("upload/identify/" + newId("f") + ".jpg", file.getValue()));
                }
                list("identities").add(identity);
                return lzy(0, "提交成功，请等待审核");
            }
            case "checkVersion":
                return ok("versionCode", db.getJSONObject("version").getIntValue("versionCode"),
                        "versionName", db.getJSONObject("version").getString("versionName"),
                        "url", db.getJSONObject("version").getString("url"));

            // ------------------------------------------------ home
            case "getRollingPic": {
                if (list("sections").isEmpty()) {
                    return fail("暂无板块");
                }
                JSONObject answer = ok("data", list("sections"));
                answer.put("success", true);
                return answer;
            }
            case "querySectionContent": {
                List<JSONObject> found = new ArrayList<>();
                Map<String, JSONObject> labels = new LinkedHashMap<>();
                for (JSONObject item : rows(list("items"))) {
                    if (!item.getString("section_Id").equals(p.get("sectionId")) || !matches(item.getString("title"), p.get("search"))) {
                        continue;
                    }
                    if (item.containsKey("labelId")) {
                        JSONObject label = labels.get(item.getString("labelId"));
                        if (label == null) {
                            labels.put(item.getString("labelId"), label = itemRow(item, userId));
                            found.add(label);
                        }
                        label.put("count", String.valueOf(toInt(label.getString("count")) + 1));
                    } else {
                        found.add(itemRow(item, userId));
                    }
                }
                int size = toInt(p.get("size"));
                return ok("data", page(found, String.valueOf(toInt(p.get("index")) * size), p.get("size")));
            }
            case "queryTheoreticalGardenSubList": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject item : rows(list("items"))) {
                    if (item.getString("section_Id").equals(p.get("sectionId")) && p.get("lableId").equals(item.getString("labelId"))) {
                        found.add(itemRow(item, userId));
                    }
                }
                return ok("data", page(found, p.get("start"), p.get("length")));
            }
            case "queryPastJournal": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject item : rows(list("items"))) {
                    if (item.getString("section_Id").equals("2")) {
                        found.add(itemRow(item, null));
                    }
                }
                int size = toInt(p.get("size"));
                return ok("data", page(found, String.valueOf(toInt(p.get("index")) * size), p.get("size")));
            }
            case "filterPastJournal": {
                Map<String, JSONArray> years = new LinkedHashMap<>();
                for (JSONObject item : rows(list("items"))) {
                    if (item.getString("section_Id").equals("2")) {
                        JSONObject month = new JSONObject(true);
                        month.put("m", item.getString("m"));
                        for (String key : new String[] { "title", "introduction", "resource_Id", "author" }) {
                            month.put(key, item.getString(key));
                        }
                        years.computeIfAbsent(item.getString("y"), y -> new JSONArray()).add(month);
                    }
                }
                JSONArray data = new JSONArray();
                for (Map.Entry<String, JSONArray> year : years.entrySet()) {
                    JSONObject row = new JSONObject(true);
                    row.put("y", year.getKey());
                    row.put("list", year.getValue());
                    data.add(row);
                }
                return ok("data", data);
            }
            case "playVideo": {
                JSONObject item = item(p.get("sectionId"), p.get("resourceId"));
                if (item == null) {
                    return fail("没有这个视频");
                }
                item.put("play_Count", String.valueOf(toInt(item.getString("play_Count")) + 1));
                return ok("msg", "");
            }
            case "queryComments": {
                JSONObject item = item(p.get("sectionId"), p.get("resourceId"));
                JSONArray data = new JSONArray();
                if (item != null) {
                    for (JSONObject c : topComments(item)) {
                        data.add(commentRow(c));
                    }
                }
                return ok("msg", "", "data", data);
            }
            case "queryReplyComments": {
                JSONArray data = new JSONArray();
                for (JSONObject c : rows(list("comments"))) {
                    if (c.getString("pid").equals(p.get("pid"))) {
                        data.add(commentRow(c));
                    }
                }
                return ok("msg", "", "data", data);
            }
            case "writeComment":
            case "replyComment": {
                if (me == null) {
                    return fail("请先登录");
                }
                if (empty(p.get("content"))) {
                    return fail("评论内容不能为空");
                }
                JSONObject c = new JSONObject(true);
                c.put("id", newId("c"));
                c.put("sectionId", p.get("sectionId"));
                c.put("resourceId", p.get("resourceId"));
                c.put("pid", p.containsKey("pid") ? p.get("pid") : "0");
                c.put("userId", userId);
                c.put("user_name", me.getString("nickName"));
                c.put("content", p.get("content"));
                c.put("add_time", now());
                list("comments").add(c);
                return ok("msg", "评论成功");
            }
            case "clickCollection": {
                if (me == null) {
                    return fail("请先登录");
                }
                boolean on = toggle("itemCollects", userId, p.get("sectionId") + "|" + p.get("resourceId"));
                return ok("msg", on ? "收藏成功" : "已取消收藏");
            }
            case "clickGood": {
                String key = p.get("sectionId") + "|" + p.get("resourceId");
                if (me == null) {
                    return fail("请先登录");
                }
                if (has("itemGoods", userId, key)) {
                    return fail("您已经赞过了");
                }
                toggle("itemGoods", userId, key);
                return ok("msg", "点赞成功");
            }
            case "addShoppingCard": {
                JSONObject item = item(p.get("sectionId"), p.get("resourceId"));
                if (me == null) {
                    return fail("请先登录");
                }
                if (item == null) {
                    return fail("没有这件商品");
                }
                if (bought(userId, item.getString("resource_Id"))) {
                    return fail("您已购买过");
                }
                for (JSONObject line : rows(list("carts"))) {
                    if (line.getString("userId").equals(userId) && line.getString("resourceId").equals(item.getString("resource_Id"))) {
                        return ok("msg", "已在购物车中");
                    }
                }
                JSONObject line = new JSONObject(true);
                line.put("scd_Id", newId(""));
                line.put("userId", userId);
                line.put("sectionId", item.getString("section_Id"));
                line.put("resourceId", item.getString("resource_Id"));
                line.put("count", 1);
                line.put("type", p.get("type"));
                list("carts").add(line);
                return ok("msg", "已加入购物车");
            }

            // ------------------------------------------------ live
            case "liveVideo": {
                JSONObject answer = ok("data", page(rows(list("liveStreams")), String.valueOf((toInt(p.get("pageNum")) - 1) * 2), "2"));
                answer.put("success", true);
                return answer;
            }
            case "getLiveStreamsOnlineList":
                return ok("data", page(rows(list("liveStreams")), String.valueOf((toInt(p.get("pageNum")) - 1) * 6), "6"));

            // ------------------------------------------------ community
            case "getWorksList":
            case "getHisWorksList":
            case "getMyWorksList": {
                List<JSONObject> found = new ArrayList<>();
                String owner = action.equals("getWorksList") ? null : userId;
                for (JSONObject w : newestFirst(list("works"))) {
                    if ((owner == null || owner.equals(w.getString("userId"))) && matches(w.getString("title"), p.get("searchParam"))) {
                        found.add(workRow(w));
                    }
                }
                return ok("data", action.equals("getMyWorksList") ? found : page(found, p.get("start"), p.get("length")));
            }
            case "addWorks": {
                if (me == null) {
                    return lzy(1, "请先登录");
                }
                if (empty(p.get("title")) || !files.containsKey("picture")) {
                    return lzy(1, "请填写标题并添加照片");
                }
                JSONObject w = new JSONObject(true);
                w.put("id", newId("w"));
                w.put("userId", userId);
                w.put("title", p.get("title"));
                w.put("content", p.get("content"));
                w.put("pictureUrl", store("upload/work/" + w.getString("id") + ".jpg", files.get("picture")));
                w.put("display_Type", files.containsKey("video") ? "3" : "1");
                if (files.containsKey("video")) {
                    w.put("url", store("video/" + w.getString("id") + ".mp4", files.get("video")));
                }
                w.put("addTimeStr", now());
                list("works").add(w);
                return lzy(0, "提交成功");
            }
            case "getHotActivityList":
            case "getMyActivityList": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject a : newestFirst(list("activities"))) {
                    if ((action.equals("getHotActivityList") || a.getString("userId").equals(userId))
                            && matches(a.getString("title"), p.get("searchParam"))) {
                        found.add(activityRow(a, userId));
                    }
                }
                return ok("data", action.equals("getMyActivityList") ? found : page(found, p.get("start"), p.get("length")));
            }
            case "getActivityDetail": {
                JSONObject a = find("activities", "id", p.get("activityId"));
                if (a == null) {
                    return fail("活动不存在");
                }
                JSONObject data = activityRow(a, userId);
                data.put("shareUrl", "html/activity/" + a.getString("id") + ".html");
                JSONArray pictures = new JSONArray();
                for (Object url : a.getJSONArray("pictures")) {
                    JSONObject picture = new JSONObject();
                    picture.put("url", url);
                    pictures.add(picture);
                }
                data.put("pictureList", pictures);
                return ok("msg", "", "data", data);
            }
            case "getActivityTypeList":
                return ok("data", list("activityTypes"));
            case "addActivity": {
                if (me == null) {
                    return lzy(1, "请先登录");
                }
                if (empty(p.get("title"))) {
                    return lzy(1, "请填写活动标题");
                }
                JSONObject a = new JSONObject(true);
                a.put("id", newId("a"));
                for (String key : new String[] { "userId", "title", "type", "content", "place", "contacts",
                        "activityStartTime", "activityEndTime", "signupStartTime", "signupEndTime" }) {
                    a.put(key, p.get(key));
                }
                a.put("contactWay", "");
                JSONArray pictures = new JSONArray();
                for (byte[] file : files.values()) {
                    pictures.add(store("upload/activity/" + newId("p") + ".jpg", file));
                }
                a.put("pictures", pictures);
                list("activities").add(a);
                return lzy(0, "提交成功");
            }
            case "addActivityShareCount": {
                JSONObject a = find("activities", "id", p.get("postId"));
                if (a != null) {
                    a.put("shareCount", a.getIntValue("shareCount") + 1);
                }
                return ok("msg", "");
            }
            case "praise":
            case "collect":
            case "cancleCollect": {
                if (me == null) {
                    return fail("请先登录");
                }
                String list = action.equals("praise") ? "praises" : "collects";
                String key = p.get("favorType") + "|" + p.get("postId");
                boolean set = has(list, userId, key);
                if (set == !action.equals("cancleCollect")) {
                    return fail(action.equals("praise") ? "您已经赞过了" : set ? "已经收藏过了" : "尚未收藏");
                }
                toggle(list, userId, key);
                return ok("msg", action.equals("praise") ? "点赞成功" : set ? "已取消收藏" : "收藏成功");
            }
            case "getComments": {
                JSONArray data = new JSONArray();
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject c : rows(list("postComments"))) {
                    if (c.getString("key").equals(p.get("type") + "|" + p.get("postId")) && c.getString("pid").equals(p.get("pid"))) {
                        found.add(c);
                    }
                }
                for (JSONObject c : page(found, p.get("start"), p.get("length"))) {
                    data.add(postRow(c));
                }
                return ok("msg", "", "data", data);
            }
            case "addComment": {
                if (me == null) {
                    return fail("请先登录");
                }
                if (empty(p.get("content"))) {
                    return fail("评论内容不能为空");
                }
                JSONObject c = new JSONObject(true);
                c.put("id", newId("pc"));
                c.put("key", p.get("type") + "|" + p.get("postId"));
                c.put("pid", p.get("pid"));
                c.put("userId", userId);
                c.put("content", p.get("content"));
                c.put("addTimeStr", now());
                list("postComments").add(c);
                return ok("msg", "评论成功");
            }
            case "getHotTopicList": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject t : newestFirst(list("topics"))) {
                    if (matches(t.getString("title"), p.get("searchParam"))) {
                        found.add(topicRow(t, userId));
                    }
                }
                return ok("data", page(found, p.get("start"), p.get("length")));
            }
            case "addTopic": {
                if (me == null) {
                    return fail("请先登录");
                }
                if (empty(p.get("content"))) {
                    return fail("话题内容不能为空");
                }
                JSONObject t = new JSONObject(true);
                t.put("id", newId("t"));
                t.put("userId", userId);
                t.put("title", p.get("content"));
                t.put("content", p.get("content"));
                t.put("cover", "upload/topic/" + t.getString("id") + ".png");
                t.put("stateStr", "进行中");
                t.put("addTimeStr", now());
                t.put("questions", new JSONArray());
                list("topics").add(t);
                return ok("msg", "发布成功");
            }
            case "getTopicDetail": {
                JSONObject t = find("topics", "id", p.get("key"));
                if (t == null) {
                    return fail("话题不存在");
                }
                JSONObject data = topicRow(t, userId);
                JSONArray questions = new JSONArray();
                for (JSONObject q : rows(t.getJSONArray("questions"))) {
                    JSONObject row = postRow(q);
                    if (q.containsKey("reply")) {
                        row.put("topicReply", postRow(q.getJSONObject("reply")));
                    }
                    questions.add(row);
                }
                data.put("questionList", questions);
                return ok("data", data);
            }
            case "addTopicQuestion":
            case "addTopicReply": {
                JSONObject t = find("topics", "id", p.get("postId"));
                if (me == null) {
                    return fail("请先登录");
                }
                if (t == null || empty(p.get("content"))) {
                    return fail("内容不能为空");
                }
                JSONObject entry = new JSONObject(true);
                entry.put("id", newId("q"));
                entry.put("userId", userId);
                entry.put("content", p.get("content"));
                entry.put("addTimeStr", now());
                if (action.equals("addTopicQuestion")) {
                    t.getJSONArray("questions").add(entry);
                    return ok("msg", "提问成功");
                }
                for (JSONObject q : rows(t.getJSONArray("questions"))) {
                    if (q.getString("id").equals(p.get("questionId")) && !q.containsKey("reply")
                            && t.getString("userId").equals(userId)) {
                        q.put("reply", entry);
                        return ok("msg", "回复成功");
                    }
                }
                return fail("只有话题主人可以回复一次");
            }
            case "addFocus":
            case "focusUser":
            case "cancelFocusUser": {
                String other = p.get("focusUserId");
                boolean focus = action.equals("focusUser") || "focus".equals(p.get("opt"));
                String msg;
                boolean success = me != null && user(other) != null && !userId.equals(other) && follows(userId, other) != focus;
                if (success) {
                    if (focus) {
                        JSONObject f = new JSONObject();
                        f.put("userId", userId);
                        f.put("focusUserId", other);
                        list("follows").add(f);
                    } else {
                        list("follows").removeIf(f -> ((JSONObject) f).getString("userId").equals(userId)
                                && ((JSONObject) f).getString("focusUserId").equals(other));
                    }
                    msg = focus ? "关注成功" : "已取消关注";
                } else {
                    msg = me == null ? "请先登录" : focus ? "无法关注" : "尚未关注";
                }
                JSONObject answer = success ? ok("msg", msg) : fail(msg);
                if (action.equals("addFocus")) {
                    answer.put("success", success);
                }
                return answer;
            }
            case "getHotUserList": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject u : rows(list("users"))) {
                    if (matches(u.getString("nickName"), p.get("searchParam"))) {
                        found.add(userRow(u, userId));
                    }
                }
                return ok("data", page(found, p.get("start"), p.get("length")));
            }
            case "getMyFocusedUsers":
            case "getFocuseMeUsers": {
                JSONArray data = new JSONArray();
                boolean mine = action.equals("getMyFocusedUsers");
                for (JSONObject f : rows(list("follows"))) {
                    if (f.getString(mine ? "userId" : "focusUserId").equals(userId)) {
                        data.add(userRow(user(f.getString(mine ? "focusUserId" : "userId")), userId));
                    }
                }
                return ok("data", data);
            }
            case "getMyTopicQuestions":
            case "getMyTopicReplys": {
                JSONArray data = new JSONArray();
                for (JSONObject t : rows(list("topics"))) {
                    for (JSONObject q : rows(t.getJSONArray("questions"))) {
                        JSONObject mineEntry = action.equals("getMyTopicQuestions") ? q : q.getJSONObject("reply");
                        if (mineEntry != null && mineEntry.getString("userId").equals(userId)) {
                            JSONObject row = topicRow(t, userId);
                            row.put("content", mineEntry.getString("content"));
                            data.add(row);
                        }
                    }
                }
                return ok("data", data);
            }
            case "getMyCollectList": {
                JSONArray data = new JSONArray();
                for (JSONObject c : rows(list("collects"))) {
                    if (c.getString("userId").equals(userId)) {
                        String[] key = c.getString("key").split("\\|");
                        data.add(key[0].equals("1") ? topicRow(find("topics", "id", key[1]), userId)
                                : activityRow(find("activities", "id", key[1]), userId));
                    }
                }
                return ok("data", data);
            }
            case "getMessageList": {
                JSONArray data = new JSONArray();
                for (JSONObject m : rows(list("messages"))) {
                    if (m.getString("userId").equals(userId)) {
                        data.add(m);
                    }
                }
                return ok("data", data);
            }

            // ------------------------------------------------ cart, addresses, orders
            case "queryShoppingCar": {
                if (me == null) {
                    return fail("请先登录");
                }
                JSONArray data = new JSONArray();
                for (JSONObject line : rows(list("carts"))) {
                    if (line.getString("userId").equals(userId)) {
                        JSONObject item = item(line.getString("sectionId"), line.getString("resourceId"));
                        JSONObject row = new JSONObject(true);
                        row.put("scd_Id", line.getString("scd_Id"));
                        row.put("shopping_Car_Id", "car" + userId);
                        row.put("title", item.getString("title"));
                        row.put("image_Url", item.getString("image_Url1"));
                        row.put("price", item.getFloatValue("sale_Price"));
                        row.put("count", line.getIntValue("count"));
                        row.put("is_Paper", "1".equals(item.getString("is_Paper")));
                        data.add(row);
                    }
                }
                return ok("msg", "", "data", data);
            }
            case "deleteShoppingCardDetail": {
                List<String> ids = java.util.Arrays.asList(String.valueOf(p.get("scdIds")).split(","));
                boolean removed = list("carts").removeIf(line -> ((JSONObject) line).getString("userId").equals(userId)
                        && ids.contains(((JSONObject) line).getString("scd_Id")));
                return removed ? ok("msg", "删除成功") : fail("购物车中没有这些商品");
            }
            case "addOrder": {
                List<String> ids = java.util.Arrays.asList(String.valueOf(p.get("scdIds")).split(","));
                JSONObject address = find("addresses", "id", p.get("addressId"));
                JSONArray lines = new JSONArray();
                boolean paper = false;
                for (JSONObject line : rows(list("carts"))) {
                    if (line.getString("userId").equals(userId) && ids.contains(line.getString("scd_Id"))) {
                        JSONObject item = item(line.getString("sectionId"), line.getString("resourceId"));
                        JSONObject orderLine = new JSONObject(true);
                        orderLine.put("od_Id", newId(""));
                        orderLine.put("sectionId", item.getString("section_Id"));
                        orderLine.put("resourceId", item.getString("resource_Id"));
                        orderLine.put("goodsType", item.getString("goodsType"));
                        orderLine.put("title", item.getString("title"));
                        orderLine.put("image_Url", item.getString("image_Url1"));
                        orderLine.put("url", item.getString("url"));
                        orderLine.put("unit_Price", item.getFloatValue("sale_Price"));
                        orderLine.put("count", line.getIntValue("count"));
                        orderLine.put("is_Paper", "1".equals(item.getString("is_Paper")) ? 1 : 0);
                        paper |= "1".equals(item.getString("is_Paper"));
                        lines.add(orderLine);
                    }
                }
                if (lines.isEmpty()) {
                    return fail("请选择商品");
                }
                if (paper && address == null) {
                    return fail("请选择收货地址");
                }
                JSONObject order = new JSONObject(true);
                order.put("OId", String.valueOf(nextId++));
                order.put("order_Num", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.getString("OId"));
                order.put("userId", userId);
                order.put("state", "未付款");
                order.put("creat_Time", now());
                order.put("payment_Time", "");
                order.put("recipient", address == null ? "" : address.getString("recipient"));
                order.put("phone", address == null ? "" : address.getString("phone"));
                order.put("address", address == null ? "" : address.getString("address"));
                order.put("invoiceTitle", p.get("invoiceTitle"));
                order.put("invoiceAddress", p.get("invoiceAddress"));
                order.put("lines", lines);
                list("orders").add(order);
                list("carts").removeIf(line -> ((JSONObject) line).getString("userId").equals(userId)
                        && ids.contains(((JSONObject) line).getString("scd_Id")));
                return ok("msg", "下单成功", "data", order.getString("OId"));
            }
            case "queryAddress": {
                JSONArray data = new JSONArray();
                for (JSONObject a : rows(list("addresses"))) {
                    if (a.getString("userId").equals(userId)) {
                        data.add(a.getBooleanValue("is_Default") ? 0 : data.size(), a);
                    }
                }
                return ok("msg", "", "data", data);
            }
            case "addAddress":
            case "updateAddress": {
                if (me == null) {
                    return fail("请先登录");
                }
                if (empty(p.get("recipient")) || empty(p.get("address")) || empty(p.get("phone"))) {
                    return fail("请填写收货人、电话与地址");
                }
                JSONObject a = action.equals("addAddress") ? new JSONObject(true) : find("addresses", "id", p.get("addressId"));
                if (a == null) {
                    return fail("地址不存在");
                }
                boolean first = count("addresses", "userId", userId) == 0;
                if ("1".equals(p.get("isDefault")) || first) {
                    for (JSONObject other : rows(list("addresses"))) {
                        if (other.getString("userId").equals(userId)) {
                            other.put("is_Default", false);
                        }
                    }
                }
                if (action.equals("addAddress")) {
                    a.put("id", newId(""));
                    a.put("userId", userId);
                    list("addresses").add(a);
                }
                a.put("recipient", p.get("recipient"));
                a.put("phone", p.get("phone"));
                a.put("address", p.get("address"));
                a.put("is_Default", "1".equals(p.get("isDefault")) || first);
                return ok("msg", action.equals("addAddress") ? "添加成功" : "修改成功");
            }
            case "deleteAddress": {
                boolean removed = list("addresses").removeIf(a -> ((JSONObject) a).getString("userId").equals(userId)
                        && ((JSONObject) a).getString("id").equals(p.get("addressId")));
                return removed ? ok("msg", "删除成功") : fail("地址不存在");
            }
            case "paymentOrder":
            case "Wxpay": {
                JSONObject order = order(userId, p.containsKey("orderId") ? p.get("orderId") : p.get("orderid"));
                return fail(order == null ? "订单不存在" : "支付未完成，订单仍为未付款");
            }
            case "queryOrderList": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject order : newestFirst(list("orders"))) {
                    for (JSONObject line : rows(order.getJSONArray("lines"))) {
                        if (order.getString("userId").equals(userId) && line.getString("goodsType").equals(p.get("type"))) {
                            found.add(orderRow(order, line));
                        }
                    }
                }
                int length = toInt(p.get("length"));
                JSONObject answer = ok("data", page(found, String.valueOf(toInt(p.get("index")) * length), p.get("length")));
                answer.put("success", true);
                return answer;
            }
            case "getUnpaidOrderDetail": {
                JSONObject order = order(userId, p.get("orderId"));
                if (order == null) {
                    JSONObject answer = fail("订单不存在");
                    answer.put("success", false);
                    return answer;
                }
                JSONArray data = new JSONArray();
                for (JSONObject line : rows(order.getJSONArray("lines"))) {
                    data.add(orderRow(order, line));
                }
                JSONObject answer = ok("data", data);
                answer.put("success", true);
                return answer;
            }
            case "cancelOrder": {
                JSONObject order = order(userId, p.get("orderId"));
                if (order == null || !"未付款".equals(order.getString("state"))) {
                    return fail("只能取消未付款的订单");
                }
                order.put("state", "已取消");
                return ok("msg", "订单已取消");
            }
            case "submitOrderScore": {
                JSONObject[] line = orderLine(userId, p.get("odId"));
                int score = toInt(p.get("score"));
                if (line == null || score < 1 || score > 5) {
                    return fail("请选择1到5颗星");
                }
                line[1].put("star_Count", score);
                return ok("msg", "评价成功");
            }
            case "requestRefund": {
                JSONObject[] line = orderLine(userId, p.get("odId"));
                if (line == null || !paid(line[0].getString("state")) || empty(p.get("reason"))) {
                    return fail("该订单不能退款");
                }
                line[1].put("state", "申请退款");
                line[1].put("refundReason", p.get("reason"));
                return ok("msg", "退款申请已提交");
            }
            default:
                return fail("未知接口 " + action);
        }
    }
}
