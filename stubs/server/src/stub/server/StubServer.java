/*
 * A stand-in server for the app's backends, for tests and local runs: one JDK HttpServer (port 80)
 * and HttpsServer (port 443, self-signed key made by keytool at start) answer for every host the
 * app names (stubs/hosts maps them to 127.0.0.1 through -Djdk.net.hosts.file). State lives in
 * memory (Store), seeded from stubs/server/data/seed.json; routes are added per file (NewRoutes for
 * the newer utils/Urls API, OldRoutes for the older hosts). Written from the app's calls and the
 * reply shapes its parsing code reads.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One route: computes a reply (JSONObject / String html or json / byte[]) from the request. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refused request; NEW routes answer {"status":"ERROR","code":code,...}, OLD ones their own shape. */
    public static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Map<String, Handler> EXACT = new HashMap<>();
    private static final Map<String, Handler> PREFIX = new HashMap<>();
    private static HttpServer http;
    private static HttpsServer https;
    static Store store;

    /** Registers a handler; a path ending in "/*" matches everything below it (longest wins). */
    static void route(String path, Handler h) {
        if (path.endsWith("/*")) PREFIX.put(path.substring(0, path.length() - 1), h);
        else EXACT.put(path, h);
    }

    /**
     * Starts both listeners once per JVM and returns when they accept connections. Robolectric loads
     * this class again in each sandbox; a server started from another class loader is found through
     * a platform MBean and used instead of binding the ports twice.
     */
    public static void start() {
        synchronized (MBeanServer.class) {
            if (http != null || bridge() != null) return;
            try {
                command("reset");
                NewRoutes.register();
                OldRoutes.register();
                int hp = Integer.getInteger("stub.http.port", 80), sp = Integer.getInteger("stub.https.port", 443);
                String addr = address();
                http = HttpServer.create(new InetSocketAddress(addr, hp), 64);
                https = HttpsServer.create(new InetSocketAddress(addr, sp), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                for (HttpServer s : new HttpServer[]{http, https}) {
                    s.createContext("/", StubServer::dispatch);
                    s.setExecutor(Executors.newCachedThreadPool(run -> {
                        Thread t = new Thread(run, "stub-server");
                        t.setDaemon(true);
                        return t;
                    }));
                    // started from a daemon thread so that its dispatcher thread (which inherits
                    // that) does not keep the JVM alive after the tests
                    Thread t = new Thread(s::start, "stub-server-start");
                    t.setDaemon(true);
                    t.start();
                    t.join();
                }
                ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(new Bridge(), BridgeMBean.class), NAME);
                log("listening on " + addr + ", http :" + hp + " and https :" + sp);
            } catch (Exception e) {
                for (HttpServer s : new HttpServer[]{http, https}) if (s != null) s.stop(0);
                http = null;
                https = null;
                throw new IllegalStateException("stub server did not start: " + e, e);
            }
        }
    }

    /** Restores the seeded state (users, products, transfers, coupons, messages...). */
    public static void reset() {
        call("reset");
    }

    /** The last SMS code sent to this phone, whatever its template; null if none. */
    public static String lastSms(String phone) {
        return call("sms\n" + phone);
    }

    /** Completes a bank page (confirmUrl from recharge, withdraw, buy, real-name...) as its form would; returns its result text. */
    public static String confirm(String confirmUrl, String payPwd) {
        return call("confirm\n" + confirmUrl + "\n" + payPwd);
    }

    /** Makes the older API's version check offer the newer version (seed appVersion) until the next reset. */
    public static void offerUpdateToOlderApp() {
        call("offer");
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ one server per JVM

    private static final ObjectName NAME;

    static {
        try {
            NAME = new ObjectName("stub.server:type=StubServer");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public interface BridgeMBean {
        String command(String c);
    }

    public static class Bridge implements BridgeMBean {
        @Override
        public String command(String c) {
            return StubServer.command(c);
        }
    }

    private static MBeanServer bridge() {
        MBeanServer m = ManagementFactory.getPlatformMBeanServer();
        return m.isRegistered(NAME) ? m : null;
    }

    private static String call(String c) {
        MBeanServer m = http == null ? bridge() : null;
        if (m == null) return command(c);
        try {
            return (String) m.invoke(NAME, "command", new Object[]{c}, new String[]{String.class.getName()});
        } catch (Exception e) {
            Throwable t = e;
            while (t.getCause() != null) t = t.getCause();
            throw new IllegalStateException(t.getMessage(), t);
        }
    }

    static synchronized String command(String c) {
        String[] a = c.split("\n", -1);
        if (store == null || a[0].equals("reset")) store = new Store(JSON.parseObject(read(home("server/data/seed.json"))));
        if (a[0].equals("sms")) return store.sms.get(a[1]);
        if (a[0].equals("offer")) store.oldVersion = store.seed.getJSONObject("appVersion");
        if (a[0].equals("confirm")) return store.confirm(a[1].substring(a[1].indexOf("t=") + 2), a[2], a[2]);
        return null;
    }

    // ------------------------------------------------------------------ dispatch

    private static void dispatch(HttpExchange ex) {
        Object out;
        Req r = null;
        try {
            r = new Req(ex);
            Handler h = EXACT.get(r.path);
            if (h == null) {
                String best = null;
                for (String p : PREFIX.keySet())
                    if (r.path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
                if (best != null) {
                    r.tail = r.path.substring(best.length());
                    h = PREFIX.get(best);
                }
            }
            if (h == null) {
                r.status = 404;
                out = "<html><body>404 " + esc(r.path) + "</body></html>";
            } else {
                synchronized (StubServer.class) {
                    store.tick();
                    try {
                        out = h.handle(r);
                    } catch (Fail f) {
                        out = r.path.startsWith("/1.0/") ? err(f.code, f.getMessage()) : OldRoutes.failReply(r, f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            out = err("500", "服务器内部错误: " + e);
        }
        try {
            byte[] body;
            String type = r != null && r.type != null ? r.type : null;
            if (out instanceof byte[]) body = (byte[]) out;
            else {
                String s = out instanceof String ? (String) out
                        : JSON.toJSONString(out, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
                if (type == null) type = s.startsWith("<") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8";
                body = s.getBytes(StandardCharsets.UTF_8);
                log((r == null ? "?" : r.method + " " + r.host + r.path + " " + r.params) + " -> " + (s.length() > 300 ? s.substring(0, 300) + "..." : s));
            }
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(r == null ? 500 : r.status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            log("reply failed: " + e);
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ request

    /** Query string, url-encoded and multipart body fields in one map (first value wins), plus headers. */
    public static final class Req {
        final String method, host, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Integer> files = new HashMap<>();
        final HttpExchange ex;
        String tail = "", type;
        int status = 200;

        Req(HttpExchange ex) throws Exception {
            this.ex = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = ex.getRequestURI().getRawPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            else if (body.length > 0 && !ct.contains("json")) form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                if (!params.containsKey(k)) params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep), val = part.substring(sep + 4);
                if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!m.find()) continue;
                if (head.contains("filename=")) files.merge(m.group(1), val.length(), Integer::sum);
                else if (!params.containsKey(m.group(1)))
                    params.put(m.group(1), new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        /** A parameter, or null when absent or blank. */
        String p(String k) {
            String v = params.get(k);
            return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
        }

        /** A parameter that must be there. */
        String need(String k, String what) {
            String v = p(k);
            if (v == null) throw new Fail("400", "请输入" + what);
            return v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (Exception e) {
                return def;
            }
        }

        java.math.BigDecimal money(String k, String what) {
            try {
                java.math.BigDecimal v = new java.math.BigDecimal(need(k, what));
                if (v.signum() <= 0) throw new NumberFormatException();
                return v.setScale(2, java.math.RoundingMode.DOWN);
            } catch (NumberFormatException e) {
                throw new Fail("400", what + "格式不正确");
            }
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }

        /** The user whose token is in the Authorization header; code 403 otherwise. */
        JSONObject user() {
            JSONObject u = store.byToken(header("Authorization"));
            if (u == null) throw new Fail("403", "您的登录已经失效请重新登录");
            return u;
        }
    }

    // ------------------------------------------------------------------ helpers shared by the routes

    static JSONObject ok(Object data) {
        return ok(data, "成功");
    }

    static JSONObject ok(Object data, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", "OK");
        o.put("code", "200");
        o.put("message", msg);
        o.put("data", data);
        return o;
    }

    static JSONObject err(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", "ERROR");
        o.put("code", code);
        o.put("message", msg);
        o.put("data", null);
        return o;
    }

    static Fail fail(String msg) {
        return new Fail("400", msg);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A plain mobile page; body is HTML. */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}"
                + "h1{font-size:20px;color:#d33}input,button{font-size:16px;margin:6px 0;padding:8px;width:100%}"
                + "td{padding:4px 8px}</style></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    static File home(String rel) {
        return new File(System.getProperty("stub.home", "stubs"), rel);
    }

    static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + f.getAbsolutePath() + " (run from the project folder or set -Dstub.home)", e);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** Host names of the hosts file (for the certificate's subject alternative names). */
    /** The address the hosts file maps the app's hosts to (so that several runs can each have their own). */
    static String address() {
        for (String line : read(hostsFile()).split("\n")) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            if (w.length > 1) return w[0];
        }
        return "127.0.0.1";
    }

    static File hostsFile() {
        return new File(System.getProperty("jdk.net.hosts.file", home("hosts").getPath()));
    }

    static List<String> hosts() {
        File f = hostsFile();
        TreeSet<String> names = new TreeSet<>();
        if (f.isFile())
            for (String line : read(f).split("\n")) {
                String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < w.length; i++) names.add(w[i]);
            }
        names.add("localhost");
        return new ArrayList<>(names);
    }

    /** Makes (once) a self-signed key with the JDK's keytool and loads it. */
    private static SSLContext sslContext() throws Exception {
        File dir = new File("target").isDirectory() ? new File("target") : new File(System.getProperty("java.io.tmpdir"));
        File ks = new File(dir, "stub-server-" + address() + ".p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : hosts()) san.append(san.length() > 4 ? ",dns:" : "dns:").append(h);
        File sanFile = new File(dir, "stub-server-" + address() + ".san");
        if (!ks.isFile() || !sanFile.isFile() || !read(sanFile).equals(san.toString())) {
            ks.delete();
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=stub-server", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                    .redirectErrorStream(true).start();
            String outText = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + outText);
            Files.write(sanFile.toPath(), san.toString().getBytes(StandardCharsets.UTF_8));
        }
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            k.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, "changeit".toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        // Initialises the JDK's TLS tables now, with the JDK's own providers: Robolectric later puts
        // Conscrypt first, which cannot build them.
        c.createSSLEngine();
        return c;
    }

    private StubServer() {
    }
}
