/*
 * Stand-in for the channel API server: answers the app's "/channel" form posts by their "method" field,
 * keeps accounts, SMS codes, merchants, photos and feedback in memory (seeded from channel-data.json) and
 * serves stored photos and the accounts' avatar photos (files beside the data file) at /files/<name>.
 * Own code, written from the app's callers.
 */
package com.pelvolin.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

public class ChannelStubServer {

    private static final String[] MERCHANT_FIELDS = {"fuzeren", "tel", "merchant_tel", "cat_id", "unitname",
            "address", "lat", "lng", "jingyingxukezheng"};
    // multipart file field -> stored merchant field
    private static final String[][] PHOTO_KINDS = {{"business_photo[]", "yingyezhizhao"},
            {"tax_photo[]", "shuiwudengji"}, {"logo_photo[]", "logo"}};
    private static final String[] DETAIL_FIELDS = {"id", "unitname", "address", "tel", "merchant_tel",
            "fuzeren", "cat_id", "cat_name", "lat", "lng", "jingyingxukezheng", "reason", "yingyezhizhao",
            "shuiwudengji", "logo"};
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Http http;
    private final File dataDir;
    private File filesDir;

    private final String ver;
    private final JsonArray categories;
    private final Map<String, String> titles = new HashMap<>();  // category id -> title, all levels
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Merchant> merchants = new ArrayList<>();
    private final Map<String, String> ties = new HashMap<>();      // appkey -> account number
    private final Map<String, String> codes = new HashMap<>();     // mobile -> last SMS code
    private final Set<String> verified = new HashSet<>();          // mobiles that passed VifyCode
    private final List<String> advice = new ArrayList<>();
    private int nextId = 1;
    private int nextPhoto = 1;

    private static class Account {
        String number;
        String password;
        String name;
        String integral;
        String mobile;
        String avatar;  // a photo file beside the data file, or null
    }

    private static class Merchant {
        String account;
        Map<String, String> f = new LinkedHashMap<>();
        List<String> image = new ArrayList<>();
    }

    public ChannelStubServer(int port, File dataFile) {
        http = new Http(port);
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        JsonObject root;
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ver = root.get("ver").getAsString();
        categories = root.getAsJsonArray("categories");
        addTitles(categories);
        for (Account a : gson.fromJson(root.get("accounts"), Account[].class)) {
            accounts.put(a.number, a);
        }
        for (JsonElement element : root.getAsJsonArray("merchants")) {
            Merchant m = new Merchant();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                if (e.getKey().equals("account")) {
                    m.account = e.getValue().getAsString();
                } else if (e.getKey().equals("image")) {
                    for (JsonElement url : e.getValue().getAsJsonArray()) {
                        m.image.add(url.getAsString());
                    }
                } else {
                    m.f.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
            }
            nextId = Math.max(nextId, Integer.parseInt(m.f.get("id")) + 1);
            merchants.add(m);
        }
    }

    public void start() throws IOException {
        filesDir = Files.createTempDirectory("channel-stub-files").toFile();
        for (Account a : accounts.values()) {
            if (a.avatar != null) {
                Files.copy(new File(dataDir, a.avatar).toPath(), new File(filesDir, a.avatar).toPath());
            }
        }
        http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public void stop() {
        http.stop();
        File[] files = filesDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        filesDir.delete();
    }

    public int getPort() {
        return http.getListeningPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/channel-data.json");
        final ChannelStubServer server = new ChannelStubServer(port, data);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        System.out.println("Channel stub server at http://127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    // ---- read-only views for tests

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized List<String> advice() {
        return new ArrayList<>(advice);
    }

    public synchronized Map<String, String> merchant(String licence) {
        Merchant m = find("jingyingxukezheng", licence);
        if (m == null) {
            return null;
        }
        Map<String, String> copy = new LinkedHashMap<>(m.f);
        copy.put("image", String.join(",", m.image));
        return copy;
    }

    public synchronized String password(String number) {
        Account a = accounts.get(number);
        return a == null ? null : a.password;
    }

    public synchronized String mobile(String number) {
        Account a = accounts.get(number);
        return a == null ? null : a.mobile;
    }

    // ---- HTTP

    private class Http extends NanoHTTPD {

        Http(int port) {
            super("127.0.0.1", port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            if (session.getMethod() == Method.GET && uri.startsWith("/files/")) {
                String name = uri.substring("/files/".length());
                File file = new File(filesDir, name);
                if (name.matches("\\w+(\\.\\w+)?") && file.isFile()) {
                    try {
                        return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(name),
                                new FileInputStream(file), file.length());
                    } catch (IOException e) {
                        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
                    }
                }
            }
            if (session.getMethod() != Method.POST || !uri.endsWith("/channel")) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
            }
            try {
                // okhttp's multipart text parts carry no charset; nanohttpd would read them as ASCII.
                Map<String, String> headers = session.getHeaders();
                String type = headers.get("content-type");
                if (type != null && type.startsWith("multipart/") && !type.contains("charset=")) {
                    headers.put("content-type", type + "; charset=UTF-8");
                }
                Map<String, String> files = new HashMap<>();
                session.parseBody(files);
                Map<String, String> form = new HashMap<>();
                for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                    form.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
                }
                String base = "http://" + headers.get("host") + "/files/";
                String json = gson.toJson(answer(form, files, base));
                return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", json);
            } catch (IOException | ResponseException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
            }
        }
    }

    // ---- the API

    private synchronized Map<String, Object> answer(Map<String, String> form, Map<String, String> files,
                                                    String base) throws IOException {
        String method = val(form, "method");
        String appkey = val(form, "appkey");
        String mobile = val(form, "mobile");
        String code = val(form, "code");
        switch (method) {
            case "hd100.app.Register": {
                String key = UUID.randomUUID().toString().replace("-", "");
                return ok("注册成功", Collections.singletonList(one("appkey", key)));
            }
            case "hd100.app.Login": {
                Account a = accounts.get(val(form, "number"));
                if (a == null || !a.password.equals(val(form, "password"))) {
                    return no("400", "账号或密码错误");
                }
                ties.put(appkey, a.number);
                return ok("登录成功", Collections.singletonList(one("mobile", a.mobile)));
            }
            case "hd100.app.VifyGetCode":
                if (MOBILE.matcher(mobile).matches() && byMobile(mobile) == null) {
                    return no("400", "手机号未注册");
                }
                return sendCode(mobile);
            case "hd100.app.VifyCode":
                if (!codeOk(mobile, code)) {
                    return no("400", "验证码错误");
                }
                verified.add(mobile);
                return ok("验证成功", null);
            case "hd100.app.UpdatePassword": {
                Account a = byMobile(mobile);
                if (a == null || !verified.contains(mobile)) {
                    return no("400", "请先验证手机号");
                }
                String refusal = checkNewPassword(form);
                if (refusal != null) {
                    return no("400", refusal);
                }
                a.password = val(form, "password");
                verified.remove(mobile);
                return ok("密码修改成功", null);
            }
            case "hd100.app.Update":
                return ok("获取成功", one("ver", ver));
            case "hd100.app.Getcode":
                return sendCode(mobile);
            case "hd100.app.merchant.Login":
                return codeOk(mobile, code) ? ok("验证成功", null) : no("400", "验证码错误");
            case "hd100.app.merchant.Check": {
                String licence = val(form, "jingyingxukezheng");
                if (licence.isEmpty()) {
                    return no("400", "请输入许可证号");
                }
                return find("jingyingxukezheng", licence) == null ? ok("许可证号可用", null)
                        : no("400", "许可证号已存在");
            }
            case "hd100.app.merchant.Category":
                return ok("获取成功", categories);
            case "hd100.app.merchant.Serach":
                return ok("获取成功", search(val(form, "title")));
            default:
                break;
        }

        // everything below acts for the account tied to the appkey
        Account me = accounts.get(ties.get(appkey));
        if (me == null) {
            return no("401", "请先登录");
        }
        switch (method) {
            case "hd100.app.Loginout":
                ties.remove(appkey);
                return ok("退出成功", null);
            case "hd100.app.BandGetCode":
            case "hd100.app.user.VifyGetCode":
                return sendCode(mobile);
            case "hd100.app.Mobile":
            case "hd100.app.user.UpdateMobile": {
                if (!codeOk(mobile, code)) {
                    return no("400", "验证码错误");
                }
                Account other = byMobile(mobile);
                if (other != null && other != me) {
                    return no("400", "该手机号已绑定其他账号");
                }
                me.mobile = mobile;
                return ok(method.equals("hd100.app.Mobile") ? "绑定成功" : "手机号修改成功", null);
            }
            case "hd100.app.user.Login":
                if (!mobile.equals(me.mobile)) {
                    return no("400", "手机号与账号绑定的手机号不一致");
                }
                return codeOk(mobile, code) ? ok("验证成功", null) : no("400", "验证码错误");
            case "hd100.app.user.Info": {
                Map<String, Object> info = one("head_img", me.avatar == null ? "" : base + me.avatar);
                info.put("number", me.number);
                info.put("username", me.name);
                info.put("user_id", String.valueOf(new ArrayList<>(accounts.keySet()).indexOf(me.number) + 1));
                return ok("获取成功", info);
            }
            case "hd100.app.user.Advise": {
                String content = val(form, "content").trim();
                if (content.isEmpty()) {
                    return no("400", "反馈内容不能为空");
                }
                advice.add(content);
                return ok("提交成功", null);
            }
            case "hd100.app.Index":
                return ok("获取成功", index(me, form));
            case "hd100.app.merchant.Merchant":
                return saveMerchant(me, form, files, base);
            case "hd100.app.merchant.MerchantDetail": {
                Merchant m = find("id", val(form, "id"));
                if (m == null || !m.account.equals(me.number)) {
                    return no("400", "商户不存在");
                }
                Map<String, Object> info = new LinkedHashMap<>();
                for (String key : DETAIL_FIELDS) {
                    info.put(key, key.equals("cat_name") ? titles.get(m.f.get("cat_id")) : m.f.get(key));
                }
                info.put("image", m.image);
                return ok("获取成功", info);
            }
            case "hd100.app.merchant.UpdatePassword": {
                if (!me.password.equals(val(form, "oldpassword"))) {
                    return no("400", "原密码错误");
                }
                String refusal = checkNewPassword(form);
                if (refusal != null) {
                    return no("400", refusal);
                }
                me.password = val(form, "password");
                return ok("密码修改成功", null);
            }
            default:
                return no("400", "未知的接口: " + method);
        }
    }

    private Map<String, Object> sendCode(String mobile) {
        if (!MOBILE.matcher(mobile).matches()) {
            return no("400", "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        return ok("验证码已发送", null);
    }

    private boolean codeOk(String mobile, String code) {
        return !code.isEmpty() && code.equals(codes.get(mobile));
    }

    private String checkNewPassword(Map<String, String> form) {
        String password = val(form, "password");
        if (!password.equals(val(form, "comfirepassword"))) {
            return "两次密码不一致";
        }
        if (password.length() < 6 || password.length() > 14) {
            return "密码应为6-14位";
        }
        return null;
    }

    private Map<String, Object> index(Account me, Map<String, String> form) {
        String status = val(form, "status");
        int done = 0;
        int audit = 0;
        List<Merchant> mine = new ArrayList<>();
        for (Merchant m : merchants) {
            if (m.account.equals(me.number)) {
                done += "3".equals(m.f.get("status")) ? 1 : 0;
                audit += "0".equals(m.f.get("status")) ? 1 : 0;
                if (status.isEmpty() || status.equals(m.f.get("status"))) {
                    mine.add(m);
                }
            }
        }
        Collections.sort(mine, new Comparator<Merchant>() {
            @Override
            public int compare(Merchant a, Merchant b) {
                int byTime = b.f.get("add_time").compareTo(a.f.get("add_time"));
                return byTime != 0 ? byTime
                        : Integer.parseInt(b.f.get("id")) - Integer.parseInt(a.f.get("id"));
            }
        });
        int page = Math.max(1, num(val(form, "page"), 1));
        int size = Math.max(1, num(val(form, "size"), 10));
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            Merchant m = mine.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"id", "unitname", "tel", "address", "logo", "status", "add_time"}) {
                row.put(key, m.f.get(key));
            }
            row.put("integral", m.f.get("integral") == null ? "0" : m.f.get("integral"));
            data.add(row);
        }
        Map<String, Object> info = one("success_count", String.valueOf(done));
        info.put("audit", String.valueOf(audit));
        info.put("integral", me.integral);
        info.put("remname", me.name);
        info.put("data", data);
        return info;
    }

    private Map<String, Object> saveMerchant(Account me, Map<String, String> form, Map<String, String> files,
                                             String base) throws IOException {
        String id = val(form, "id");
        Merchant m = id.isEmpty() ? new Merchant() : find("id", id);
        if (m == null || (!id.isEmpty() && !m.account.equals(me.number))) {
            return no("400", "商户不存在");
        }
        String licence = val(form, "jingyingxukezheng");
        if (licence.isEmpty()) {
            return no("400", "请输入许可证号");
        }
        Merchant same = find("jingyingxukezheng", licence);
        if (same != null && same != m) {
            return no("400", "许可证号已存在");
        }
        if (titles.get(val(form, "cat_id")) == null) {
            return no("400", "请选择服务类别");
        }
        if (id.isEmpty()) {
            m.account = me.number;
            m.f.put("id", String.valueOf(nextId++));
            m.f.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            for (String[] kind : PHOTO_KINDS) {
                m.f.put(kind[1], "");
            }
            merchants.add(m);
        }
        for (String key : MERCHANT_FIELDS) {
            m.f.put(key, val(form, key));
        }
        m.f.put("status", "0");
        m.f.put("reason", null);

        // nanohttpd appends a counter to the names of file parts after the first one: "tax_photo[]1"
        TreeMap<Integer, String> inside = new TreeMap<>();
        for (Map.Entry<String, String> e : files.entrySet()) {
            String name = e.getKey().replaceAll("(?<=\\])\\d+$", "");
            String url = base + keepPhoto(new File(e.getValue()), val(form, e.getKey()));
            for (String[] kind : PHOTO_KINDS) {
                if (kind[0].equals(name)) {
                    m.f.put(kind[1], url);
                }
            }
            if (name.matches("image_photo\\[\\d+\\]")) {
                inside.put(Integer.parseInt(name.substring(12, name.length() - 1)), url);
            }
        }
        if (!inside.isEmpty()) {
            m.image = new ArrayList<>(inside.values());
        }
        return ok("提交成功", null);
    }

    private String keepPhoto(File upload, String fileName) throws IOException {
        String ext = fileName.matches(".*\\.\\w{1,5}") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = "p" + (nextPhoto++) + ext.toLowerCase(Locale.ROOT);
        Files.copy(upload.toPath(), new File(filesDir, name).toPath());
        return name;
    }

    private List<Object> search(String title) {
        List<Object> found = new ArrayList<>();
        for (JsonElement top : categories) {
            for (JsonElement sub : top.getAsJsonObject().getAsJsonArray("child")) {
                for (JsonElement last : sub.getAsJsonObject().getAsJsonArray("child")) {
                    JsonObject c = last.getAsJsonObject();
                    if (c.get("title").getAsString().contains(title)) {
                        Map<String, Object> row = one("id", c.get("id").getAsString());
                        row.put("name", c.get("name").getAsString());
                        row.put("pid", sub.getAsJsonObject().get("id").getAsString());
                        row.put("title", c.get("title").getAsString());
                        found.add(row);
                    }
                }
            }
        }
        return found;
    }

    private void addTitles(JsonArray nodes) {
        for (JsonElement e : nodes) {
            JsonObject c = e.getAsJsonObject();
            titles.put(c.get("id").getAsString(), c.get("title").getAsString());
            if (c.has("child")) {
                addTitles(c.getAsJsonArray("child"));
            }
        }
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (!mobile.isEmpty() && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private Merchant find(String key, String value) {
        for (Merchant m : merchants) {
            if (value.equals(m.f.get(key))) {
                return m;
            }
        }
        return null;
    }

    // ---- small helpers

    private static String val(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static int num(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static Map<String, Object> ok(String msg, Object infor) {
        Map<String, Object> reply = one("error_code", "200");
        reply.put("success", "true");
        reply.put("msg", msg);
        reply.put("infor", infor == null ? new ArrayList<Object>() : infor);
        return reply;
    }

    // a refusal carries no infor, so it still parses into the caller's reply bean
    private static Map<String, Object> no(String code, String msg) {
        Map<String, Object> reply = one("error_code", code);
        reply.put("success", "false");
        reply.put("msg", msg);
        return reply;
    }
}
