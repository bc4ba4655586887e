/*
 * ShopServer: a small stand-in for the shop's web server, for development and tests. The app's
 * server cannot be had, so this serves the requests the app sends on the URL paths of
 * ServerUrls.java, on 127.0.0.1 only, from its own in-memory data: the starting catalogue
 * shopstub/catalogue.json (read from the class path) plus what earlier requests changed.
 *
 * Start alone:   java -cp <classes>:gson.jar shopstub.ShopServer [port]   (default 8080)
 * In tests:      ShopServer s = ShopServer.start(0); ... s.baseUrl() ... s.stop();
 * The app is pointed at it with -Dshop.server=<baseUrl>.
 */
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import shopstub.ShopData.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ShopServer {
    /** The release version the server reports by default: equal to the app's AppConfig.versionCode. */
    public static final String DEFAULT_VERSION = "1";
    private static final int PAGE = 10;

    // The paths of ServerUrls.java, without the trailing '/'.
    static final String UAPP = "/bmw.php/Uapp/index", SERVICE = UAPP + "/SERVICE",
            USER = "/bmw.php/User/index", UC = "/bmw.php/Uc/index", JIFEN = "/bmw.php/Jifen/index",
            PULL = "/bmw.php/Pull/index", SHOPER = "/bmw.php/Shoper/index",
            ACTIVITY = "/bmw.php/Activity/index", PROGOOD = "/bmw.php/Progood/index",
            SHOPUC = "/index.php/shop/uc/index", SHOPGOOD = "/index.php/shop/good/index";
    private static final Pattern GETDIR = Pattern.compile("/bmw\\.php/Getdir/index/uid/([^/]*)/id/([^/]+)");
    private static final Pattern FILE = Pattern.compile("/files/([A-Za-z0-9_.-]+)\\.(png|apk)");

    private interface Handler {
        Map<String, Object> handle(Req q);
    }

    /** senderMissing: the app's sending class is missing, so any known path is accepted. */
    private record Route(String path, boolean senderMissing, Handler handler) {
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> paths = new HashSet<>(List.of(UAPP, SERVICE, USER, UC, JIFEN, PULL,
            SHOPER, ACTIVITY, PROGOOD, SHOPUC, SHOPGOOD));
    private HttpServer http;
    private ExecutorService pool;
    private boolean verbose;

    // ---- data ----
    private final Seed seed;
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final Map<String, Event> events = new LinkedHashMap<>();
    private final List<Map<String, String>> adverts = new ArrayList<>();
    private final Map<String, Integer> imageIndex = new HashMap<>();
    private final Map<String, byte[]> fileCache = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final List<Row> cart = new ArrayList<>(), favourites = new ArrayList<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<String> usageLog = new ArrayList<>();
    private String version = DEFAULT_VERSION;
    private boolean vip;

    private ShopServer() {
        InputStream in = ShopServer.class.getClassLoader().getResourceAsStream("shopstub/catalogue.json");
        if (in == null) throw new IllegalStateException("shopstub/catalogue.json is not on the class path");
        seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        vip = seed.shop.vip;
        adverts.addAll(seed.adverts);
        for (Goods g : seed.goods) {
            goods.put(g.id, g);
            g.pictures.forEach(this::image);
            g.specs.forEach(s -> image(s.img));
        }
        for (Event e : seed.events) {
            events.put(e.id, e);
            image(e.picture);
        }
        List.of(seed.shop.brand, seed.shop.pic, seed.shop.indexpic).forEach(this::image);
        adverts.forEach(a -> image(a.get("image")));
        for (Map<String, String> m : seed.messages) {
            Message msg = new Message();
            msg.id = next("message");
            msg.ask = m.get("ask");
            msg.reply = m.getOrDefault("reply", "");
            msg.addtime = m.getOrDefault("addtime", now());
            messages.add(msg);
        }
        routes();
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static ShopServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        ShopServer s = new ShopServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shopstub");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        System.out.println(s.baseUrl());
    }

    // ---- settings and admin entry points for tests ----

    /** The release version UPDATE reports (an integer string); null = no release (UPDATE answers 1001). */
    public synchronized void setVersion(String v) {
        version = v;
    }

    /** The shop's VIP/points flag: UPDATE's jf is "1000" when on. */
    public synchronized void setVip(boolean on) {
        vip = on;
    }

    /** Removes the start-up adverts, so UAD answers 1001. */
    public synchronized void clearAdverts() {
        adverts.clear();
    }

    /** The shop ships order oid or adds a tracking step: mstatus "1" becomes "2", a push notice is made. */
    public synchronized void addLogistics(String oid, String comname, String typenu, String step) {
        Order o = order(oid);
        o.comname = comname;
        o.typenu = typenu;
        o.logistics.add(new String[] {step, now()});
        if (o.mstatus.equals("1")) {
            o.mstatus = "2";
            addNotice("订单已发货", "您的订单 " + o.ocode + " 已由" + comname + "发出，运单号 " + typenu);
        }
    }

    /** The order is delivered: mstatus "3". */
    public synchronized void completeOrder(String oid) {
        order(oid).mstatus = "3";
    }

    public synchronized void replyMessage(String id, String reply) {
        messages.stream().filter(m -> m.id.equals(id)).findFirst().orElseThrow().reply = reply;
    }

    /** A notice for the app's ORDER poll. */
    public synchronized void addNotice(String title, String message) {
        Notice n = new Notice();
        n.id = next("notice");
        n.title = title;
        n.message = message;
        n.time = System.currentTimeMillis() / 1000;
        notices.add(n);
    }

    /** A repair/service record on warranty card lineId (the card's id). */
    public synchronized void addWarrantyRecord(String lineId, String info) {
        orders.stream().flatMap(o -> o.lines.stream()).filter(l -> l.id.equals(lineId)).findFirst()
                .orElseThrow().records.add(new String[] {now(), info});
    }

    /** What USELOG (and INFO's device values) recorded, oldest first. */
    public synchronized List<String> usageLog() {
        return new ArrayList<>(usageLog);
    }

    private Order order(String oid) {
        return orders.stream().filter(o -> o.id.equals(oid)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no order " + oid));
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null && !host.isEmpty() ? "http://" + host : baseUrl();
            if (ex.getRequestMethod().equals("POST")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String answer;
                synchronized (this) {
                    answer = gson.toJson(dispatch(path, body, base, ex));
                }
                if (verbose) System.out.println(path + " " + body + "\n  -> " + answer);
                send(ex, paths.contains(path) ? 200 : 404, "application/json; charset=UTF-8",
                        answer.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher m;
            if ((m = FILE.matcher(path)).matches()) {
                byte[] bytes = file(m.group(1), m.group(2));
                if (bytes != null) {
                    send(ex, 200, m.group(2).equals("png") ? "image/png" : "application/vnd.android.package-archive", bytes);
                    return;
                }
            } else if ((m = GETDIR.matcher(path)).matches()) {
                String page;
                synchronized (this) {
                    page = detailPage(goods.get(m.group(2)), base);
                }
                send(ex, page != null ? 200 : 404, "text/html; charset=UTF-8",
                        (page != null ? page : "<html><body>404 没有这个商品</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.equals("/")) {
                send(ex, 200, "text/html; charset=UTF-8", homePage(base).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", "{\"code\":1001}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One POST: {"request": NAME, "param": {...}} on path, dispatched on (path, NAME). */
    private Map<String, Object> dispatch(String path, String body, String base, HttpExchange ex) {
        JsonObject json;
        try {
            json = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            warn("not a JSON object on " + path + ": " + body);
            return code(1001);
        }
        Req q = new Req();
        q.name = json.has("request") ? json.get("request").getAsString() : "";
        q.param = json.has("param") && json.get("param").isJsonObject() ? json.getAsJsonObject("param") : new JsonObject();
        q.base = base;
        q.user = sessions.get(q.p("token"));
        q.remote = String.valueOf(ex.getRemoteAddress());
        if (!paths.contains(path)) {
            warn("unknown path " + path + " for " + q.name);
            return code(1001);
        }
        String key = q.name;
        // UAD is the start-up advert on uappUrl, and the address delete (ucUrl) when it carries token and id.
        if (key.equals("UAD") && (path.equals(UC) || (!q.p("token").isEmpty() && !q.p("id").isEmpty())))
            key = "UAD/address";
        Route r = routes.get(key);
        if (r == null) {
            warn("unknown request " + q.name + " on " + path);
            return code(1001);
        }
        if (!r.path.equals(path)) {
            warn(q.name + " arrived on " + path + ", expected " + r.path);
            if (!r.senderMissing) return code(1001);
        }
        return r.handler.handle(q);
    }

    private static void warn(String s) {
        System.err.println("shopstub: warning: " + s);
    }

    /** One request's params, base URL and caller. */
    private static final class Req {
        String name, base, remote;
        JsonObject param;
        User user; // by token; null when absent or unknown

        String p(String key) {
            JsonElement e = param.get(key);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    // ---------------------------------------------------------------- routing table

    private void routes() {
        on(UAPP, "UPDATE", true, this::update);
        on(UAPP, "USELOG", false, q -> {
            usageLog.add(now() + " " + q.remote + " " + q.param);
            return code(1000);
        });
        on(UAPP, "UAD", false, q -> adverts.isEmpty() ? code(1001) : ok(list(adverts, a -> obj(
                "iurl", img(q, a.get("image")), "link", link(q, a.getOrDefault("link", ""))))));
        on(UAPP, "SLIDER", false, routes.get("UAD").handler);
        on(SERVICE, "SERVICE", false, q -> {
            Map<String, Object> m = new LinkedHashMap<>(seed.service);
            m.put("url", link(q, seed.service.get("url")));
            return ok(m);
        });
        on(UAPP, "INDEX", false, q -> {
            Map<String, Object> m = paged(filter(g -> true), g -> g.id, g -> card(q, g), q, 1000);
            if (m.containsKey("result")) m.put("attr", attrLists(q)); // top level, read with the first page
            return m;
        });
        on(UAPP, "ATTR", true, q -> ok(attrLists(q)));
        on(UAPP, "ACTIVITY", false, q -> paged(new ArrayList<>(events.values()), e -> e.id, e -> obj("id", e.id,
                "title", e.title, "picture", img(q, e.picture), "addtime", e.addtime, "info", e.info), q, 1002));
        on(UAPP, "DGLIST", true, q -> paged(filter(g -> g.jifen == 0 && g.dprice > 0 && g.dprice < g.price),
                g -> g.id, g -> card(q, g), q, 1001));
        on(JIFEN, "JLIST", false, q -> paged(filter(g -> g.jifen == 1), g -> g.id, g -> card(q, g), q, 1001));
        on(UAPP, "CLIST", false, this::categories);
        on(UAPP, "GCATE", false, q -> {
            Set<String> ids = new HashSet<>();
            subtree(seed.categories, q.p("cid"), false, ids);
            return paged(filter(g -> ids.contains(g.cid)), g -> g.id, g -> card(q, g), q, 1001);
        });
        on(UAPP, "GSEARCH", false, q -> {
            String wd = q.p("wd").trim().toLowerCase(Locale.ROOT);
            return paged(filter(g -> g.name.toLowerCase(Locale.ROOT).contains(wd)), g -> g.id, g -> card(q, g), q, 1001);
        });
        on(UAPP, "GATTR", true, q -> paged(filter(g -> g.attrs.contains(q.p("attr"))), g -> g.id, g -> card(q, g), q, 1001));
        on(UAPP, "ABOUT", true, q -> ok(list(seed.about, s -> s.replace("{base}", q.base))));
        on(SHOPER, "SHOP", false, q -> ok(obj("paytype", seed.shop.paytype, "brand", img(q, seed.shop.brand),
                "pic", img(q, seed.shop.pic), "app_name", seed.shop.app_name, "count", String.valueOf(filter(g -> true).size()),
                "indexpic", img(q, seed.shop.indexpic), "aid", seed.shop.aid)));
        on(SHOPGOOD, "INFO", false, this::info);
        on(ACTIVITY, "GETACT", false, q -> {
            Event e = events.get(q.p("id"));
            if (e == null) return code(1001);
            return ok(obj("title", e.title, "addtime", e.addtime, "picture", img(q, e.picture), "info", e.info,
                    "good", list(filter(g -> e.goods.contains(g.id)), g -> card(q, g))));
        });
        // account
        on(USER, "UREG", true, this::register);
        on(USER, "ULOGIN", false, this::login);
        on(USER, "REPUSH", false, q -> {
            if (q.user == null || seed.shop.reg_points <= 0) return code(1001);
            if (!q.user.regCredited) points(q.user, "1", seed.shop.reg_points);
            q.user.regCredited = true;
            return code(1000);
        });
        on(USER, "UPU", true, q -> {
            if (q.user == null || !q.user.pwd.equals(q.p("opwd")) || q.p("npwd").isEmpty()) return code(1001);
            q.user.pwd = q.p("npwd");
            return code(1000);
        });
        // addresses
        on(SHOPUC, "UAL", true, q -> q.user == null ? code(1001) : nonEmpty(list(mine(addresses, q, a -> a.user), this::addressMap)));
        on(UC, "UAI", true, q -> {
            Address a = find(addresses, q, a1 -> a1.user, a1 -> a1.id, q.p("id"));
            return a == null ? code(1001) : ok(addressMap(a));
        });
        on(UC, "UAA", true, q -> saveAddress(q, null));
        on(UC, "UAU", true, q -> {
            Address a = find(addresses, q, a1 -> a1.user, a1 -> a1.id, q.p("id"));
            return a == null ? code(1001) : saveAddress(q, a);
        });
        on(UC, "UAD/address", true, q -> {
            Address a = find(addresses, q, a1 -> a1.user, a1 -> a1.id, q.p("id"));
            if (a == null) return code(1001);
            addresses.remove(a);
            List<Address> rest = mine(addresses, q, a1 -> a1.user);
            if (a.def && !rest.isEmpty()) rest.get(0).def = true;
            return code(1000);
        });
        // cart and favourites
        on(SHOPUC, "UCL", true, q -> q.user == null ? code(1001) : nonEmpty(list(mine(cart, q, r -> r.user), r -> row(q, r, true))));
        on(SHOPUC, "UCA", true, q -> addRow(q, cart, true));
        on(UC, "UCC", true, this::changeCount);
        on(UC, "UCD", true, q -> remove(cart, q));
        on(SHOPUC, "UFA", false, q -> addRow(q, favourites, false));
        on(SHOPUC, "UFL", false, q -> q.user == null ? code(1001) : nonEmpty(list(mine(favourites, q, r -> r.user), r -> row(q, r, false))));
        on(UC, "UFD", false, q -> remove(favourites, q));
        // orders
        on(UC, "UOC", false, q -> {
            List<Line> lines = lines(q);
            if (q.user == null || lines == null) return code(1001);
            Map<String, Object> m = new LinkedHashMap<>();
            mine(addresses, q, a -> a.user).stream().filter(a -> a.def).findFirst().ifPresent(a -> m.put("address",
                    obj("aid", a.id, "receiver", a.receiver, "phone", a.phone, "address", a.address)));
            m.put("kd", num(seed.shop.freight));
            return ok(m);
        });
        on(PROGOOD, "UOA", false, this::createOrder);
        on(UC, "ALIPAY", true, q -> {
            Order o = find(orders, q, o1 -> o1.user, o1 -> o1.id, q.p("oid"));
            if (o == null) return code(1001);
            o.payData = q.p("data");
            // An order is marked paid (type "2") as soon as the text the app sends contains
            // success="true". Nothing else in that text is checked, so any payment result carrying
            // that fragment pays the order, and any other result leaves it unpaid while still
            // answering 1000.
            if (o.payData.contains("success=\"true\"")) o.type = "2";
            return code(1000);
        });
        on(SHOPUC, "UOL", false, q -> q.user == null ? code(1001) : paged(mine(orders, q, o -> o.user), o -> o.id, o -> obj(
                "oid", o.id, "ocode", o.ocode, "sum", num(o.sum), "mstatus", o.mstatus, "type", o.type, "paytype", o.paytype,
                "addtime", o.addtime, "name", o.lines.get(0).name, "picture", img(q, o.lines.get(0).picture),
                "count", String.valueOf(o.lines.stream().mapToInt(l -> l.count).sum())), q, 1001));
        on(UC, "UOI", true, q -> {
            Order o = find(orders, q, o1 -> o1.user, o1 -> o1.id, q.p("oid"));
            if (o == null) return code(1001);
            return ok(obj("order", obj("id", o.id, "ocode", o.ocode, "type", o.type, "paytype", o.paytype,
                            "mstatus", o.mstatus, "sum", num(o.sum), "kd", num(o.kd), "use", String.valueOf(o.use),
                            "get", String.valueOf(o.get), "addtime", o.addtime, "description", o.description),
                    "address", obj("receiver", o.receiver, "phone", o.phone, "address", o.address),
                    "goods", list(o.lines, l -> obj("gid", l.gid, "pid", l.pid, "name", l.name, "value", l.value,
                            "price", num(l.price), "dprice", num(l.dprice), "balance", num(l.balance),
                            "jifen", String.valueOf(l.jifen), "count", String.valueOf(l.count), "picture", img(q, l.picture)))));
        });
        on(UC, "UOD", false, this::cancelOrder);
        on(UC, "LOGIS", true, q -> {
            Order o = orders.stream().filter(o1 -> o1.id.equals(q.p("id"))).findFirst().orElse(null);
            if (o == null || o.logistics.isEmpty()) return code(1001);
            List<String[]> steps = new ArrayList<>(o.logistics);
            Collections.reverse(steps);
            return ok(obj("comname", o.comname, "typenu", o.typenu,
                    "logistics", list(steps, s -> obj("context", s[0], "time", s[1]))));
        });
        on(SHOPUC, "UWARRANTY", true, this::warrantyCards);
        // points, messages, notices
        on(UC, "CJFD", false, q -> {
            if (q.user == null) return code(1001);
            List<Points> l = new ArrayList<>(q.user.ledger);
            Collections.reverse(l);
            return nonEmpty(list(l, e -> obj("addtime", e.addtime, "type", e.type, "num", String.valueOf(e.num),
                    "balance", String.valueOf(e.balance))));
        });
        on(JIFEN, "UASK", false, q -> {
            if (q.user == null || q.p("ask").trim().isEmpty()) return code(1001);
            Message m = new Message();
            m.id = next("message");
            m.ask = q.p("ask");
            m.addtime = now();
            m.user = q.user;
            messages.add(m);
            return code(1000);
        });
        on(JIFEN, "MLIST", true, q -> {
            List<Message> l = new ArrayList<>(messages);
            l.removeIf(m -> m.user != null && m.user != q.user);
            Collections.reverse(l);
            return nonEmpty(list(l, m -> obj("id", m.id, "ask", m.ask, "reply", m.reply, "addtime", m.addtime)));
        });
        on(PULL, "ORDER", false, q -> {
            long since;
            try {
                since = Long.parseLong(q.p("time").trim());
            } catch (NumberFormatException e) {
                return code(1001);
            }
            return notices.stream().filter(n -> n.time > since).reduce((a, b) -> b)
                    .map(n -> ok(obj("title", n.title, "message", n.message))).orElse(code(1001));
        });
    }

    private void on(String path, String name, boolean senderMissing, Handler h) {
        routes.put(name, new Route(path, senderMissing, h));
    }

    // ---------------------------------------------------------------- handlers

    private Map<String, Object> update(Req q) {
        Map<String, Object> m;
        if (version == null) {
            m = code(1001);
        } else {
            String info = seed.release.get("info").replace("{version}", version);
            m = ok(obj("version", version, "url", q.base + "/files/shop-" + version + ".apk", "info", info));
        }
        m.put("jf", vip ? "1000" : "0"); // read at the top level, also with 1001
        if (gson.toJson(m).contains("html")) warn("the UPDATE answer contains \"html\"; the app will ignore it");
        return m;
    }

    private Map<String, Object> categories(Req q) {
        String id = q.p("id");
        List<Category> nodes = id.isEmpty() || id.equals("0") ? seed.categories : childrenOf(seed.categories, id);
        return nodes == null || nodes.isEmpty() ? code(1002) : ok(tree(nodes));
    }

    private List<Map<String, Object>> tree(List<Category> nodes) {
        return list(nodes, c -> obj("id", c.id, "name", c.name, "children", tree(c.children)));
    }

    private static List<Category> childrenOf(List<Category> nodes, String id) {
        for (Category c : nodes) {
            if (c.id.equals(id)) return c.children;
            List<Category> r = childrenOf(c.children, id);
            if (r != null) return r;
        }
        return null;
    }

    /** Collects into out the ids of category id and its descendants. */
    private static void subtree(List<Category> nodes, String id, boolean inside, Set<String> out) {
        for (Category c : nodes) {
            boolean in = inside || c.id.equals(id);
            if (in) out.add(c.id);
            subtree(c.children, id, in, out);
        }
    }

    /** The three home strips keyed like GATTR's attr; an empty strip is left out. */
    private Map<String, Object> attrLists(Req q) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String a : List.of("1", "2", "3")) {
            List<Goods> l = filter(g -> g.attrs.contains(a));
            if (!l.isEmpty()) m.put(a, list(l, g -> card(q, g)));
        }
        return m;
    }

    private Map<String, Object> info(Req q) {
        usageLog.add(now() + " INFO " + q.p("id") + " imei=" + q.p("imei") + " phone=" + q.p("phone"));
        Goods g = goods.get(q.p("id"));
        if (g == null) return code(1001);
        Spec s = g.spec(q.p("pid"));
        if (s == null) s = g.spec("");
        List<String> pics = new ArrayList<>();
        if (s != null && s.img != null) pics.add(img(q, s.img));
        g.pictures.forEach(p -> pics.add(img(q, p)));
        Map<String, Object> m = obj("id", g.id, "name", g.name, "price", num(s != null ? s.price : g.price),
                "dprice", num(s != null ? s.dprice : g.dprice), "balance", num(g.balance), "jifen", String.valueOf(g.jifen),
                "samount", String.valueOf(g.samount), "amount", String.valueOf(g.stock(s)), "warrant", String.valueOf(g.warrant),
                "description", g.description, "picture", pics);
        if (s != null) {
            m.put("pro", list(g.specs, p -> obj("id", p.id, "value", p.value, "img", img(q, p.img),
                    "price", num(p.price), "inventory", String.valueOf(p.inventory))));
            m.put("proM", obj("id", s.id, "value", s.value));
        }
        return ok(m);
    }

    private Map<String, Object> register(Req q) {
        String phone = q.p("phone").trim();
        if (phone.isEmpty() || q.p("pwd").isEmpty() || users.stream().anyMatch(u -> u.phone.equals(phone)))
            return code(1001);
        User u = new User();
        u.id = next("user");
        u.phone = phone;
        u.pwd = q.p("pwd"); // as the app's PasswordEncoder sent it; only compared, never decoded
        u.addtime = now();
        users.add(u);
        return ok(obj("jf", seed.shop.reg_points > 0 ? "Y" : "N", "jfnum", "N"));
    }

    private Map<String, Object> login(Req q) {
        User u = users.stream().filter(x -> x.phone.equals(q.p("phone").trim()) && x.pwd.equals(q.p("pwd")))
                .findFirst().orElse(null);
        if (u == null) return code(1001);
        u.phoneInfo = q.p("phoneInfo");
        // Tokens are random and kept only in the sessions map, which nothing here ever clears.
        // Each login adds a new token without dropping the user's older ones, and all of them are
        // lost when the process stops.
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return ok(obj("token", token, "phone", u.phone, "address", seed.service.get("address")));
    }

    private Map<String, Object> saveAddress(Req q, Address a) {
        if (q.user == null || q.p("receiver").trim().isEmpty() || q.p("phone").trim().isEmpty()
                || q.p("address").trim().isEmpty()) return code(1001);
        List<Address> mine = mine(addresses, q, x -> x.user);
        if (a == null) {
            a = new Address();
            a.id = next("address");
            a.user = q.user;
            addresses.add(a);
        }
        a.receiver = q.p("receiver");
        a.phone = q.p("phone");
        a.address = q.p("address");
        if (q.p("isdefault").equals("1") || mine.isEmpty()) {
            for (Address x : mine) x.def = false;
            a.def = true;
        } else if (a.def) { // no longer the default: promote another one
            a.def = false;
            Address self = a;
            mine.stream().filter(x -> x != self).findFirst().orElse(a).def = true;
        }
        return code(1000);
    }

    private Map<String, Object> addressMap(Address a) {
        return obj("id", a.id, "receiver", a.receiver, "phone", a.phone, "address", a.address, "isdefault", a.def ? "1" : "0");
    }

    /** UCA / UFA: a cart row (count +1 for the same gid and pid) or a favourite (once per gid and pid). */
    private Map<String, Object> addRow(Req q, List<Row> rows, boolean isCart) {
        Goods g = goods.get(q.p("gid"));
        Spec s = g == null ? null : g.spec(q.p("pid"));
        if (q.user == null || g == null || (s == null && !g.specs.isEmpty())) return code(1001);
        String pid = s == null ? "" : s.id;
        Row r = rows.stream().filter(x -> x.user == q.user && x.gid.equals(g.id) && x.pid.equals(pid)).findFirst().orElse(null);
        if (isCart && (r == null ? 1 : r.count + 1) > g.stock(s)) return code(1001);
        if (r != null) {
            if (isCart) r.count++;
            return code(1000);
        }
        r = new Row();
        r.id = next(isCart ? "cart" : "favourite");
        r.gid = g.id;
        r.pid = pid;
        r.user = q.user;
        rows.add(r);
        return code(1000);
    }

    private Map<String, Object> changeCount(Req q) {
        Row r = find(cart, q, x -> x.user, x -> x.id, q.p("id"));
        if (r == null) return code(1001);
        String mark = q.p("mark").trim();
        int n;
        try {
            n = mark.equals("+") ? r.count + 1 : mark.equals("-") ? r.count - 1 : Integer.parseInt(mark);
        } catch (NumberFormatException e) {
            return code(1001);
        }
        Goods g = goods.get(r.gid);
        if (n < 1 || n > g.stock(g.spec(r.pid))) return code(1001);
        r.count = n;
        return code(1000);
    }

    private Map<String, Object> remove(List<Row> rows, Req q) {
        Row r = find(rows, q, x -> x.user, x -> x.id, q.p("id"));
        if (r == null) return code(1001);
        rows.remove(r);
        return code(1000);
    }

    /** A cart row (with count) or favourite row, joined with its goods and spec. */
    private Map<String, Object> row(Req q, Row r, boolean withCount) {
        Goods g = goods.get(r.gid);
        Spec s = g.spec(r.pid);
        Map<String, Object> m = obj("id", r.id, "gid", r.gid, "pid", r.pid, "name", g.name,
                "value", s == null ? "" : s.value, "picture", img(q, s != null && s.img != null ? s.img : g.pictures.get(0)),
                "price", num(s != null ? s.price : g.price), "dprice", num(s != null ? s.dprice : g.dprice),
                "balance", num(g.balance), "jifen", String.valueOf(g.jifen));
        if (withCount) m.put("count", String.valueOf(r.count));
        return m;
    }

    /** The order lines of param goods [{gid, count, pid}]; null if one is unknown or its count is below 1. */
    private List<Line> lines(Req q) {
        JsonElement e = q.param.get("goods");
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().isEmpty()) return null;
        List<Line> lines = new ArrayList<>();
        for (JsonElement item : e.getAsJsonArray()) {
            if (!item.isJsonObject()) return null;
            Req one = new Req();
            one.param = item.getAsJsonObject();
            Goods g = goods.get(one.p("gid"));
            Spec s = g == null ? null : g.spec(one.p("pid"));
            if (g == null || (s == null && !g.specs.isEmpty())) return null;
            Line l = new Line();
            try {
                l.count = Integer.parseInt(one.p("count").trim());
            } catch (NumberFormatException x) {
                return null;
            }
            if (l.count < 1) return null;
            l.gid = g.id;
            l.pid = s == null ? "" : s.id;
            l.name = g.name;
            l.value = s == null ? "" : s.value;
            l.picture = s != null && s.img != null ? s.img : g.pictures.get(0);
            l.price = s != null ? s.price : g.price;
            l.dprice = s != null ? s.dprice : g.dprice;
            l.balance = g.balance;
            l.jifen = g.jifen;
            l.warrant = g.warrant;
            lines.add(l);
        }
        return lines;
    }

    private double cash(List<Line> lines) {
        return lines.stream().filter(l -> l.jifen == 0).mapToDouble(l -> l.count * l.unit()).sum();
    }

    private Map<String, Object> createOrder(Req q) {
        List<Line> lines = lines(q);
        Address a = find(addresses, q, x -> x.user, x -> x.id, q.p("aid"));
        if (q.user == null || lines == null || a == null) return code(1001);
        Map<String, Integer> wanted = new HashMap<>();
        for (Line l : lines) {
            int n = wanted.merge(l.gid + "/" + l.pid, l.count, Integer::sum);
            Goods g = goods.get(l.gid);
            if (n > g.stock(g.spec(l.pid))) return code(1005);
        }
        int use = (int) Math.round(lines.stream().filter(l -> l.jifen == 1).mapToDouble(l -> l.count * l.balance).sum());
        int get = (int) Math.round(lines.stream().filter(l -> l.jifen == 0).mapToDouble(l -> l.count * l.balance).sum());
        if (use > q.user.balance()) return code(1002);
        Order o = new Order();
        o.id = next("order");
        o.addtime = now();
        o.ocode = o.addtime.replaceAll("\\D", "").substring(0, 8) + String.format("%05d", Integer.parseInt(o.id));
        o.user = q.user;
        o.receiver = a.receiver;
        o.phone = a.phone;
        o.address = a.address;
        o.lines = lines;
        o.description = q.p("description");
        o.paytype = q.p("paytype").isEmpty() ? "1" : q.p("paytype");
        o.price = round(cash(lines));
        o.kd = seed.shop.freight;
        o.sum = round(o.price + o.kd);
        o.use = use;
        o.get = get;
        for (Line l : lines) {
            l.id = next("line");
            Goods g = goods.get(l.gid);
            g.take(g.spec(l.pid), l.count);
            if (l.warrant > 0)
                l.records.add(new String[] {o.addtime, seed.shop.warranty_record.replace("{months}", String.valueOf(l.warrant))});
            cart.removeIf(r -> r.user == q.user && r.gid.equals(l.gid) && r.pid.equals(l.pid));
        }
        if (use > 0) points(q.user, "2", use);
        if (get > 0) points(q.user, "1", get);
        orders.add(o);
        Map<String, Object> m = code(1000); // the order's fields sit at the top level
        m.putAll(obj("ordercode", o.ocode, "sum", num(o.sum), "oid", o.id, "total", num(o.sum), "price", num(o.price)));
        return m;
    }

    private Map<String, Object> cancelOrder(Req q) {
        Order o = find(orders, q, x -> x.user, x -> x.id, q.p("oid"));
        if (o == null || !o.mstatus.equals("1")) return code(1001);
        o.mstatus = "0";
        for (Line l : o.lines) {
            Goods g = goods.get(l.gid);
            g.take(g.spec(l.pid), -l.count);
        }
        if (o.use > 0) points(o.user, "1", o.use);
        if (o.get > 0) points(o.user, "2", o.get);
        return code(1000);
    }

    /** One card per line with a warranty, of the caller's orders that were not cancelled. */
    private Map<String, Object> warrantyCards(Req q) {
        if (q.user == null) return code(1001);
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Order o : mine(orders, q, x -> x.user)) {
            if (o.mstatus.equals("0")) continue;
            for (Line l : o.lines) {
                if (l.warrant <= 0) continue;
                String end = LocalDateTime.parse(o.addtime, TIME).plusMonths(l.warrant).format(TIME);
                cards.add(obj("id", l.id, "name", l.name, "picture", img(q, l.picture), "ocode", o.ocode,
                        "addtime", o.addtime, "warrant", String.valueOf(l.warrant), "endtime", end,
                        "records", list(l.records, r -> obj("addtime", r[0], "info", r[1]))));
            }
        }
        Collections.reverse(cards);
        return nonEmpty(cards);
    }

    private void points(User u, String type, int num) {
        Points p = new Points();
        p.addtime = now();
        p.type = type;
        p.num = num;
        p.balance = u.balance() + (type.equals("1") ? num : -num);
        u.ledger.add(p);
    }

    // ---------------------------------------------------------------- pages and files

    private Map<String, Object> card(Req q, Goods g) {
        return obj("id", g.id, "name", g.name, "picture", img(q, g.pictures.get(0)), "price", num(g.price),
                "dprice", num(g.dprice), "jifen", String.valueOf(g.jifen), "balance", num(g.balance));
    }

    private String img(Req q, String name) {
        return name == null ? "" : q.base + "/files/" + name + ".png";
    }

    /** Links in the data that start with '/' point at this server. */
    private static String link(Req q, String link) {
        return link != null && link.startsWith("/") ? q.base + link : link == null ? "" : link;
    }

    /** Registers an image name; each gets its own colour in the order of registration. */
    private void image(String name) {
        if (name != null) imageIndex.putIfAbsent(name, imageIndex.size());
    }

    private synchronized byte[] file(String name, String ext) throws IOException {
        String key = name + "." + ext;
        byte[] bytes = fileCache.get(key);
        if (bytes != null) return bytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (ext.equals("png")) {
            Integer i = imageIndex.get(name);
            if (i == null) return null;
            // Pictures are generated here instead of being read from stored files, so every image
            // URL shows a 160×160 square of one flat colour. The colour comes from the name's
            // registration index: the hue steps by 0.618 per index, so index 0 gives hue 0 and
            // index 1 gives about 0.62, far apart on the colour wheel. Saturation and brightness
            // also cycle with i % 4 and i % 3, and fileCache keeps each result. A name not
            // registered in the constructor gets null here and so a 404.
            BufferedImage im = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((i * 0.618034f) % 1f, 0.5f + 0.1f * (i % 4), 0.95f - 0.1f * (i % 3));
            for (int y = 0; y < 160; y++) for (int x = 0; x < 160; x++) im.setRGB(x, y, c.getRGB());
            ImageIO.write(im, "png", out);
        } else {
            if (!name.startsWith("shop-")) return null;
            try (ZipOutputStream zip = new ZipOutputStream(out)) { // a placeholder, not an installable APK
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("Placeholder APK of the shop stand-in, release " + name.substring(5) + "\n")
                        .getBytes(StandardCharsets.UTF_8));
            }
        }
        bytes = out.toByteArray();
        fileCache.put(key, bytes);
        return bytes;
    }

    /** The goods' picture-and-text page (getDirUrl). */
    private String detailPage(Goods g, String base) {
        if (g == null) return null;
        Req q = new Req();
        q.base = base;
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(g.name))
                .append("</title></head><body><h3>").append(esc(g.name)).append("</h3>").append(g.detail);
        for (String p : g.pictures) b.append("<p><img style=\"width:100%\" src=\"").append(img(q, p)).append("\"></p>");
        return b.append("</body></html>").toString();
    }

    private synchronized String homePage(String base) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(seed.shop.app_name)).append("</title></head><body><h3>").append(esc(seed.shop.app_name)).append("</h3><ul>");
        for (Goods g : goods.values())
            b.append("<li><a href=\"").append(base).append("/bmw.php/Getdir/index/uid/0/id/").append(g.id).append("\">")
                    .append(esc(g.name)).append("</a></li>");
        return b.append("</ul></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- helpers

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private String next(String kind) {
        return String.valueOf(counters.merge(kind, 1, Integer::sum));
    }

    private static double round(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A price-like value as a JSON string: "12", "12.5". */
    private static String num(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> code(int c) {
        return obj("code", c);
    }

    private static Map<String, Object> ok(Object result) {
        return obj("code", 1000, "result", result);
    }

    /** 1000 with the list, or 1001 for an empty one. */
    private static Map<String, Object> nonEmpty(List<?> l) {
        return l.isEmpty() ? code(1001) : ok(l);
    }

    private static <T, R> List<R> list(Collection<T> items, Function<T, R> f) {
        return items.stream().map(f).collect(Collectors.toList());
    }

    private List<Goods> filter(Predicate<Goods> p) {
        return goods.values().stream().filter(g -> g.on_sale).filter(p).collect(Collectors.toList());
    }

    private static <T> List<T> mine(List<T> items, Req q, Function<T, User> owner) {
        return items.stream().filter(x -> q.user != null && owner.apply(x) == q.user).collect(Collectors.toList());
    }

    private static <T> T find(List<T> items, Req q, Function<T, User> owner, Function<T, String> id, String want) {
        return mine(items, q, owner).stream().filter(x -> id.apply(x).equals(want)).findFirst().orElse(null);
    }

    /**
     * One page of rows, newest (highest id) first, 10 a page. With action "DOWN" and a numeric
     * cursor id, the rows whose id is below it; otherwise the first page. An empty later page is
     * 1001; an empty first page answers emptyFirst (1000 with []; or 1001/1002).
     */
    private static <T> Map<String, Object> paged(List<T> rows, Function<T, String> id, Function<T, Object> f,
                                                 Req q, int emptyFirst) {
        long cursor = -1;
        if (q.p("action").equals("DOWN")) {
            try {
                cursor = Long.parseLong(q.p("id").trim());
            } catch (NumberFormatException e) {
                cursor = -1;
            }
        }
        boolean first = cursor <= 0;
        long below = first ? Long.MAX_VALUE : cursor;
        List<Object> page = rows.stream().filter(r -> Long.parseLong(id.apply(r)) < below)
                .sorted(Comparator.comparingLong((T r) -> Long.parseLong(id.apply(r))).reversed())
                .limit(PAGE).map(f).collect(Collectors.toList());
        if (!page.isEmpty()) return ok(page);
        return first && emptyFirst == 1000 ? ok(page) : code(first ? emptyFirst : 1001);
    }
}
