package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the hospital servers: one small HTTP/1.1 server on a loopback port, its state in
 * memory, seeded from the JSON files beside it (stubs/server/*.json). It reads the request line
 * itself, so raw JSON in a query string (QAVTask, progress notes) is accepted.
 *
 * Start: java -cp target/classes:fastjson-1.2.83.jar server.HospitalServer PORT [DATA_DIR]
 * From a test: new HospitalServer(new File("stubs/server")).start(0), then getUrl(), stop().
 *
 * Wire format (see com.yaming.httpclient.adapter.AppHttpRequest): the parameters of a request are
 * the query string, plus a form-encoded or JSON body; a parameter "params" or "data" holding a JSON
 * object (NormalTask.startNew, raw GETs) is merged in, so a handler reads every argument from
 * Request.args whichever way it was sent. A request with a non-empty "api_name" is routed by that
 * name, any other by its path. Every answer is a JSON object: ret_code 0 ok, other values failed,
 * with ret_info the message (helpers ok/fail/needLogin).
 *
 * How an area adds its endpoints: write server/NameApi.java implementing HospitalServer.Api and
 * name.json beside it (e.g. ConsultApi + consult.json, PacsApi + pacs.json). At start every
 * name.json is read; when a class server.NameApi exists (first letter upper-cased), it is made
 * with its no-arg constructor and register(server, seed) is called with that file's object, where
 * it calls route(pathOrApiName, handler) for each endpoint (a handler answering null gives 404) ("/x/" + "*" routes every path under
 * "/x/"). Handlers run one at a time, so plain collections are fine for state. Shared: doctor(req)
 * (the doctor of the request's token, null if none), hospitals(), doctors(), hospital(id), data(name)
 * (another file's seed), page(list, args) (page_no/page_size), sendCode/checkCode (verification
 * codes), absolute(value) (seed paths starting with "/" made absolute with this server's address).
 *
 * The file addresses the seeds hand out (FILES: /pacs/thumb/, /pacs/view/, /bl/thumb/, /bl/slide/,
 * /files/consult/) answer a GET with a placeholder made from the path: placeholder.png for a .png,
 * a .docx naming what it shows for a .docx, else a small HTML page naming it, with the image.
 */
public class HospitalServer {

    public interface Api {
        void register(HospitalServer server, JSONObject seed);
    }

    public interface Handler {
        JSONObject handle(Request request);
    }

    /** One request: method, path (without query, "//" collapsed), headers (lower-case) and args. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> headers = new HashMap<>();
        public final JSONObject args = new JSONObject(true);

        public String arg(String name) {
            return args.getString(name);
        }
    }

    private final File dataDir;
    private final Map<String, JSONObject> seeds = new TreeMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private ServerSocket socket;

    public HospitalServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: server.HospitalServer PORT [DATA_DIR]");
            System.exit(2);
        }
        HospitalServer server = new HospitalServer(new File(args.length > 1 ? args[1] : "stubs/server"));
        server.start(Integer.parseInt(args[0]));
        System.out.println("Hospital server on " + server.getUrl() + " (routes: " + server.routes.size() + ")");
        Thread.sleep(Long.MAX_VALUE);
    }

    /** Loads the seed files, registers the areas and listens on 127.0.0.1:port (0 = a free port). */
    public HospitalServer start(int port) throws IOException {
        File[] files = dataDir.listFiles();
        if (files == null) throw new IOException("no data directory " + dataDir.getAbsolutePath());
        for (File f : files) {
            String name = f.getName();
            if (!name.endsWith(".json")) continue;
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            seeds.put(name.substring(0, name.length() - 5), JSON.parseObject(text, Feature.OrderedField));
        }
        for (Map.Entry<String, JSONObject> e : seeds.entrySet()) {
            String name = e.getKey();
            Class<?> type;
            try {
                type = Class.forName("server." + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Api");
            } catch (ClassNotFoundException dataOnly) {
                continue;
            }
            try {
                ((Api) type.getDeclaredConstructor().newInstance()).register(this, e.getValue());
            } catch (ReflectiveOperationException ex) {
                throw new IOException("cannot make " + type.getName(), ex);
            }
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "hospital-server");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    public void route(String pathOrApiName, Handler handler) {
        routes.put(pathOrApiName, handler);
    }

    /** The seed object of name.json (its state: areas change it in place), or null. */
    public JSONObject data(String name) {
        return seeds.get(name);
    }

    public JSONArray hospitals() {
        return seeds.get("login").getJSONArray("hospitals");
    }

    public JSONArray doctors() {
        return seeds.get("login").getJSONArray("doctors");
    }

    /** The hospital of login.json with this id, or an empty object. */
    public JSONObject hospital(String id) {
        for (Object o : hospitals()) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return new JSONObject();
    }

    /** A copy of value with every text starting with "/" prefixed by the server's address. */
    public Object absolute(Object value) {
        if (value instanceof String && ((String) value).startsWith("/")) return getUrl() + value;
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject(true);
            for (String key : ((JSONObject) value).keySet()) copy.put(key, absolute(((JSONObject) value).get(key)));
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object o : (JSONArray) value) copy.add(absolute(o));
            return copy;
        }
        return value;
    }

    /** Starts a session for the doctor; its token is what later calls carry as "token". */
    public synchronized String issueToken(JSONObject doctor) {
        String token = String.format(Locale.ROOT, "%016x%016x", random.nextLong(), random.nextLong());
        tokens.put(token, doctor);
        return token;
    }

    /** The doctor whose token the request carries, null without a valid one. */
    public synchronized JSONObject doctor(Request request) {
        String token = request.arg("token");
        return token == null ? null : tokens.get(token);
    }

    /** Makes and keeps a 6-digit code for key (a phone, a case) and "sends" it: printed on stdout. */
    public synchronized String sendCode(String key) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(key, code);
        System.out.println("verification code for " + key + ": " + code);
        return code;
    }

    /** True when code is the one last sent for key; a matched code is used up. */
    public synchronized boolean checkCode(String key, String code) {
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    /** The code last sent for key and not used yet (what the SMS would show). */
    public synchronized String lastCode(String key) {
        return codes.get(key);
    }

    /** The page of list asked for by args page_no (from 1) and page_size (default 10). */
    public static JSONArray page(List<?> list, JSONObject args) {
        int no = Math.max(1, intArg(args, "page_no", 1));
        int size = Math.max(1, intArg(args, "page_size", 10));
        JSONArray page = new JSONArray();
        for (int i = (no - 1) * size; i < list.size() && i < no * size; i++) page.add(list.get(i));
        return page;
    }

    public static int intArg(JSONObject args, String name, int otherwise) {
        try {
            return Integer.parseInt(args.getString(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    public static JSONObject ok() {
        JSONObject answer = new JSONObject(true);
        answer.put("ret_code", 0);
        answer.put("ret_info", "成功");
        return answer;
    }

    public static JSONObject fail(String info) {
        JSONObject answer = new JSONObject(true);
        answer.put("ret_code", 1);
        answer.put("ret_info", info);
        return answer;
    }

    public static JSONObject needLogin() {
        JSONObject answer = fail("登录已失效，请重新登录");
        answer.put("ret_code", 2);
        return answer;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            final Socket client;
            try {
                client = socket.accept();
            } catch (IOException closed) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(client);
                }
            }, "hospital-server-request");
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] parts = line.split(" ");
            Request request = new Request();
            request.method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int colon = h.indexOf(':');
                if (colon > 0) request.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            byte[] body = readBody(in, request.headers);
            int q = target.indexOf('?');
            request.path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
            if (q >= 0) parseForm(target.substring(q + 1), request.args);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                request.args.putAll(JSON.parseObject(text, Feature.OrderedField));
            } else if (!text.isEmpty()) {
                parseForm(text, request.args);
            }
            expand(request.args, "params");
            expand(request.args, "data");
            String[] file = "GET".equals(request.method) ? fileOf(request.path) : null;
            if (file != null) {
                System.out.println(request.method + " " + target + " -> 200");
                respond(client.getOutputStream(), 200, file[0], placeholder(file));
                return;
            }
            int status = 200;
            JSONObject answer;
            Handler handler = find(request);
            if (handler == null) {
                status = 404;
                answer = fail("no such interface: " + request.path + " " + request.arg("api_name"));
                answer.put("ret_code", 404);
            } else {
                try {
                    synchronized (this) {
                        answer = handler.handle(request);
                    }
                    if (answer == null) {
                        status = 404;
                        answer = fail("not found: " + request.path);
                        answer.put("ret_code", 404);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    answer = fail("server error: " + e);
                    answer.put("ret_code", 500);
                }
            }
            String api = request.arg("api_name");
            System.out.println(request.method + " " + target + (api == null ? "" : " " + api) + " -> " + status);
            respond(client.getOutputStream(), status, "application/json; charset=utf-8",
                    answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            System.out.println("bad request: " + e);
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void respond(OutputStream os, int status, String type, byte[] out) throws IOException {
        os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        os.write(out);
        os.flush();
    }

    /** The addresses the seeds hand out for files (prefix, what they show): served as placeholders. */
    private static final String[][] FILES = {{"/pacs/thumb/", "影像缩略图"}, {"/pacs/view/", "影像"},
            {"/bl/thumb/", "病理切片缩略图"}, {"/bl/slide/", "病理切片"}, {"/files/consult/", "会诊资料"}};

    /** For a file address: {content type, path, title naming what it shows}; null for any other path. */
    private static String[] fileOf(String path) {
        for (String[] f : FILES) {
            if (!path.startsWith(f[0])) continue;
            String title = f[1] + " " + path.substring(f[0].length()).replaceFirst("\\.[^./]*$", "");
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".docx")
                    ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document" : "text/html; charset=utf-8";
            return new String[]{type, path, title};
        }
        return null;
    }

    /**
     * One placeholder.png (beside the seeds) for every image; a .docx holding the title; any other
     * address a small page naming what it shows, with the image.
     */
    private byte[] placeholder(String[] file) throws IOException {
        if (file[0].equals("image/png")) return Files.readAllBytes(new File(dataDir, "placeholder.png").toPath());
        String title = file[2].replace("&", "&amp;").replace("<", "&lt;");
        if (file[0].startsWith("text/html")) {
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><img src=\"" + file[1] + ".png\" alt=\"" + title + "\"></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream docx = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(docx)) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
            String[][] parts = {{"[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\" "
                    + "ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>"},
                    {"_rels/.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                            + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" "
                            + "Target=\"word/document.xml\"/></Relationships>"},
                    {"word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
                            + "<w:body><w:p><w:r><w:t>" + title + "</w:t></w:r></w:p></w:body></w:document>"}};
            for (String[] part : parts) {
                zip.putNextEntry(new ZipEntry(part[0]));
                zip.write((xml + part[1]).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return docx.toByteArray();
    }

    private Handler find(Request request) {
        String api = request.arg("api_name");
        if (api != null && !api.isEmpty()) return routes.get(api);
        String path = request.path.length() > 1 && request.path.endsWith("/")
                ? request.path.substring(0, request.path.length() - 1) : request.path;
        Handler handler = routes.get(path);
        String best = null;
        if (handler == null) {
            for (String key : routes.keySet()) {
                if (key.endsWith("/*") && path.startsWith(key.substring(0, key.length() - 1))
                        && (best == null || key.length() > best.length())) best = key;
            }
        }
        return best == null ? handler : routes.get(best);
    }

    private static void expand(JSONObject args, String name) {
        String value = args.getString(name);
        if (value == null || !value.trim().startsWith("{")) return;
        try {
            JSONObject inner = JSON.parseObject(value, Feature.OrderedField);
            for (Map.Entry<String, Object> e : inner.entrySet()) {
                if (!args.containsKey(e.getKey())) args.put(e.getKey(), e.getValue());
            }
        } catch (RuntimeException notJson) {
            // left as text
        }
    }

    private static void parseForm(String text, JSONObject args) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            args.put(decode(key), decode(value));
        }
    }

    /** URL-decodes; a raw value that is not valid %-encoding (JSON in a query) stays as it is. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException raw) {
            return s;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') buf.write(c);
        }
        if (c == -1 && buf.size() == 0) return null;
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; ) {
                buf.write(readFully(in, size));
                readLine(in);
            }
            for (String t; (t = readLine(in)) != null && !t.isEmpty(); ) {
                // trailers
            }
            return buf.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : readFully(in, Integer.parseInt(length));
    }

    private static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] b = new byte[size];
        for (int off = 0, n; off < size; off += n) {
            if ((n = in.read(b, off, size - off)) < 0) throw new IOException("body cut short");
        }
        return b;
    }
}
