// Stand-in for the shop server that the app talks to (it can't be had here): a small in-memory server on
// com.sun.net.httpserver that answers the app's actions from its own state, seeded with a small catalogue.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

    /** One action of the app's protocol: the request's JSON in, returnData out (or a Reply). */
    public interface Action {
        Object run(JSONObject req) throws Failure;
    }

    /** A refused request: returnCode 0 with this message. */
    public static class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    /** A success with its own message. */
    public static class Reply {
        final String msg;
        final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private static ShopServer sInstance;

    private final HttpServer mHttp;
    private final Map<String, Action> mActions = new HashMap<>();
    private final Map<String, List<JSONObject>> mTables = new HashMap<>();
    /** Uploaded files by their relative path. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Every request's JSON, in order, for the tests to look at. */
    public final List<JSONObject> requests = new ArrayList<>();
    private int mNextId;

    private ShopServer(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.createContext("/Home/App/index", this::handleAction);
        mHttp.createContext("/Home/Upload/index", this::handleUpload);
        AccountActions.register(this);
        HomeActions.register(this);
        GoodsActions.register(this);
        AddressActions.register(this);
        OrderActions.register(this);
        ShowActions.register(this);
        UserActions.register(this);
        reset();
        mHttp.start();
    }

    /** The one server of this JVM, started on a free port on first use. */
    public static synchronized ShopServer instance() throws IOException {
        if (sInstance == null)
            sInstance = new ShopServer(0);
        return sInstance;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        sInstance = new ShopServer(port);
        System.out.println("Shop server stand-in on " + sInstance.url());
    }

    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    public void on(String action, Action handler) {
        mActions.put(action, handler);
    }

    /** A stored table of rows, made on first use. */
    public synchronized List<JSONObject> table(String name) {
        return mTables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized int nextId() {
        return ++mNextId;
    }

    /** Rows of a table whose field equals the value (compared as strings). */
    public List<JSONObject> find(String table, String field, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table))
            if (String.valueOf(value).equals(row.getString(field)))
                rows.add(row);
        return rows;
    }

    public JSONObject first(String table, String field, Object value) {
        List<JSONObject> rows = find(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user named by the request's userId, or a Failure. */
    public JSONObject user(JSONObject req) throws Failure {
        JSONObject user = first("user", "userID", req.getString("userId"));
        if (user == null)
            throw new Failure("请先登录");
        return user;
    }

    /** The request's field, trimmed, or a Failure with the message when it is blank. */
    public static String required(JSONObject req, String field, String message) throws Failure {
        String value = req.getString(field);
        if (value == null || value.trim().isEmpty())
            throw new Failure(message);
        return value.trim();
    }

    /** The nickname, or the user name while no nickname is set. */
    public static String displayName(JSONObject user) {
        String nickName = user.getString("nickName");
        return nickName == null || nickName.isEmpty() ? user.getString("username") : nickName;
    }

    /** The rows of page {@code page} (from 1; a smaller one is the first), {@code size} rows a page. */
    public static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
        int from = Math.min(rows.size(), (Math.max(page, 1) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Forgets all state and seeds the catalogue again. */
    public synchronized void reset() {
        mTables.clear();
        uploads.clear();
        requests.clear();
        mNextId = 100;
        Catalogue.seed(this);
    }

    private void handleAction(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject req = JSON.parseObject(form.get("data"));
            Object result;
            synchronized (this) {
                requests.add(req);
                Action action = mActions.get(req.getString("action"));
                if (action == null)
                    throw new Failure("未知的操作: " + req.getString("action"));
                result = action.run(req);
            }
            reply.put("returnCode", 1);
            if (result instanceof Reply) {
                reply.put("returnMsg", ((Reply) result).msg);
                reply.put("returnData", ((Reply) result).data);
            } else {
                reply.put("returnMsg", "操作成功");
                reply.put("returnData", result);
            }
        } catch (Failure e) {
            reply.put("returnCode", 0);
            reply.put("returnMsg", e.getMessage());
        } catch (RuntimeException e) {
            reply.put("returnCode", 0);
            reply.put("returnMsg", "请求格式错误");
        }
        send(exchange, reply);
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        String type = null;
        byte[] file = null;
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at >= 0) {
            byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, boundary, start + boundary.length);
                if (headEnd < 0 || next < 0)
                    break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                if (head.contains("name=\"images\""))
                    file = content;
                else if (head.contains("name=\"type\""))
                    type = new String(content, StandardCharsets.UTF_8);
                start = next;
            }
        }
        if (file == null || file.length == 0) {
            reply.put("returnCode", 0);
            reply.put("returnMsg", "Error: 没有上传文件");
        } else {
            String path;
            synchronized (this) {
                path = "/Uploads/" + (type == null ? "file" : type) + "/" + nextId() + ".jpg";
                uploads.put(path, file);
            }
            JSONObject data = new JSONObject();
            data.put("imagesUrl", path);
            reply.put("returnCode", 1);
            reply.put("returnMsg", "上传成功");
            reply.put("returnData", data);
        }
        send(exchange, reply);
    }

    private static void send(HttpExchange exchange, JSONObject reply) throws IOException {
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    /** A JSON array of the rows (a new list of them), as the app receives them. */
    public static JSONArray array(List<JSONObject> rows) {
        return new JSONArray(new ArrayList<>(rows));
    }
}
