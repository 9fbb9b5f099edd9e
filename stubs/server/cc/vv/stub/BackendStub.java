/*
 * Stand-in for the app's backend server, which cannot be had. It implements every endpoint the app
 * calls (paths under BaseUrl.getBaseUrl()) and the H5 pages (under /h5, the H5 base), with in-memory
 * state seeded from stubs/server/seed.json. Replies use the app's envelope
 * {statusCode, statusMessage, data}; 200 is success. SMS codes are printed on the console instead of
 * being sent, and tests read them with lastCode(account).
 *
 * Start: java -cp <test class path> cc.vv.stub.BackendStub [port] [seed.json]
 * In tests: int port = BackendStub.start(0); then point the app at it with the system properties
 * basketball.baseUrl = http://127.0.0.1:<port> and basketball.h5Url = http://127.0.0.1:<port>/h5.
 */
package cc.vv.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Serves the app's HTTP calls from one in-memory State built from the seed JSON. handle sends /h5
 * paths to the page and image code, /files and /download paths to stored or generated bytes, and
 * everything else to api. api answers the code, login, password and version calls first and then
 * requires an accessToken header that maps to an account. start and reset replace State whole, and
 * api, file lookups and article reads run under the class lock, so pool threads see one state at a
 * time. A record goes from state 1 (signed in) to 2 (named) to 3 (rated), and a new section opens
 * only after state 3.
 */
public class BackendStub {
    static final int OK = 200, NO_ACCOUNT = 10001, BAD_PASSWORD = 10002, BAD_CODE = 10003,
            BAD_PARAM = 10004, BAD_STATE = 10005, NOT_IN_TIME = 10006, COURSE_CHANGED = 10700, NO_TOKEN = 200001;
    private static final Gson GSON = new GsonBuilder().create();
    private static final long MIN = 60_000L, DAY = 24 * 60 * MIN;
    private static final Random RANDOM = new Random();
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    private static HttpServer server;
    private static Path seedPath;
    private static State state;

    // ------------------------------------------------ start / stop ------------------------------------------------

    /** Starts once (port 0 picks a free one) and returns the bound port; later calls return it again. */
    public static synchronized int start(int port) throws IOException {
        return start(port, null);
    }

    public static synchronized int start(int port, Path seed) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        seedPath = seed != null ? seed : findSeed();
        state = new State(JsonParser.parseString(new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8)).getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", BackendStub::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("[BackendStub] listening on port " + server.getAddress().getPort() + ", seed " + seedPath);
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Drops all changes (records, tokens, codes, uploads) and reloads the seed. */
    public static synchronized void reset() throws IOException {
        state = new State(JsonParser.parseString(new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8)).getAsJsonObject());
        LAST_CODES.clear();
    }

    /** The last SMS code made for this account (login or password), or null. */
    public static String lastCode(String account) {
        return LAST_CODES.get(account);
    }

    /** The back office moves a student to another course (调课); the course id saved at the app's login is then stale. */
    public static synchronized void changeCourse(String studentId, String courseId) {
        state.student(studentId).courseId = courseId;
    }

    /** The back office publishes a version for the update check (versionCode, update "Yes" or "No"). */
    public static synchronized void setVersion(String versionCode, String update) {
        state.version.addProperty("versionCode", versionCode);
        state.version.addProperty("update", update);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port, args.length > 1 ? Paths.get(args[1]) : null);
    }

    private static Path findSeed() {
        String prop = System.getProperty("stub.seed");
        for (String p : new String[]{prop, "stubs/server/seed.json", "seed.json"}) {
            if (p != null && Files.isRegularFile(Paths.get(p))) {
                return Paths.get(p);
            }
        }
        throw new IllegalStateException("seed.json not found (run from the project folder or set -Dstub.seed)");
    }

    // ------------------------------------------------ data ------------------------------------------------

    static class Student {
        String id, courseId, studentName, parentName, parentPhone, password, faceUrl;
    }

    static class Coach {
        String id, name, phone, password, faceUrl;
    }

    static class Klass {
        String id, className, courseId, position, coachId, coachId2, time;
        int week, startsIn;
        boolean live;

        /**
         * A live class starts at the current time rounded down to 10 minutes, plus startsIn minutes; late in the day,
         * when that would pass midnight, as long before it, so it stays out of the sign-in window either way.
         */
        String time() {
            if (!live) {
                return time;
            }
            LocalTime now = LocalTime.now();
            int base = now.getHour() * 60 + now.getMinute() / 10 * 10;
            // Worked case: at 23:47 with startsIn 20, base is 23*60+40 = 1420; 1420+20 reaches
            // 1440, so the class is put at 1420-40 = 1380, that is "23:00", which is 47 minutes
            // back and outside the 30-minute early window.
            int minutes = base + startsIn < 24 * 60 ? base + startsIn : base - 2 * startsIn;
            return String.format("%02d:%02d", minutes / 60, minutes % 60);
        }
    }

    /** One section of a student; field names as GetClassRecordObj / TheStudentsObj read them. */
    static class Record {
        String id, classId, className, courseId, courseName, coursePos, section, studentId, studentName, parentName,
                time, coachId, coachId2, coachName, coachName2, suggest, suggest2, rateing, rateing2;
        Integer week, state, isotherSign;
        Long signDate, namingDate, rateDate;
    }

    static class Article {
        String id, classifyid, articletitle, articlecontent, authorname;
        long createdate;
        int volume;
    }

    static class State {
        final Map<String, JsonObject> courses = new LinkedHashMap<>();
        final List<Student> students = new ArrayList<>();
        final List<Coach> coaches = new ArrayList<>();
        final Map<String, Klass> classes = new LinkedHashMap<>();
        final List<Record> records = new ArrayList<>();
        final List<JsonElement> articleTypes = new ArrayList<>();
        final List<Article> articles = new ArrayList<>();
        final JsonObject version;
        final Map<String, String> tokens = new HashMap<>();
        final Map<String, String> codes = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        int nextId = 1;

        State(JsonObject seed) {
            long now = System.currentTimeMillis();
            seed.getAsJsonArray("courses").forEach(e -> courses.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject()));
            seed.getAsJsonArray("students").forEach(e -> students.add(GSON.fromJson(e, Student.class)));
            seed.getAsJsonArray("coaches").forEach(e -> coaches.add(GSON.fromJson(e, Coach.class)));
            seed.getAsJsonArray("classes").forEach(e -> {
                Klass k = GSON.fromJson(e, Klass.class);
                classes.put(k.id, k);
            });
            for (String key : new String[]{"liveClass", "laterClass"}) {
                JsonObject live = seed.getAsJsonObject(key);
                for (int w = 1; live != null && w <= 7; w++) {
                    Klass k = GSON.fromJson(live, Klass.class);
                    // The key minus "Class" gives ids live1..live7 and later1..later7, one copy of
                    // the template per weekday, so a live class exists whatever today is.
                    k.id = key.replace("Class", "") + w;
                    k.week = w;
                    k.live = true;
                    classes.put(k.id, k);
                }
            }
            seed.getAsJsonArray("records").forEach(e -> {
                JsonObject o = e.getAsJsonObject();
                // Seed records carry daysAgo instead of a timestamp, so their dates follow the
                // clock; naming is put 10 minutes and rating 120 minutes after sign-in, matching
                // the state reached.
                long sign = now - o.get("daysAgo").getAsLong() * DAY;
                Record r = newRecord(student(o.get("studentId").getAsString()), classes.get(o.get("classId").getAsString()),
                        o.get("section").getAsString(), o.get("isotherSign").getAsInt(), sign);
                r.state = o.get("state").getAsInt();
                if (r.state >= 2) r.namingDate = sign + 10 * MIN;
                if (r.state >= 3) {
                    r.rateDate = sign + 120 * MIN;
                    r.rateing = str(o, "rateing");
                    r.suggest = str(o, "suggest");
                    r.rateing2 = str(o, "rateing2");
                    r.suggest2 = str(o, "suggest2");
                }
                records.add(r);
            });
            seed.getAsJsonArray("articleTypes").forEach(articleTypes::add);
            int n = 0;
            for (JsonElement e : seed.getAsJsonArray("articles")) {
                JsonObject t = e.getAsJsonObject();
                for (int i = 1; i <= t.get("count").getAsInt(); i++) {
                    Article a = new Article();
                    a.id = String.valueOf(++n);
                    a.classifyid = t.get("classifyid").getAsString();
                    a.articletitle = String.format(t.get("title").getAsString(), i);
                    a.articlecontent = String.format(t.get("content").getAsString(), i);
                    a.authorname = t.get("author").getAsString();
                    a.createdate = now - i * DAY;
                    a.volume = 100 + 7 * i;
                    articles.add(a);
                }
            }
            version = seed.getAsJsonObject("version");
        }

        Student student(String id) {
            return students.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
        }

        Coach coach(String id) {
            return id == null ? null : coaches.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
        }

        Object account(String account) {
            for (Student s : students) if (s.parentPhone.equals(account)) return s;
            for (Coach c : coaches) if (c.phone.equals(account)) return c;
            return null;
        }

        Record newRecord(Student s, Klass k, String section, int isotherSign, long signDate) {
            Record r = new Record();
            r.id = "r" + nextId++;
            r.classId = k.id;
            r.className = k.className;
            r.courseId = s.courseId;
            r.courseName = courses.get(s.courseId).get("courseName").getAsString();
            r.coursePos = k.position;
            r.section = section;
            r.studentId = s.id;
            r.studentName = s.studentName;
            r.parentName = s.parentName;
            r.time = k.time();
            r.week = k.week;
            r.coachId = k.coachId;
            r.coachId2 = k.coachId2;
            r.coachName = coach(k.coachId) == null ? "" : coach(k.coachId).name;
            r.coachName2 = coach(k.coachId2) == null ? "" : coach(k.coachId2).name;
            r.isotherSign = isotherSign;
            r.signDate = signDate;
            r.state = 1;
            return r;
        }

        List<Record> recordsOf(String studentId) {
            List<Record> list = new ArrayList<>();
            for (Record r : records) if (r.studentId.equals(studentId)) list.add(r);
            // Sections are compared as numbers, so "10" sorts after "9"; the last element is the
            // section the other calls treat as current.
            list.sort(Comparator.comparingInt(r -> Integer.parseInt(r.section)));
            return list;
        }

        int total(Student s) {
            JsonObject c = courses.get(s.courseId);
            return c == null ? 0 : c.get("totalNumber").getAsInt();
        }

        /** The section being taken: the last one while it is open (state 1, 2), else the next. */
        int currentSection(Student s) {
            List<Record> list = recordsOf(s.id);
            if (list.isEmpty()) return 1;
            Record last = list.get(list.size() - 1);
            int n = Integer.parseInt(last.section);
            return last.state == 3 ? n + 1 : n;
        }
    }

    // ------------------------------------------------ HTTP ------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            System.out.println("[BackendStub] " + ex.getRequestMethod() + " " + ex.getRequestURI());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (path.equals("/h5") || path.startsWith("/h5/")) {
                h5(ex, path, query);
                return;
            }
            if (path.startsWith("/files/") || path.startsWith("/download/")) {
                byte[] bytes;
                synchronized (BackendStub.class) {
                    bytes = path.startsWith("/files/") ? state.files.get(path)
                            : path.equals("/download/" + apkName()) ? apk() : null;
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = path.startsWith("/download/") ? "application/vnd.android.package-archive"
                            : java.net.URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type != null ? type : "application/octet-stream", bytes);
                }
                return;
            }
            Map<String, Object> reply;
            synchronized (BackendStub.class) {
                reply = api(path, ex, query, body, base);
            }
            if (reply == null) {
                send(ex, 404, "application/json", GSON.toJson(err(404, "接口不存在: " + path)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(err(500, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> api(String path, HttpExchange ex, Map<String, String> query, byte[] body, String base) {
        State st = state;
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject p = new JsonObject();
        query.forEach(p::addProperty);
        if (contentType.startsWith("application/json") && body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> p.add(en.getKey(), en.getValue()));
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8)).forEach(p::addProperty);
        }

        // calls that need no token
        switch (path) {
            case "/api/train/getLoginCode":
                return sendCode(st, "login", str(p, "account"));
            case "/api/train/getPwdCode":
                return sendCode(st, "pwd", str(p, "account"));
            case "/api/train/login": {
                Object user = st.account(str(p, "account"));
                if (user == null) return err(NO_ACCOUNT, "该账号不存在");
                String code = st.codes.get("login:" + str(p, "account"));
                if (code == null || !code.equals(str(p, "code"))) return err(BAD_CODE, "验证码错误");
                st.codes.remove("login:" + str(p, "account"));
                return ok(userAll(st, user), "登录成功");
            }
            case "/api/train/login-pwd": {
                Object user = st.account(str(p, "account"));
                if (user == null) return err(NO_ACCOUNT, "该账号不存在");
                String pwd = user instanceof Student ? ((Student) user).password : ((Coach) user).password;
                if (!pwd.equalsIgnoreCase(String.valueOf(str(p, "password")))) return err(BAD_PASSWORD, "账号或密码错误");
                return ok(userAll(st, user), "登录成功");
            }
            case "/api/train/setPassword": {
                String account = str(p, "account");
                Object user = st.account(account);
                if (user == null) return err(NO_ACCOUNT, "该账号不存在");
                String code = st.codes.get("pwd:" + account);
                if (code == null || !code.equals(str(p, "code"))) return err(BAD_CODE, "验证码错误");
                String pwd = str(p, "newPassword");
                if (pwd == null || pwd.isEmpty()) return err(BAD_PARAM, "新密码不能为空");
                if (user instanceof Student) ((Student) user).password = pwd;
                else ((Coach) user).password = pwd;
                st.codes.remove("pwd:" + account);
                return ok(null, "密码修改成功");
            }
            case "/api/train/checkVersion": {
                Map<String, Object> info = new LinkedHashMap<>();
                int latest = Integer.parseInt(st.version.get("versionCode").getAsString());
                info.put("url", base + "/download/" + apkName());
                info.put("versionCode", String.valueOf(latest));
                info.put("update", st.version.get("update").getAsString());
                info.put("hotUpdate", st.version.get("hotUpdate").getAsString());
                return ok(info, "成功");
            }
            default:
                break;
        }
        if (!path.startsWith("/api/")) return null;
        // With no header, String.valueOf gives "null", which no token maps to, so account(null)
        // finds nobody and the reply is NO_TOKEN.
        Object me = st.account(st.tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("accessToken"))));
        if (me == null) return err(NO_TOKEN, "登录信息失效，请重新登录");

        switch (path) {
            case "/api/train/getTypeList":
                return ok(st.articleTypes, "成功");
            case "/api/train/getArticleTypeList": {
                int pageNo = Math.max(1, num(str(p, "pageNo"), 1));
                int size = Math.max(1, num(str(p, "pageSize"), 10));
                String type = str(p, "search");
                List<Map<String, Object>> all = new ArrayList<>();
                st.articles.stream().filter(a -> type == null || type.isEmpty() || type.equals(a.classifyid))
                        .sorted(Comparator.comparingLong((Article a) -> a.createdate).reversed())
                        .forEach(a -> all.add(articleJson(a, base)));
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("current", pageNo);
                page.put("total", all.size());
                page.put("size", size);
                // Ceiling division: 23 articles with size 10 give 3 pages; asking for page 5 makes
                // from 23, so records is empty rather than an error.
                page.put("pages", (all.size() + size - 1) / size);
                int from = Math.min(all.size(), (pageNo - 1) * size);
                page.put("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
                return ok(page, "成功");
            }
            case "/api/train/getclasses": {
                List<Klass> mine = new ArrayList<>();
                for (Klass k : st.classes.values()) {
                    boolean take = me instanceof Student ? k.courseId.equals(((Student) me).courseId)
                            : ((Coach) me).id.equals(k.coachId) || ((Coach) me).id.equals(k.coachId2);
                    if (take) mine.add(k);
                }
                mine.sort(Comparator.comparing((Klass k) -> k.position).thenComparingInt(k -> k.week).thenComparing(Klass::time));
                List<Map<String, Object>> groups = new ArrayList<>();
                Map<String, Object> g = null;
                for (Klass k : mine) {
                    // Classes are sorted by position, week and time, so equal triples sit next to
                    // each other and share one group's classlist.
                    if (g == null || !g.get("position").equals(k.position) || !g.get("week").equals(String.valueOf(k.week))
                            || !g.get("time").equals(k.time())) {
                        g = new LinkedHashMap<>();
                        g.put("week", String.valueOf(k.week));
                        g.put("time", k.time());
                        g.put("position", k.position);
                        g.put("classlist", new ArrayList<Map<String, Object>>());
                        groups.add(g);
                    }
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("classId", k.id);
                    c.put("className", k.className);
                    ((List<Map<String, Object>>) g.get("classlist")).add(c);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("count", mine.size());
                data.put("classes", groups);
                return ok(data, "成功");
            }
            case "/api/train/getclassinfo": {
                Klass k = st.classes.get(String.valueOf(str(p, "id")));
                if (k == null) return err(BAD_PARAM, "班次不存在");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", k.id);
                d.put("className", k.className);
                d.put("courseId", k.courseId);
                d.put("courseName", st.courses.get(k.courseId).get("courseName").getAsString());
                d.put("coachId", k.coachId);
                d.put("coachName", st.coach(k.coachId) == null ? "" : st.coach(k.coachId).name);
                d.put("coachId2", k.coachId2);
                d.put("coachName2", st.coach(k.coachId2) == null ? "" : st.coach(k.coachId2).name);
                d.put("time", k.time());
                d.put("position", k.position);
                d.put("week", k.week);
                return ok(d, "成功");
            }
            case "/api/train/getRecords": {
                Student s = st.student(String.valueOf(str(p, "studentId")));
                if (s == null) return err(BAD_PARAM, "学员不存在");
                if (str(p, "courseId") != null && !str(p, "courseId").equals(s.courseId))
                    return err(COURSE_CHANGED, "您的课程已调整，请重新登录");
                Map<String, Object> d = new LinkedHashMap<>();
                boolean hasCourse = st.courses.containsKey(s.courseId);
                List<Record> list = hasCourse ? st.recordsOf(s.id) : new ArrayList<>();
                d.put("records", list);
                d.put("totalNumber", st.total(s));
                d.put("currentSection", hasCourse ? st.currentSection(s) : 0);
                d.put("spareTime", hasCourse ? st.total(s) - list.size() : 0);
                d.put("hasCourse", hasCourse);
                return ok(d, "成功");
            }
            case "/api/train/getRecord": {
                List<Record> list = new ArrayList<>();
                for (Record r : st.recordsOf(String.valueOf(str(p, "studentId"))))
                    if (r.section.equals(str(p, "section"))) list.add(r);
                return ok(list, "成功");
            }
            case "/api/train/signIn": {
                Student s = st.student(String.valueOf(str(p, "studentId")));
                Klass k = st.classes.get(String.valueOf(str(p, "classId")));
                if (s == null || k == null) return err(BAD_PARAM, s == null ? "学员不存在" : "班次不存在");
                if (!st.courses.containsKey(s.courseId)) return err(BAD_PARAM, "您当前没有课程，请联系课程老师");
                List<Record> list = st.recordsOf(s.id);
                Record last = list.isEmpty() ? null : list.get(list.size() - 1);
                if (last != null && last.state != 3) return err(BAD_STATE, "本节课已签到");
                if (list.size() >= st.total(s)) return err(BAD_STATE, "您当前所有课程均已上完");
                long now = System.currentTimeMillis();
                // The start time is today's date at the class time; sign-in needs today's weekday
                // (1 Monday to 7 Sunday) and a moment from 30 minutes before to 120 minutes after,
                // e.g. 17:30 to 20:00 for an 18:00 class.
                long start = LocalDate.now().atTime(LocalTime.parse(k.time())).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                if (k.week != LocalDate.now().getDayOfWeek().getValue() || now < start - 30 * MIN || now > start + 120 * MIN)
                    return err(NOT_IN_TIME, "上课前半小时开始签到");
                Integer other = p.has("isotherSign") && !p.get("isotherSign").isJsonNull() ? num(str(p, "isotherSign"), 0) : 0;
                // The new record takes the section currentSection reports while the last one is
                // rated, that is one past it.
                st.records.add(st.newRecord(s, k, String.valueOf(st.currentSection(s)), other, now));
                return ok(null, "签到成功");
            }
            case "/api/train/calling": {
                Record r = find(st, p);
                if (r == null) return err(BAD_PARAM, "没有找到签到记录");
                if (r.state != 1) return err(BAD_STATE, r.state == 0 ? "该学员还未签到" : "该学员已点过名");
                r.state = 2;
                r.namingDate = System.currentTimeMillis();
                return ok(null, "点名成功");
            }
            case "/api/train/rating": {
                Record r = find(st, p);
                if (r == null) return err(BAD_PARAM, "没有找到签到记录");
                if (r.state != 2) return err(BAD_STATE, r.state == 1 ? "等待教练点名后进行评价" : "本节课已评价");
                if (str(p, "rateing") == null || str(p, "rateing").isEmpty()) return err(BAD_PARAM, "请选择星级");
                r.rateing = str(p, "rateing");
                r.suggest = str(p, "suggest");
                r.rateing2 = str(p, "rateing2");
                r.suggest2 = str(p, "suggest2");
                r.rateDate = System.currentTimeMillis();
                r.state = 3;
                return ok(null, "评价成功");
            }
            case "/api/train/getCoachStus": {
                Coach c = st.coach(str(p, "coachId"));
                if (c == null) return err(BAD_PARAM, "教练不存在");
                int week = num(str(p, "week"), LocalDate.now().getDayOfWeek().getValue());
                List<Map<String, Object>> out = new ArrayList<>();
                st.classes.values().stream()
                        .filter(k -> k.week == week && (c.id.equals(k.coachId) || c.id.equals(k.coachId2)))
                        .sorted(Comparator.comparing(Klass::time))
                        .forEach(k -> out.add(rollCall(st, k)));
                return ok(out, "成功");
            }
            case "/api/upload": {
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (!type.startsWith("multipart/form-data")) return err(BAD_PARAM, "请上传文件");
                for (Part part : multipart(body, type)) {
                    if (part.filename != null && !part.filename.isEmpty()) {
                        String name = "/files/" + (st.nextId++) + "_" + part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                        st.files.put(name, part.content);
                        return ok(base + name, "上传成功");
                    }
                }
                return err(BAD_PARAM, "请上传文件");
            }
            case "/api/train/saveLogo": {
                Object user = st.account(str(p, "account"));
                if (user == null) return err(NO_ACCOUNT, "该账号不存在");
                String url = str(p, "faceUrl");
                if (user instanceof Student) ((Student) user).faceUrl = url;
                else ((Coach) user).faceUrl = url;
                return ok(url, "头像保存成功");
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> sendCode(State st, String purpose, String account) {
        if (account == null || st.account(account) == null) return err(NO_ACCOUNT, "该账号不存在");
        // Six digits, zero-padded, so 42 becomes "000042"; the purpose prefix keeps a login code
        // from being accepted by setPassword and the reverse.
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        st.codes.put(purpose + ":" + account, code);
        LAST_CODES.put(account, code);
        System.out.println("[BackendStub] SMS to " + account + " (" + purpose + "): " + code);
        return ok(null, "验证码已发送");
    }

    private static Map<String, Object> userAll(State st, Object user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> d = new LinkedHashMap<>();
        Map<String, Object> info = new LinkedHashMap<>();
        if (user instanceof Student) {
            Student s = (Student) user;
            st.tokens.put(token, s.parentPhone);
            info.put("id", s.id);
            info.put("courseId", s.courseId);
            info.put("studentName", s.studentName);
            info.put("parentName", s.parentName);
            info.put("parentPhone", s.parentPhone);
            d.put("userInfo", info);
            d.put("role", 0);
            d.put("faceUrl", s.faceUrl);
        } else {
            Coach c = (Coach) user;
            st.tokens.put(token, c.phone);
            info.put("id", c.id);
            info.put("name", c.name);
            info.put("phone", c.phone);
            d.put("coachInfo", info);
            d.put("role", 1);
            d.put("faceUrl", c.faceUrl);
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("accesstoken", token);
        d.put("mvpToken", t);
        return d;
    }

    private static Record find(State st, JsonObject p) {
        for (Record r : st.records) {
            if (r.studentId.equals(str(p, "studentId")) && r.section.equals(str(p, "section"))
                    && (str(p, "classId") == null || r.classId.equals(str(p, "classId")))) return r;
        }
        return null;
    }

    /** A class's students for the roll call: today's record in this class, else a state 0 entry for the next section. */
    private static Map<String, Object> rollCall(State st, Klass k) {
        List<Object> students = new ArrayList<>();
        for (Student s : st.students) {
            if (!k.courseId.equals(s.courseId)) continue;
            List<Record> list = st.recordsOf(s.id);
            Record last = list.isEmpty() ? null : list.get(list.size() - 1);
            if (last != null && last.classId.equals(k.id) && LocalDate.now().equals(
                    Instant.ofEpochMilli(last.signDate).atZone(ZoneId.systemDefault()).toLocalDate())) {
                students.add(last);
            } else if ((last == null || last.state == 3) && list.size() < st.total(s)) {
                // A preview entry for a student who has not signed in today: the id counter is
                // handed back and id and signDate cleared, so listing a roll call stores nothing
                // and uses up no id, and state 0 marks it as not signed in.
                Record r = st.newRecord(s, k, String.valueOf(st.currentSection(s)), 0, 0);
                st.nextId--;
                r.id = null;
                r.signDate = null;
                r.state = 0;
                students.add(r);
            }
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("className", k.className);
        o.put("coachId", k.coachId);
        o.put("coachName", st.coach(k.coachId) == null ? "" : st.coach(k.coachId).name);
        o.put("courseId", k.courseId);
        o.put("courseName", st.courses.get(k.courseId).get("courseName").getAsString());
        o.put("time", k.time());
        o.put("students", students);
        return o;
    }

    private static Map<String, Object> articleJson(Article a, String base) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", a.id);
        o.put("classifyid", a.classifyid);
        o.put("articletitle", a.articletitle);
        o.put("articlecontent", a.articlecontent);
        o.put("authorname", a.authorname);
        o.put("articleimage", base + "/h5/img/" + a.id + ".png");
        o.put("createdate", a.createdate);
        o.put("videourl", "");
        o.put("volume", String.valueOf(a.volume));
        o.put("hurl", base + "/h5/article");
        return o;
    }

    // ------------------------------------------------ H5 side ------------------------------------------------

    private static void h5(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (path.startsWith("/h5/img/")) {
            String id = path.substring("/h5/img/".length()).replace(".png", "");
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            // The tile color comes from the id's hash, so each article keeps the same image across
            // requests.
            g.setColor(new Color(Color.HSBtoRGB((Math.abs(id.hashCode()) % 360) / 360f, 0.5f, 0.9f)));
            g.fillRect(0, 0, 160, 120);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
            return;
        }
        String html;
        if (path.equals("/h5/article")) {
            Article a;
            synchronized (BackendStub.class) {
                // Reading the page counts as a view, so the volume shown here and in later list
                // replies goes up by one per request.
                a = state.articles.stream().filter(x -> x.id.equals(query.get("id"))).findFirst().orElse(null);
                if (a != null) a.volume++;
            }
            if (a == null) {
                send(ex, 404, "text/html;charset=utf-8", page("文章不存在", "<p>文章不存在</p>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            html = page(a.articletitle, "<h2>" + a.articletitle + "</h2><p>" + a.authorname + " · 阅读" + a.volume
                    + "</p><img src=\"img/" + a.id + ".png\" width=\"100%\"><p>" + a.articlecontent + "</p>");
        } else {
            // The H5 base: the app opens it with the route #/severClause for the terms of service.
            html = page("用户服务协议", "<h2>用户服务协议</h2><p>欢迎使用篮球训练服务。使用本应用即表示您同意本协议。</p>"
                    + "<p>1. 您应妥善保管账号和密码。</p><p>2. 我们仅为提供课程服务使用您的手机号。</p>"
                    + "<p>3. 课程签到、点名与评价记录将保存在服务器上。</p>");
        }
        send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** Each version has its own file name, so each offer has its own URL. */
    private static String apkName() {
        return "basketball-" + state.version.get("versionCode").getAsString() + ".apk";
    }

    /** A small APK-shaped zip for the update download. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"cc.vv.basketball\" versionCode=\"" + state.version.get("versionCode").getAsString()
                    + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ------------------------------------------------ helpers ------------------------------------------------

    private static Map<String, Object> ok(Object data, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", OK);
        m.put("statusMessage", message);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> err(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", code);
        m.put("statusMessage", message);
        m.put("data", null);
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(String s, int def) {
        try {
            // Parsing through double lets "3.0" become 3; a null or non-numeric value gives the
            // default.
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    static class Part {
        String name, filename;
        byte[] content;
    }

    private static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return parts;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // A delimiter followed by "--" is the closing boundary; otherwise the two bytes
            // skipped next are the line break after the delimiter.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (n.find()) part.name = n.group(1);
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) part.filename = f.group(1);
            // Content runs from after the blank line to two bytes before the next delimiter,
            // dropping the line break that precedes it.
            part.content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange the reply has no body, which is used for empty
        // payloads.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!"HEAD".equals(ex.getRequestMethod())) os.write(bytes); // HEAD: length only
        }
    }
}
