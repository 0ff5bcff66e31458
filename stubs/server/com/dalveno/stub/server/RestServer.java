// Stand-in for the app's REST server (a server that can't be had here): a small working
// replacement on its own data (seed.json beside it), listening on 127.0.0.1:8080. It answers the
// app's API under /client-service/ in the envelope the app reads ({code, message, data}), serves
// uploaded and seeded files under /upload/ and plain pages for the web screens. SMS codes are
// kept per mobile and logged, as the SMS gateway can't be had either.
package com.dalveno.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * All state lives in one instance. db is the parsed seed tree: tables are lists of rows, and each
 * row is a string-keyed map. tokens maps a login token to a user id, captchas maps a mobile to its
 * pending code, and files maps an upload path to its bytes. Requests run on a pool of four
 * threads. Each API call runs inside synchronized(this), as do the public readers, so only one of
 * them touches the data at a time.
 */
public class RestServer {
    public static final int PORT = 8080;
    private static final String API = "/client-service/";
    /**
     * Set once by start() under the class lock and kept for the life of the JVM, so later calls
     * share one port binding and one data set.
     */
    private static RestServer instance;

    /**
     * serializeNulls keeps keys whose value is null, so a failed reply still carries "data": null
     * and picked rows keep their empty fields.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    private final HttpServer http;
    /**
     * Replaced whole by reset(). Gson reads every JSON number here as a Double, which is why str()
     * turns whole doubles back into integer text.
     */
    private Map<String, Object> db;
    /**
     * Each login adds a token, so one user may hold several; logout removes only the token it was
     * sent with.
     */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * A new code for the same mobile overwrites the old one, and a successful check removes it, so
     * each code works once.
     */
    private final Map<String, String> captchas = new HashMap<>();
    /**
     * Filled from the seed's files table and by uploads; a new upload to the same path replaces
     * the old bytes.
     */
    private final Map<String, byte[]> files = new HashMap<>();

    /** Starts the one server of this JVM, or returns it when it runs already. */
    public static synchronized RestServer start() throws IOException {
        // start() returns only after the constructor has bound the port and started the server, so
        // callers can send requests at once.
        if (instance == null) {
            instance = new RestServer();
        }
        return instance;
    }

    public static void main(String[] args) throws IOException {
        // start() throws an IOException when the port cannot be bound, for example when it is
        // already in use.
        start();
        System.out.println("REST stand-in listening on 127.0.0.1:" + PORT);
    }

    private RestServer() throws IOException {
        // The data is loaded before the port is bound, so no request can arrive while db is still
        // null.
        reset();
        // Binds the loopback address only. A backlog of 0 leaves the queue length to the system
        // default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        // A single root context takes every path, and handle() does the dispatching itself.
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Back to the seed data, with no one logged in and no codes sent. */
    public synchronized void reset() {
        // Reads seed.json from the classpath root. The LinkedHashMap type keeps the tables in seed
        // order.
        try (InputStream in = RestServer.class.getResourceAsStream("/seed.json")) {
            db = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Clearing tokens logs every client out, and files loses all uploads before the seed files
        // are put back.
        tokens.clear();
        captchas.clear();
        files.clear();
        for (Map<String, Object> file : list("files")) {
            // Each seed file row has a path plus either base64 bytes or plain text; base64 is used
            // when both are present.
            byte[] bytes = file.containsKey("base64") ? Base64.getDecoder().decode(str(file, "base64"))
                    : str(file, "text").getBytes(StandardCharsets.UTF_8);
            files.put(str(file, "path"), bytes);
        }
    }

    /** The code last sent to this mobile, as the SMS gateway would have delivered it. */
    public synchronized String lastCode(String mobile) {
        // Null when no code is pending for that mobile, which includes after the code has been
        // used.
        return captchas.get(mobile);
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> list(String name) {
        // Returns the list held inside db, not a copy, so rows added through it are seen by every
        // later request.
        return (List<Map<String, Object>>) db.get(name);
    }

    public synchronized Map<String, Object> find(String name, String key, Object value) {
        // Compares as text through str(), so a seed id 5 (read as 5.0) matches the string "5".
        // Returns the first matching row, or null when value is null or nothing matches.
        for (Map<String, Object> row : list(name)) {
            if (value != null && value.toString().equals(str(row, key))) return row;
        }
        return null;
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // getPath gives the decoded path without the query, so the endpoint name never
            // includes parameters.
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(API)) {
                Request request = new Request(exchange);
                Object[] reply;
                // The request body is read before the lock is taken. Only the endpoint itself runs
                // under the lock, so a slow upload does not hold up the other threads.
                synchronized (this) {
                    reply = api(path.substring(API.length()), request);
                }
                // API replies always use HTTP 200. Success or failure shows only in the envelope's
                // code.
                send(exchange, 200, "application/json; charset=utf-8", envelope(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                // The rest of the path is the files key: /upload/avatar/u1/a.png looks up
                // "avatar/u1/a.png".
                byte[] bytes = file(path.substring("/upload/".length()));
                if (bytes == null) send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", bytes);
            } else {
                // Any other path answers 200 with an HTML page whose title and body are the path
                // itself.
                String page = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body>" + path + "</body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // A runtime failure in parsing or in an endpoint becomes a "500" envelope, still with
            // HTTP 200, and its stack trace goes to stderr. IOExceptions pass out of handle().
            e.printStackTrace();
            send(exchange, 200, "application/json; charset=utf-8", envelope(fail("500", "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length comes from the body. HttpExchange treats a length of 0 as chunked transfer,
        // so an empty body goes out chunked with no bytes written.
        exchange.sendResponseHeaders(status, body.length);
        // Closing the response stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String envelope(Object[] reply) {
        // The reply array is [code, message, data], written in that key order, for example
        // {"code":"403","message":...,"data":null}.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", reply[0]);
        body.put("message", reply[1]);
        body.put("data", reply[2]);
        return gson.toJson(body);
    }

    /** Success; an action with nothing to return answers an empty object, as the app reads data as non-null. */
    private static Object[] ok(Object data) {
        // Codes are strings, and every success carries "200".
        return new Object[]{"200", "操作成功", data == null ? new LinkedHashMap<>() : data};
    }

    private static Object[] fail(String code, String message) {
        // Data is null, which serializeNulls still writes out.
        return new Object[]{code, message, null};
    }

    /** The parameters of a request: query, form, JSON body or multipart fields, and uploaded files. */
    static class Request {
        /**
         * A key can appear more than once, from the query and the body or from repeated form
         * fields. Values keep arrival order with the query first, and get() reads only the first.
         */
        final Map<String, List<String>> params = new HashMap<>();
        /**
         * Keyed by the part's filename. A repeated filename keeps the last part's bytes but the
         * first part's position.
         */
        final Map<String, byte[]> uploads = new LinkedHashMap<>();
        /**
         * Null when the X-Auth-Token header is absent; api() then treats the caller as not logged
         * in.
         */
        final String token;

        Request(HttpExchange exchange) throws IOException {
            token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
            // The raw query is split on & and = before decoding, so an encoded %26 stays inside
            // its value.
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            // String.valueOf turns a missing header into "null". No branch below matches that, so
            // only the query parameters count.
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("application/json") && body.length > 0) {
                // Only a top-level JSON object is read. A primitive is stored as its string (2
                // becomes "2"), while JSON null, arrays and objects are stored as their JSON text,
                // for example "null" or "[1,2]".
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    add(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (type.startsWith("multipart/form-data")) {
                // Everything after boundary= is the boundary: "multipart/form-data; boundary=abc"
                // gives "abc".
                parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
            }
        }

        private void add(String key, String value) {
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        private void parseForm(String form) {
            // A null or empty form adds nothing.
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without = becomes a key with an empty value, so "a&b=2" gives a="" and
                // b="2". URLDecoder turns + into a space.
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                add(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            // ISO-8859-1 maps each byte to one char and back, so binary file content passes
            // through the string split unchanged.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            // The preamble and the closing "--" piece have no blank line, so the check below skips
            // them.
            for (String part : text.split("--" + boundary)) {
                // A part's headers end at its first blank line, and its content follows.
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = part.substring(0, split);
                // Drops the CRLF that comes before the next delimiter, so the stored bytes end
                // where the sender's did.
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = between(headers, "name=\"", "\"");
                String fileName = between(headers, "filename=\"", "\"");
                // A part with a filename is stored as an upload, and its field name is not used. A
                // plain named part is re-decoded as UTF-8 and becomes a parameter.
                if (fileName != null) uploads.put(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
                else if (name != null) add(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        private static String between(String text, String start, String end) {
            // Returns the text between the first start and the next end after it, or null when
            // start is absent.
            int from = text.indexOf(start);
            if (from < 0) return null;
            from += start.length();
            return text.substring(from, text.indexOf(end, from));
        }

        String get(String key) {
            List<String> values = params.get(key);
            // Null when the key is missing. An empty value is returned as "", which value() then
            // turns into null.
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** The value, or null when missing or empty. */
        String value(String key) {
            String value = get(key);
            return value == null || value.isEmpty() ? null : value;
        }

        int integer(String key, int fallback) {
            String value = value(key);
            // Parsing through double lets "2.0" and "2" both give 2. A missing or empty value
            // gives the fallback. Text that is not a number throws NumberFormatException, which
            // handle() reports as "500".
            return value == null ? fallback : (int) Double.parseDouble(value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // Reads to the end of the stream in 8 KB chunks. An empty body gives an empty array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        return out.toByteArray();
    }

    // ---- helpers over the data ----

    public static String str(Map<String, Object> row, String key) {
        Object value = row.get(key);
        // Gson reads all numbers as Double, so a whole value is written without its fraction: 10.0
        // gives "10", while 2.5 stays "2.5". Booleans and strings give their toString.
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        // A missing key gives null.
        return value == null ? null : value.toString();
    }

    private static boolean contains(Map<String, Object> row, String key, String part) {
        String value = str(row, key);
        // A row without the field never matches, so it drops out of keyword searches.
        return value != null && value.contains(part);
    }

    private List<Map<String, Object>> where(String name, Predicate<Map<String, Object>> filter) {
        // Returns a new list of the matching rows in table order. The rows in it are the live
        // maps, so changing one changes the data.
        return list(name).stream().filter(filter).collect(Collectors.toList());
    }

    /** One page in the shape of the app's PageInfoModel. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, Request request) {
        // Values below 1 are raised to 1, which also keeps the page count from dividing by zero.
        int size = Math.max(1, request.integer("pageSize", 10));
        int number = Math.max(1, request.integer("pageNumber", 1));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("current", number);
        // Ceiling division: 23 rows with size 10 gives (23 + 9) / 10 = 3 pages.
        page.put("pages", (rows.size() + size - 1) / size);
        page.put("total", rows.size());
        // With 23 rows, size 10 and page 3, the records are subList(20, 23), which is 3 rows. Page
        // 5 gives subList(23, 23), which is empty.
        page.put("records", rows.subList(Math.min(rows.size(), (number - 1) * size), Math.min(rows.size(), number * size)));
        return page;
    }

    private String newId(String prefix) {
        // The prefix plus the first 8 hex digits of a random UUID, for example "u" followed by 8
        // characters.
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    private Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        // A key the row lacks comes out with a null value and is still sent.
        for (String key : keys) out.put(key, row.get(key));
        return out;
    }

    private String saveUploads(Request request, String folder) {
        StringBuilder names = new StringBuilder();
        for (Map.Entry<String, byte[]> upload : request.uploads.entrySet()) {
            // Each upload is stored as folder/filename, replacing any file at that path.
            files.put(folder + "/" + upload.getKey(), upload.getValue());
            // The filenames joined by commas, for example "a.png,b.png"; "" when nothing was
            // uploaded.
            names.append(names.length() == 0 ? "" : ",").append(upload.getKey());
        }
        return names.toString();
    }

    private Object[] checkCode(String mobile, String code) {
        // Null means the code was right and the caller goes on; otherwise the failure reply is
        // returned for the caller to pass back.
        if (mobile == null || code == null || !code.equals(captchas.get(mobile))) return fail("400", "验证码错误");
        // Removing the code makes a second use of the same code fail.
        captchas.remove(mobile);
        return null;
    }

    // ---- the API ----

    private Object[] api(String endpoint, Request request) {
        // An unknown token gives null from tokens.get, and find returns null for a null value, so
        // such a caller counts as not logged in.
        Map<String, Object> user = request.token == null ? null : find("users", "id", tokens.get(request.token));
        // The banners show before login too; every other app/ path needs a login.
        if (endpoint.startsWith("common/") || endpoint.equals("app/banner/banner")) return common(endpoint, request);
        // Any other endpoint without a valid login gets code "403" before its own checks run.
        if (user == null) return fail("403", "请先登录");
        return app(endpoint, request, user);
    }

    private Object[] common(String endpoint, Request request) {
        switch (endpoint) {
            case "common/public/getMobileCaptcha": {
                String mobile = request.value("mobile");
                // Only 11 digits starting with 1 are accepted, for example "13800000000".
                if (mobile == null || !mobile.matches("1\\d{10}")) return fail("400", "手机号格式不正确");
                // Six digits padded with zeros: a draw of 4213 gives "004213".
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
                captchas.put(mobile, code);
                // The code goes only to stdout; lastCode() hands it to tests.
                System.out.println("[REST stand-in] SMS code for " + mobile + ": " + code);
                return ok(null);
            }
            case "common/public/mobileCustomLogin": {
                String loginId = request.value("loginId");
                Map<String, Object> user = null;
                // Every user is scanned and the last match by loginId or mobile is kept, so when
                // two rows match, the later one wins.
                for (Map<String, Object> u : list("users")) {
                    if (loginId != null && (loginId.equals(str(u, "loginId")) || loginId.equals(str(u, "mobile")))) user = u;
                }
                if (user == null) return fail("400", "账号不存在");
                // A validateCode, when sent, replaces the password check. It is checked against
                // the user's stored mobile, not against the loginId given.
                if (request.value("validateCode") != null) {
                    Object[] wrong = checkCode(str(user, "mobile"), request.value("validateCode"));
                    if (wrong != null) return wrong;
                } else if (request.value("password") == null || !request.value("password").equals(str(user, "password"))) {
                    // Reached when no password is sent or it differs. A user with no stored
                    // password can only log in with a code.
                    return fail("400", "账号或密码错误");
                }
                // Each login adds a new token, and earlier tokens stay valid.
                String token = "t-" + UUID.randomUUID();
                tokens.put(token, str(user, "id"));
                Map<String, Object> login = new LinkedHashMap<>();
                login.put("id", user.get("id"));
                login.put("tocken", token);
                // "rim-" plus the user id, for example "rim-u1".
                login.put("reTocken", "rim-" + user.get("id"));
                login.put("job", user.get("job"));
                return ok(login);
            }
            case "common/public/register": {
                String mobile = request.value("mobile");
                // An existing mobile fails before the code check, so the pending code is not used
                // up.
                if (find("users", "mobile", mobile) != null) return fail("400", "该手机号已注册");
                Object[] wrong = checkCode(mobile, request.value("validateCode"));
                if (wrong != null) return wrong;
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", newId("u"));
                // loginId and name both start as the mobile. No password is set, so this user can
                // only log in with a code until a reset.
                user.put("loginId", mobile);
                user.put("mobile", mobile);
                user.put("customerName", request.value("company"));
                user.put("job", request.value("position"));
                user.put("channel", request.value("channer"));
                user.put("resource", request.value("resource"));
                user.put("name", mobile);
                list("users").add(user);
                return ok(null);
            }
            case "common/public/resetPasswordByMobile": {
                Map<String, Object> user = find("users", "mobile", request.value("mobile"));
                // The mobile must belong to a user before the code is checked.
                if (user == null) return fail("400", "该手机号未注册");
                Object[] wrong = checkCode(request.value("mobile"), request.value("validateCode"));
                if (wrong != null) return wrong;
                // The new password is stored as sent; a missing one is stored as null.
                user.put("password", request.value("password"));
                return ok(null);
            }
            case "app/banner/banner":
                // platformType defaults to 3 and is compared as text, so a seed value 3 (read as
                // 3.0) matches through str().
                return ok(where("banners", b -> String.valueOf(request.integer("platformType", 3)).equals(str(b, "platformType"))));
            case "common/public/findDictParamByType":
                // Returns the whole channels table; the request's type parameter is not read.
                return ok(list("channels"));
            case "common/message/affiche/selectByPage": {
                String type = request.value("type");
                // With no type, every announcement is included.
                return ok(page(where("announcements", a -> type == null || type.equals(str(a, "type"))), request));
            }
            case "common/message/affiche/selectByPageForClient": {
                String userId = tokens.get(request.token);
                // With no token or an unknown one, userId is null and every announcement counts as
                // unread. Otherwise only those whose readBy list lacks the user are kept.
                List<Map<String, Object>> unread = where("announcements", a -> userId == null || !((List<?>) a.get("readBy")).contains(userId));
                // Returns at most pageSize items as a plain list, without the page wrapper.
                return ok(unread.subList(0, Math.min(unread.size(), request.integer("pageSize", 10))));
            }
            case "common/message/affiche/read": {
                Map<String, Object> notice = find("announcements", "id", request.value("id"));
                if (notice == null) return fail("404", "公告不存在");
                // Every call counts: readNum goes up, and with a known token the user id is
                // appended to readBy again, even when it is already there.
                notice.put("readNum", ((Number) notice.get("readNum")).intValue() + 1);
                String userId = tokens.get(request.token);
                if (userId != null) ((List<Object>) notice.get("readBy")).add(userId);
                return ok(notice);
            }
            default:
                return fail("404", "未知接口：" + endpoint);
        }
    }

    @SuppressWarnings("unchecked")
    private Object[] app(String endpoint, Request request, Map<String, Object> user) {
        String userId = str(user, "id");
        switch (endpoint) {
            // -- account
            case "app/Login/customLogout":
                // Only the token sent with this request is removed.
                tokens.remove(request.token);
                return ok(null);
            case "app/personalCenter/getPersonalCenterUserInfo": {
                // The user's own fields, with mobile sent as phone and the id as userid.
                Map<String, Object> info = pick(user, "address", "customerId", "customerName", "dot", "headImgUrl", "name", "realname", "job", "city");
                info.put("phone", user.get("mobile"));
                info.put("userid", userId);
                return ok(info);
            }
            case "app/personalCenter/getUsersInfo": {
                List<Object> infos = new ArrayList<>();
                // The ids are comma-separated. With no ids, String.valueOf gives "null", which
                // matches no user, so the list is empty; unknown ids are skipped.
                for (String id : String.valueOf(request.value("ids")).split(",")) {
                    Map<String, Object> u = find("users", "id", id);
                    if (u != null) infos.add(pick(u, "id", "name", "headImgUrl"));
                }
                return ok(infos);
            }
            case "app/personalCenter/restCustomPassword":
                // Compared as text. A user with no stored password always fails here.
                if (!String.valueOf(request.value("oldPassword")).equals(str(user, "password"))) return fail("400", "原密码错误");
                user.put("password", request.value("newPassword"));
                return ok(null);
            case "app/personalCenter/changeMobile": {
                String mobile = request.value("mobile");
                // The new mobile must be unused, and the code is checked against that new mobile.
                if (find("users", "mobile", mobile) != null) return fail("400", "该手机号已被使用");
                Object[] wrong = checkCode(mobile, request.value("validateCode"));
                if (wrong != null) return wrong;
                user.put("mobile", mobile);
                return ok(null);
            }
            case "app/personalCenter/showContract": {
                Map<String, Object> contracts = new LinkedHashMap<>();
                // Today is written as yyyy-MM-dd, and endDate is compared to it as text. A
                // contract that ends today still counts as executing.
                String today = java.time.LocalDate.now().toString();
                String customerId = request.value("customerId");
                // The customer comes from the request, not from the logged-in user.
                List<Map<String, Object>> own = where("contracts", c -> str(c, "customerId").equals(customerId));
                contracts.put("executingContracts", own.stream().filter(c -> str(c, "endDate").compareTo(today) >= 0).collect(Collectors.toList()));
                contracts.put("expireContracts", own.stream().filter(c -> str(c, "endDate").compareTo(today) < 0).collect(Collectors.toList()));
                return ok(contracts);
            }
            case "app/about/platformPhone":
                // platformPhone is a single top-level seed value, not a table.
                return ok(Map.of("platformPhone", db.get("platformPhone")));
            case "app/Login/uploadAvatar": {
                // Files go under avatar/<userId>/, and headImgUrl becomes that folder plus the
                // saved name, for example "avatar/u1/a.png".
                String name = saveUploads(request, "avatar/" + userId);
                if (name.isEmpty()) return fail("400", "请选择图片");
                user.put("headImgUrl", "avatar/" + userId + "/" + name);
                return ok(user.get("headImgUrl"));
            }
            // -- home
            case "app/saContract/findValidSaContract":
                // Only the contracts of the user's own customer whose endDate is today or later,
                // reduced to id and name.
                return ok(where("contracts", c -> str(c, "customerId").equals(str(user, "customerId")) && str(c, "endDate").compareTo(java.time.LocalDate.now().toString()) >= 0)
                        .stream().map(c -> pick(c, "id", "name")).collect(Collectors.toList()));
            case "app/saOtsItem/selectSaOtsItemsVoByContractId":
                return ok(where("serviceItems", s -> str(s, "contractId").equals(request.value("contractId"))));
            case "app/ticket/tkTicket/addTkTicket": {
                // The contract must exist before any ticket is built.
                if (find("contracts", "id", request.value("contractId")) == null) return fail("400", "合同不存在");
                Map<String, Object> ticket = new LinkedHashMap<>();
                for (String key : new String[]{"contractId", "saOtsItemId", "descr", "bookDatetime", "district", "addressName", "address", "contactName", "contactPhone"}) {
                    // Each listed field is copied as sent; a missing one is stored as null.
                    ticket.put(key, request.value(key));
                }
                ticket.put("id", newId("t"));
                // "GD" plus the current time in milliseconds.
                ticket.put("code", "GD" + System.currentTimeMillis());
                ticket.put("name", request.value("descr"));
                ticket.put("contractName", find("contracts", "id", request.value("contractId")).get("name"));
                // A new ticket starts as type 1, status group 1, status 10.
                ticket.put("ticketType", 1);
                ticket.put("statusGroup", 1);
                ticket.put("status", 10);
                ticket.put("statusName", "服务中");
                ticket.put("processMode", 2);
                ticket.put("createBy", userId);
                ticket.put("tagsList", new ArrayList<>());
                // Inserted at the front, so listings show the newest ticket first.
                list("tickets").add(0, ticket);
                // Returns only the new id.
                return ok(ticket.get("id"));
            }
            // -- work orders
            case "app/ticket/tkTicket/selectTkTicketPage": {
                // A type or status of 0 means no filter on it.
                int type = request.integer("ticketType", 0);
                int status = request.integer("status", 0);
                String code = request.value("code");
                // Only the exact text "true" turns on the group filter. It then keeps group
                // tickets whose members list holds the user.
                boolean group = "true".equals(request.value("group"));
                // The code parameter is a keyword searched for in code, name or address.
                return ok(page(where("tickets", t -> (type == 0 || str(t, "ticketType").equals(String.valueOf(type)))
                        && (status == 0 || str(t, "statusGroup").equals(String.valueOf(status)))
                        && (code == null || contains(t, "code", code) || contains(t, "name", code) || contains(t, "address", code))
                        && (!group || Boolean.TRUE.equals(t.get("groupFlag")) && ((List<?>) t.get("members")).contains(userId))), request));
            }
            case "app/ticket/tkTicket/selectTkTicketById": {
                Map<String, Object> ticket = find("tickets", "id", request.value("id"));
                return ticket == null ? fail("404", "工单不存在") : ok(ticket);
            }
            case "app/ticket/tkTicket/getTicketProcessTime": {
                Map<String, Object> ticket = find("tickets", "id", request.value("id"));
                return ticket == null ? fail("404", "工单不存在") : ok(Map.of("timeList", ticket.get("timeList")));
            }
            case "app/ticket/tkTicket/doAgreeLeave": {
                Map<String, Object> ticket = find("tickets", "id", request.value("id"));
                if (ticket == null) return fail("404", "工单不存在");
                // Only the ticket's crmPmId user, and only at status 70 (seed 70.0 reads as "70").
                // The ticket then moves to status 80, group 3.
                if (!userId.equals(str(ticket, "crmPmId")) || !"70".equals(str(ticket, "status"))) return fail("400", "当前工单不能同意离场");
                ticket.put("status", 80);
                ticket.put("statusName", "待验收");
                ticket.put("statusGroup", 3);
                return ok(null);
            }
            case "app/ticket/tkTicket/commentTkTicket": {
                Map<String, Object> ticket = find("tickets", "id", request.value("id"));
                if (ticket == null) return fail("404", "工单不存在");
                Map<String, Object> comment = new LinkedHashMap<>();
                // The scores and text are stored as sent, as strings, with no range check.
                for (String key : new String[]{"customerScore1", "customerScore2", "customerScore3", "comment"}) comment.put(key, request.value(key));
                ((List<Object>) ticket.get("comments")).add(comment);
                return ok(null);
            }
            case "app/ticket/tkTicket/complaintTkTicket": {
                Map<String, Object> ticket = find("tickets", "id", request.value("id"));
                if (ticket == null) return fail("404", "工单不存在");
                Map<String, Object> complaint = new LinkedHashMap<>();
                // Stored as sent, like comments.
                for (String key : new String[]{"serviceScore", "serviceComment", "engineerScore", "engineerComment"}) complaint.put(key, request.value(key));
                ((List<Object>) ticket.get("complaints")).add(complaint);
                return ok(null);
            }
            case "app/tkTicketUserPosition/getTkTicketUserPositionList": {
                // Looks the ticket up by ticketId, not id, and returns its positions list as
                // stored.
                Map<String, Object> ticket = find("tickets", "id", request.value("ticketId"));
                return ticket == null ? fail("404", "工单不存在") : ok(ticket.get("positions"));
            }
            case "app/assistant/attachmentClient/selectByRecordId": {
                String funcCode = request.value("funcCode");
                // moduleCode and recordId must both match. funcCode filters only when it is sent.
                return ok(where("attachments", a -> str(a, "moduleCode").equals(request.value("moduleCode"))
                        && str(a, "recordId").equals(request.value("recordId")) && (funcCode == null || funcCode.equals(str(a, "funcCode")))));
            }
            case "app/assistant/attachmentClient/upload": {
                // Files go under attachment/<recordId>/, one attachment row per file. filePath
                // holds the folder and fileName the name, so the file is served at
                // /upload/<filePath>/<fileName>.
                String folder = "attachment/" + request.value("recordId");
                for (Map.Entry<String, byte[]> upload : request.uploads.entrySet()) {
                    files.put(folder + "/" + upload.getKey(), upload.getValue());
                    Map<String, Object> attachment = new LinkedHashMap<>();
                    attachment.put("id", newId("a"));
                    attachment.put("moduleCode", request.value("moduleCode"));
                    attachment.put("funcCode", request.value("funcCode"));
                    attachment.put("recordId", request.value("recordId"));
                    attachment.put("filePath", folder);
                    attachment.put("fileName", upload.getKey());
                    attachment.put("displayName", upload.getKey());
                    attachment.put("fileType", "image");
                    list("attachments").add(attachment);
                }
                // With no uploads nothing is stored and the reply is "400".
                return request.uploads.isEmpty() ? fail("400", "请选择文件") : ok(null);
            }
            case "rong/group/queryGroup":
                return groupMembers(request);
            // -- messages
            case "app/message/userMessage/selectByPage": {
                // Compared as text: seed booleans read as "true" or "false", so the parameter must
                // be spelled the same way.
                String received = request.value("hasReceived");
                return ok(page(where("messages", m -> str(m, "userId").equals(userId)
                        && (received == null || received.equals(str(m, "hasReceived")))), request));
            }
            case "app/message/userMessage/read": {
                Map<String, Object> message = find("messages", "id", request.value("id"));
                // Another user's message answers "404", the same as a missing one.
                if (message == null || !str(message, "userId").equals(userId)) return fail("404", "消息不存在");
                // Stored as Boolean true, which str() gives as "true", so the hasReceived filter
                // sees it.
                message.put("hasReceived", true);
                return ok(null);
            }
            // -- fault reports
            case "app/reportObstacleEvent/selectBySerialNo": {
                Map<String, Object> device = find("devices", "serialNo", request.value("serialNo"));
                // An unknown serial number answers code "401", not "404".
                return device == null ? fail("401", "序列号不存在") : ok(device);
            }
            case "app/reportObstacleEvent/selectByCode": {
                Map<String, Object> device = find("devices", "qrCode", request.value("code"));
                return device == null ? fail("401", "二维码无效") : ok(device);
            }
            case "app/reportObstacleEvent/isClerk": {
                // Looks up the user's clerkSite. The reply is a copy of that site row plus isClerk
                // and isAddress; with no site only the two false flags are sent.
                Map<String, Object> site = find("sites", "prsiteId", user.get("clerkSite"));
                Map<String, Object> clerk = site == null ? new LinkedHashMap<>() : new LinkedHashMap<>(site);
                clerk.put("isClerk", site != null);
                clerk.put("isAddress", site != null && site.get("address") != null);
                return ok(clerk);
            }
            case "app/reportObstacleEvent/selectPrsiteByAddress": {
                String address = request.value("address");
                // The text may appear in either the site's address or its prsiteName. No address,
                // or no match, answers "401".
                List<Map<String, Object>> sites = where("sites", s -> address != null && (contains(s, "address", address) || contains(s, "prsiteName", address)));
                return sites.isEmpty() ? fail("401", "系统无此地址") : ok(sites);
            }
            case "app/reportObstacleEvent/selectDeviceTypeByCustomer":
                return ok(where("deviceTypes", t -> str(t, "saContractId").equals(request.value("saContractId"))));
            case "app/reportObstacleEvent/selectDeviceSubTypeByCustomer":
                return ok(where("deviceSubTypes", t -> str(t, "parentId").equals(request.value("deviceTypeId"))));
            case "app/reportObstacleEvent/selectErrorByCatalogId":
                return ok(where("phenomena", p -> str(p, "catalogId").equals(request.value("catalogId"))
                        && str(p, "saContractId").equals(request.value("saContractId"))));
            case "app/reportObstacleEvent/selectDeviceByPage":
                return ok(page(list("devices"), request));
            case "app/reportObstacleEvent/save":
            case "app/reportObstacleEvent/saveByAddress": {
                // Needs either a phenomenon id or a free-text phenomenon name, and the site must
                // exist.
                if (request.value("faultPhenomenonId") == null && request.value("otherFaultPhenomenonName") == null) return fail("400", "请选择故障现象");
                if (find("sites", "prsiteId", request.value("prsiteId")) == null) return fail("400", "网点不存在");
                Map<String, Object> report = new LinkedHashMap<>();
                // Every parameter is copied: a key sent once is stored as its string, a repeated
                // key as its list, so tags=a&tags=b gives ["a","b"].
                request.params.forEach((key, values) -> report.put(key, values.size() == 1 ? values.get(0) : values));
                report.put("id", newId("r"));
                // The filenames are recorded, and the files are saved under report/<id>/.
                report.put("files", new ArrayList<>(request.uploads.keySet()));
                saveUploads(request, "report/" + report.get("id"));
                report.put("reportedBy", userId);
                // True only for the saveByAddress endpoint.
                report.put("byAddress", endpoint.endsWith("saveByAddress"));
                list("reports").add(report);
                return ok(report.get("id"));
            }
            // -- field lists
            case "app/ticket/tkTask/selectTkTaskByPage":
                // Only the caller's own tasks.
                return ok(page(where("tasks", t -> str(t, "userId").equals(userId)), request));
            case "app/ticket/tkTask/selectTkTaskById": {
                Map<String, Object> task = find("tasks", "id", request.value("id"));
                return task == null ? fail("404", "任务不存在") : ok(task);
            }
            case "app/saLineItem/selectCarrier":
                return ok(list("carriers"));
            case "app/saLineItem/selectLineType":
                return ok(list("lineTypes"));
            case "app/saLineItem/selectSaLineItemByPage": {
                String address = request.value("addressA");
                // addressA is a substring search. lineType, carrier and status go through
                // matches(), where "0" means all.
                return ok(page(where("circuits", l -> (address == null || contains(l, "addressA", address))
                        && matches(l, "lineType", request.value("lineType")) && matches(l, "carrier", request.value("carrier"))
                        && matches(l, "status", request.value("status"))), request));
            }
            case "app/saLineItem/selectSaLineItemById": {
                Map<String, Object> line = find("circuits", "id", request.value("id"));
                return line == null ? fail("404", "线路不存在") : ok(line);
            }
            case "app/ticket/tkTicketFault/catalogList":
                return ok(list("eventCatalogs"));
            case "app/ticket/tkTicketFault/selectByPage": {
                String keyword = request.value("keyword");
                String start = request.value("startDate");
                String end = request.value("endDate");
                // The keyword is searched in faultName, catalogName and taskCode. Dates go through
                // day() so that both sides compare as padded text, with both ends included. A
                // level or type that is missing or 0 means all.
                return ok(page(where("events", e -> (keyword == null || contains(e, "faultName", keyword) || contains(e, "catalogName", keyword) || contains(e, "taskCode", keyword))
                        && matches(e, "catalogId", request.value("catalogId"))
                        && (start == null || day(str(e, "faultTime")).compareTo(day(start)) >= 0)
                        && (end == null || day(str(e, "faultTime")).compareTo(day(end)) <= 0)
                        && (request.value("level") == null || request.integer("level", 0) == 0 || str(e, "level").equals(request.value("level")))
                        && (request.value("type") == null || request.integer("type", 0) == 0 || str(e, "type").equals(request.value("type")))), request));
            }
            case "app/ticket/tkTicketFault/selectRelevantTickets":
                // Tickets with the given taskId, each reduced to id and address, with faultDescr
                // sent as faultName and processMode as ticketProcessMode. Without a taskId the
                // page is empty.
                return ok(page(where("tickets", t -> request.value("taskId") != null && request.value("taskId").equals(str(t, "taskId"))).stream().map(t -> {
                    Map<String, Object> row = pick(t, "id", "address");
                    row.put("faultName", t.get("faultDescr"));
                    row.put("ticketProcessMode", t.get("processMode"));
                    return row;
                }).collect(Collectors.toList()), request));
            case "app/storage/stInventoryItem/selectAssetByCustomerId":
                // The distinct asset names, in table order.
                return ok(list("spareParts").stream().map(p -> str(p, "assetName")).distinct().collect(Collectors.toList()));
            case "app/storage/stInventoryItem/selectStInventoryItemByPage": {
                String key = request.value("key");
                // key is searched in model or city; the other filters use matches().
                return ok(page(where("spareParts", p -> (key == null || contains(p, "model", key) || contains(p, "city", key))
                        && matches(p, "assetName", request.value("assetName")) && matches(p, "deviceStatus", request.value("deviceStatus"))
                        && matches(p, "status", request.value("status"))), request));
            }
            case "app/storage/stInventoryItem/selectStInventoryItemById": {
                Map<String, Object> part = find("spareParts", "id", request.value("id"));
                return part == null ? fail("404", "备件不存在") : ok(part);
            }
            case "app/saMssItem/findTree":
                // The regions tree is returned exactly as stored.
                return ok(db.get("regions"));
            case "app/saMssItem/selectSaMssItemsByPage": {
                String province = request.value("province");
                // The province text is split on commas, and every part must appear in
                // fullDistrictName or siteName, so "A,B" needs both.
                return ok(page(where("assetSites", s -> province == null
                        || java.util.Arrays.stream(province.split(",")).allMatch(part -> contains(s, "fullDistrictName", part) || contains(s, "siteName", part))), request));
            }
            default:
                return fail("404", "未知接口：" + endpoint);
        }
    }

    private Object[] groupMembers(Request request) {
        // The group is found through the ticket with that groupId. Member ids with no user are
        // skipped.
        Map<String, Object> ticket = find("tickets", "groupId", request.value("groupId"));
        if (ticket == null) return fail("404", "群组不存在");
        List<Object> members = new ArrayList<>();
        for (Object id : (List<?>) ticket.get("members")) {
            Map<String, Object> u = find("users", "id", id);
            if (u != null) members.add(pick(u, "id", "name", "headImgUrl"));
        }
        return ok(members);
    }

    /** No filter, the "all" value "0", or an equal value. */
    private static boolean matches(Map<String, Object> row, String key, String value) {
        // The value is compared with str() of the field, so "2" matches a seed 2 read as 2.0.
        return value == null || "0".equals(value) || value.equals(str(row, key));
    }

    /** A yyyy-M-d date as yyyy-MM-dd, so dates compare as text. */
    private static String day(String date) {
        // Splits on '-' and keeps the year as written. Month and day are padded to two digits.
        String[] parts = date.split("-");
        // Only the first two characters of the day part are read and trimmed, so a time after the
        // day is dropped and a one-digit day followed by a space still parses.
        return String.format(Locale.ROOT, "%s-%02d-%02d", parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length())).trim()));
    }
}
