/*
 * Stand-in for the screening server the app talks to through ApiService (Retrofit). Run with the
 * JDK alone:
 *
 *   java stubs/servers/ScreeningServer.java <port> <students.json> [received.log]
 *
 * Listens on 127.0.0.1:<port>. The app's server URL (DataCenter.getServerUrl()) is then
 * http://127.0.0.1:<port>/.
 *
 * students.json: a JSON array, one object per student. "cardNo" is required; every other field is
 * the screening info the server holds for that student, returned by getScreeningInfo as
 * data.screeningPlanInfo (the app reads glasses, nakedVisionLeft, nakedVisionRight), e.g.
 *   [{"cardNo":"S001","studentName":"张三","glasses":0,"nakedVisionLeft":4.8,"nakedVisionRight":5.0}]
 *
 * Endpoints (all POST; form bodies and JSON bodies are both parsed):
 *   /v3/admin/screening/getScreeningInfo      form cardNo            -> the student's stored info
 *   /v3/admin/screening/dioptricInfo          form (saveVisualResult), card in cardNo
 *   /admin/screening/noCheckRefractReason     form cardNo, refractReason
 *   /admin/screening/v1/dioptricData          JSON DiopterEntity, card in studentCard
 *   /v3/admin/screening/uploadBioInfo         JSON ScreeningPlanInfoBioModel, card in studentCard
 *   /admin/app/planMY/upload{Vision,Bio,Refraction,SlitLamp}Info   JSON plan upload (UploadDataMY):
 *                                             every object in it holding studentCard / cardNo / idCard
 * An upload's fields (the form fields, or the scalar fields of each JSON object holding a card
 * number) are stored under that card in memory, so a later getScreeningInfo returns them merged over
 * the file's info, and every request is appended as one JSON line to the log (default
 * screening-received.log in the working directory).
 * Answers: {"resultCode":1,"message":"...","data":<the card's stored info>}; a card number that is
 * not in students.json, or an upload without one -> {"resultCode":0,"message":"...","data":null}.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each POST goes through handle. The body is read whole, and isForm decides whether to parse it as
 * a form or as JSON. It is then logged and answered inside one lock on the server, because records
 * and uploadCounts are shared across exchanges. answer routes by exact path either to a lookup or
 * to storeForm or storeJson, and both of those end in stored. storeJson checks every card it finds
 * before writing any, so one unknown card rejects the whole upload. stored copies only non-null
 * fields, so a null never erases a value already held. Unknown paths get 404, and any parse or
 * cast error becomes a 400.
 */
public class ScreeningServer {
    static final List<String> CARD_KEYS = Arrays.asList("studentCard", "cardNo", "idCard");

    /** card number -> screening info (file fields, then received fields over them). */
    final Map<String, Map<String, Object>> records = new LinkedHashMap<>();
    final Map<String, Integer> uploadCounts = new LinkedHashMap<>();
    final String logPath;

    ScreeningServer(String studentsPath, String logPath) throws IOException {
        this.logPath = logPath;
        Object students = new Json(new String(Files.readAllBytes(Paths.get(studentsPath)), StandardCharsets.UTF_8)).parse();
        for (Object o : (List<?>) students) {
            @SuppressWarnings("unchecked")
            Map<String, Object> student = (Map<String, Object>) o;
            records.put(String.valueOf(student.get("cardNo")), new LinkedHashMap<>(student));
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java ScreeningServer.java <port> <students.json> [received.log]");
            System.exit(2);
        }
        ScreeningServer server = new ScreeningServer(args[1], args.length > 2 ? args[2] : "screening-received.log");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("ScreeningServer on 127.0.0.1:" + args[0] + ", " + server.records.size() + " students, log " + server.logPath);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "POST only");
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Object parsed = isForm(contentType, body) ? parseForm(body) : new Json(body).parse();
            Map<String, Object> answer;
            synchronized (this) {
                log(ex, path, parsed);
                answer = answer(path, parsed);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found: " + path);
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.write(answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 400, "text/plain; charset=utf-8", "Bad request: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> answer(String path, Object body) {
        switch (path) {
            case "/v3/admin/screening/getScreeningInfo": {
                String card = str(((Map<String, Object>) body).get("cardNo"));
                Map<String, Object> record = records.get(card);
                if (record == null) {
                    return reply(0, "未找到卡号为 " + card + " 的学生", null);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("screeningPlanInfo", record);
                return reply(1, "查询成功", data);
            }
            case "/v3/admin/screening/dioptricInfo":
                return storeForm((Map<String, Object>) body, "屈光数据");
            case "/admin/screening/noCheckRefractReason":
                return storeForm((Map<String, Object>) body, "未检原因");
            case "/admin/screening/v1/dioptricData":
                return storeJson(body, "屈光数据");
            case "/v3/admin/screening/uploadBioInfo":
                return storeJson(body, "生物测量数据");
            case "/admin/app/planMY/uploadVisionInfo":
                return storeJson(body, "视力数据");
            case "/admin/app/planMY/uploadBioInfo":
                return storeJson(body, "生物测量数据");
            case "/admin/app/planMY/uploadRefractionInfo":
                return storeJson(body, "屈光数据");
            case "/admin/app/planMY/uploadSlitLampInfo":
                return storeJson(body, "裂隙灯数据");
            default:
                return null;
        }
    }

    Map<String, Object> storeForm(Map<String, Object> fields, String what) {
        String card = str(fields.get("cardNo"));
        if (card == null) {
            return reply(0, "缺少卡号 cardNo", null);
        }
        if (!records.containsKey(card)) {
            return reply(0, "未找到卡号为 " + card + " 的学生", null);
        }
        return stored(card, fields, what);
    }

    /** Stores the scalar fields of every JSON object in the body that holds a card number. */
    Map<String, Object> storeJson(Object body, String what) {
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        collectCards(body, found);
        if (found.isEmpty()) {
            return reply(0, "上传内容中没有卡号（studentCard / cardNo / idCard）", null);
        }
        for (String card : found.keySet()) {
            if (!records.containsKey(card)) {
                return reply(0, "未找到卡号为 " + card + " 的学生", null);
            }
        }
        Map<String, Object> last = null;
        for (Map.Entry<String, Map<String, Object>> e : found.entrySet()) {
            last = stored(e.getKey(), e.getValue(), what);
        }
        return last;
    }

    @SuppressWarnings("unchecked")
    static void collectCards(Object node, Map<String, Map<String, Object>> found) {
        if (node instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) node;
            for (String key : CARD_KEYS) {
                String card = str(map.get(key));
                if (card != null && !card.isEmpty()) {
                    Map<String, Object> scalars = found.computeIfAbsent(card, k -> new LinkedHashMap<>());
                    for (Map.Entry<String, Object> e : map.entrySet()) {
                        if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) {
                            scalars.put(e.getKey(), e.getValue());
                        }
                    }
                    break;
                }
            }
            for (Object v : map.values()) {
                collectCards(v, found);
            }
        } else if (node instanceof List) {
            for (Object v : (List<?>) node) {
                collectCards(v, found);
            }
        }
    }

    Map<String, Object> stored(String card, Map<String, Object> fields, String what) {
        Map<String, Object> record = records.get(card);
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (e.getValue() != null) {
                record.put(e.getKey(), e.getValue());
            }
        }
        int n = uploadCounts.merge(card, 1, Integer::sum);
        return reply(1, what + "已保存（卡号 " + card + "，本卡第 " + n + " 次上传）", record);
    }

    static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    void log(HttpExchange ex, String path, Object body) throws IOException {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("time", java.time.LocalDateTime.now().toString());
        line.put("path", path);
        Map<String, Object> headers = new LinkedHashMap<>();
        for (String h : Arrays.asList("userId", "saveType", "signature")) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null) {
                headers.put(h, v);
            }
        }
        line.put("headers", headers);
        line.put("body", body);
        try (Writer w = new FileWriter(logPath, StandardCharsets.UTF_8, true)) {
            w.write(Json.write(line) + "\n");
        }
        System.out.println(path + " " + Json.write(body));
    }

    static boolean isForm(String contentType, String body) {
        if (contentType != null) {
            if (contentType.toLowerCase().contains("application/x-www-form-urlencoded")) {
                return true;
            }
            if (contentType.toLowerCase().contains("json")) {
                return false;
            }
        }
        String t = body.trim();
        return !(t.startsWith("{") || t.startsWith("["));
    }

    static Map<String, Object> parseForm(String body) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return fields;
    }

    static String str(Object o) {
        if (o == null) {
            return null;
        }
        return o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : String.valueOf(o);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Minimal JSON: objects -> LinkedHashMap, arrays -> ArrayList, numbers -> BigDecimal. */
    static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object parse() {
            Object v = value();
            ws();
            if (i != s.length()) {
                throw new IllegalArgumentException("JSON: trailing text at " + i);
            }
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            ws();
            if (i >= s.length()) {
                throw new IllegalArgumentException("JSON: unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect('}');
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect(']');
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            if (start == i) {
                throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + i);
            }
            return new BigDecimal(s.substring(start, i));
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) {
                throw new IllegalArgumentException("JSON: expected '" + c + "' at " + i);
            }
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else if (v instanceof BigDecimal) {
                b.append(((BigDecimal) v).toPlainString());
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    switch (c) {
                        case '"': b.append("\\\""); break;
                        case '\\': b.append("\\\\"); break;
                        case '\n': b.append("\\n"); break;
                        case '\r': b.append("\\r"); break;
                        case '\t': b.append("\\t"); break;
                        default:
                            if (c < 0x20) {
                                b.append(String.format("\\u%04x", (int) c));
                            } else {
                                b.append(c);
                            }
                    }
                }
                b.append('"');
            }
        }
    }
}
