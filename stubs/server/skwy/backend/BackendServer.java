/*
 * Serves the app's calls from one in-memory JSON database. handle reads each exchange into a Req,
 * route picks the ROUTES entry that best fits its method and path, and call runs the case for that
 * id; envelope then wraps the result after clean has removed every key starting with '_'. Those
 * underscore keys let server-only facts (passwords, owners, links between rows) live inside the
 * same objects the app is sent. All tables are arrays in db, searched by linear scans, and each
 * read or change of them runs under this object's monitor, so API requests act on the state one at
 * a time. Orders go from newOrder through start to settle, at once or later through O13 or
 * notifyPaid; settle alone creates course credits, credits recharges and counts sales. Classes
 * change status lazily, in advance, whenever they are read.
 */
package skwy.backend;

// Replacement of the app's backend (the real server cannot be had): a small HTTP server on the
// JDK's com.sun.net.httpserver serving the calls the app makes, with
// its state in memory for one run, seeded from seed.json beside this class. Every answer is
// computed from that state and the request. Envelope {status, message, data}, status 0 = success;
// business errors are HTTP 200 with status 1 and a message, except on calls whose callers take
// only a missing body as failure (BARE: HTTP 403/400); a call that needs a login without a known
// token (header X-Auth-Token) gets HTTP 401. Pages: ?page= from 1, data {content, last,
// totalElements}. POST /upload?key=&token=&x:fileExt= (file bytes as body; the Qiniu stand-in)
// keeps the file in memory; GET /image/<key>[-<style>] answers it, or else a one-colour PNG.
// GET /web/<activities|lectures|articles|news|goods|banners>/<id> (their webViewUrl or url) is a plain
// HTML page with the links that ask the app for a screen (comment, pay, follow, addressee, what a
// banner names) and the comments kept for it.
// Nothing is sent by SMS or paid for real: lastCode(phone) and notifyPaid(serialNumber) are the
// tests' side of those.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer implements HttpHandler {

    /**
     * serializeNulls keeps a null message or data in the envelope as an explicit JSON null.
     * disableHtmlEscaping keeps '<', '>' and '=' literal, both in answers and in the link JSON
     * that webPage writes (esc escapes that JSON for the HTML attribute).
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Used only by page(): page 1 covers rows 0 to 9, page 2 covers rows 10 to 19, and so on.
     */
    private static final int PAGE_SIZE = 10;
    private static final String UTF8 = "UTF-8";

    /** Routing table: "id METHOD path", {} = one path segment. An id names one call: its letter groups
     *  the calls by area. */
    private static final String[] ROUTES = {
        "A1 POST /api/v1/login", "A2 POST /api/v1/logout",
        "A3 POST /api/v1/auth/user/exists", "A4 POST /api/v1/auth/code/generate",
        "A5 POST /api/v1/auth/code/verify", "A6 POST /api/v1/auth/register",
        "A7 POST /api/v1/auth/password/reset", "A8 POST /api/v1/auth/password/change",
        "A9 POST /api/v1/auth/wx_code/validate", "A10 POST /api/v1/student/client_id/bind",
        "A11 POST /api/v1/auth/wx_phone/bind", "A12 POST /api/v1/auth/invitation_code/bind",
        "S1 GET /api/v1/student/info", "S2 GET /api/v1/student/my", "S3 POST /api/v1/student/update",
        "S4 GET /api/v1/student/account", "S5 GET /api/v1/student/account/transactions",
        "S6 GET /api/v1/student/account/recharge/activity",
        "S7 POST /api/v1/student/account/recharge/city/{}",
        "S8 GET /api/v1/student/invitation_code/share_object", "S9 POST /api/v1/student/feedback",
        "T1 POST /api/v1/teacher/pub/search", "T2 POST /api/v1/teacher/pub/{}/info",
        "T3 GET /api/v1/teacher/pub/{}/info", "T4 POST /api/v1/teacher/pub/hashid/{}/info",
        "T5 GET /api/v1/teacher/pub/hashid/{}/share_info", "T6 GET /api/v1/teacher/pub/{}/share_info",
        "T7 GET /api/v1/teacher/pub/{}/reviews", "T8 GET /api/v1/teacher/pub/{}/reviews/select",
        "T9 POST /api/v1/teacher/pub/{}/distance", "T10 POST /api/v1/teacher/pub/advise",
        "T11 POST /api/v1/teacher/pub/advise/hashids", "T12 GET /api/v1/student/advises",
        "T13 GET /api/v1/student/my_teacher", "T14 POST /api/v1/student/favorite_teacher/add/{}",
        "T15 POST /api/v1/student/favorite_teacher/delete/{}",
        "L1 GET /api/v1/lesson/category/city/{}", "L2 GET /api/v1/lesson/category",
        "L3 GET /api/v1/lesson/city/{}/all", "L4 GET /api/v1/lesson/{}",
        "L5 GET /api/v1/course/city/{}/category", "L6 POST /api/v1/course/city/{}/list",
        "L7 GET /api/v1/course/city/{}/{}", "L8 POST /api/v1/course/city/{}/{}/review",
        "L9 GET /api/v1/course/city/{}/hot_keywords", "L10 GET /api/v1/teacher/pub/city/{}/hot_keywords",
        "L11 GET /api/v1/student/pub/promotion/{}", "L12 POST /api/v1/student/pub/promotion/matcher",
        "L13 POST /api/v1/student/pub/course_order/pricing",
        "L14 GET /api/v1/student/pub/promotion_course/{}", "L15 GET /api/v1/student/pub/product/{}",
        "L16 POST /api/v1/student/pub/home/city/{}/promotion_course/summary",
        "L17 POST /api/v1/student/pub/home/city/{}/lectures/type",
        "C1 GET /api/v1/student/class_table/todo", "C2 GET /api/v1/student/class_table/history",
        "C3 GET /api/v1/student/class_table/{}", "C4 GET /api/v1/student/class_table/{}/try_cancel",
        "C5 POST /api/v1/student/class_table/{}/cancel_with_refund",
        "C6 POST /api/v1/student/class_table/{}/review", "C7 POST /api/v1/student/class_table/appoint",
        "C8 GET /api/v1/student/course_credit/summary", "C9 GET /api/v1/student/course_credit/detail/{}",
        "C10 GET /api/v1/student/course_credit/opening", "C11 GET /api/v1/student/course_credit/refund/{}",
        "C12 POST /api/v1/student/course_credit/refund/{}", "C13 GET /api/v1/student/evaluation/lessons",
        "C14 GET /api/v1/student/evaluation/lesson/{}",
        "O1 GET /api/v1/payment_gateway/list", "O2 POST /api/v1/order/course/place",
        "O3 POST /api/v1/order/place", "O4 POST /api/v1/order/pub/pricing",
        "O5 POST /api/v1/order/account/recharge", "O6 GET /api/v1/order/{}/info",
        "O7 POST /api/v1/order/{}/cancel", "O8 POST /api/v1/order/{}/repay",
        "O9 POST /api/v1/order/{}/refund", "O10 GET /api/v1/order/list/course",
        "O11 GET /api/v1/order/list/activity", "O12 GET /api/v1/student/order/list/product",
        "O13 POST /api/v1/order/pay", "O14 POST /api/v1/student/order/{}/repay",
        "O15 POST /api/v1/student/order/{}/cancel", "O16 POST /api/v1/student/activity_order/place",
        "O17 POST /api/v1/student/lecture_order/place", "O18 POST /api/v1/student/product_order/place",
        "O19 GET /api/v1/student/order/{}/info",
        "K1 GET /api/v1/coupon/available", "K2 GET /api/v1/coupon/history",
        "K3 POST /api/v1/coupon/exchange", "K4 POST /api/v1/coupon/applicable/class_table",
        "K5 POST /api/v1/coupon/applicable/list", "K6 GET /api/v1/student/coupon/class_share/{}/check",
        "D1 POST /api/v1/student/address/save", "D2 POST /api/v1/student/address/delete/{}",
        "D3 POST /api/v1/student/address/default/{}", "D4 GET /api/v1/student/addressee",
        "D5 POST /api/v1/student/addressee/save", "D6 POST /api/v1/student/addressee/delete/{}",
        "M1 GET /api/v1/student/message/list", "M2 POST /api/v1/student/message/mark_all_read",
        "N1 GET /api/v1/student/pub/news_feed/city/{}/first_page",
        "N2 GET /api/v1/student/pub/news_feed/city/{}", "N3 GET /api/v1/student/pub/news_feed/{}",
        "N4 GET /api/v1/article/city/{}/category/topic/{}/list", "N5 POST /api/v1/article/{}/review",
        "E1 GET /api/v1/activity/city/{}/category", "E2 POST /api/v1/activity/city/{}/list",
        "E3 GET /api/v1/activity/city/{}/{}", "E4 POST /api/v1/activity/city/{}/{}/review",
        "Y1 GET /api/v1/city/all/student", "Y2 POST /api/v1/city/search_nearby",
        "Y3 POST /api/v1/city/customer_service",
        "H1 GET /api/v1/home/city/{}", "H2 GET /api/v1/home/discovery/city/{}",
        "H3 GET /api/v1/home/advertisement/city/{}", "H4 POST /api/v1/home/city/{}/search_category",
        "H5 GET /api/v1/student/pub/banner/{}", "H6 GET /api/v1/student/pub/home/city/{}/activities",
        "X1 POST /api/v1/file/uptoken", "X2 POST /api/v1/app/version", "X3 GET /api/v1/student/pub/im_user",
        "X4 POST /api/v1/student/favorite_product/add/{}", "X5 POST /upload",
    };
    /** Calls whose callers report a failure only when HttpUtil returns null (a non-200, non-401 answer):
     *  LoginThread ("wrong username or password"), SubFeedBackThread and the O15 runnable (any body = done). */
    private static final List<String> BARE = Arrays.asList("A1", "S9", "O15");

    /** Sort names sent by the app → field and direction ('+' ascending, '-' descending). */
    private static final Map<String, String> SORTS = new HashMap<String, String>();
    static {
        // Pairs of a sort name and a sortBy spec: a field name followed by '+' or '-'. _dist,
        // _score and _price are the values newTeacher computes. For example, PRICE_LOW_HIGH sorts
        // teachers by their cheapest matching course, lowest first.
        String[] s = {"DISTANCE", "_dist+", "REVIEW_COUNT", "totalReview-", "TEACH_AGE", "teachAge-",
            "OVERALL_SCORE", "_score-", "PRICE_HIGH_LOW", "_price-", "PRICE_LOW_HIGH", "_price+",
            "NEWEST", "createdDate-", "PRICE_ASC", "price+", "PRICE_DESC", "price-"};
        // Steps two at a time, so the array must hold whole name/spec pairs; an odd length would
        // read past its end.
        for (int i = 0; i < s.length; i += 2) {
            SORTS.put(s[i], s[i + 1]);
        }
    }
    /**
     * Pairs of a transaction type and the name shown for it. money() searches these pairs, and a
     * type not listed here is shown under its own code.
     */
    private static final String[] TX_NAMES = {"RECHARGE", "充值", "RECHARGE_BONUS", "充值赠送",
        "PAYMENT", "余额支付", "REFUND", "退款", "REFUND_ACTIVITY", "活动退款"};
    /**
     * Statuses of a class that is booked but not yet over. advance, classTables, cancelBlock,
     * stats, creditOut and refundCredit all test membership in this set.
     */
    private static final Set<String> TODO = new HashSet<String>(Arrays.asList("APPOINTED", "CONFIRMED", "ATTENDING"));
    /**
     * The tables of things that can be bought. load gives their rows _kind and webViewUrl, item()
     * searches them in this order, and webPage offers a buy link only on their pages.
     */
    private static final String[] KINDS = {"activities", "lectures", "goods"};

    private final HttpServer http;
    /**
     * The whole state: the seed's tables plus those load empties, each one a JsonArray stored
     * under its table name. Rows handed out by rows() or find() are the stored objects themselves,
     * so any change to them is a change to the state.
     */
    private JsonObject db;
    /**
     * A user may hold several tokens at once, because each login adds one. logoutAll drops all of
     * them, and A2 drops one.
     */
    private final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>(); // login token → user
    private final Map<String, String> codes = new HashMap<String, String>();          // phone → code sent
    private final Map<String, String> verified = new HashMap<String, String>();       // verify token → phone
    /**
     * X1 registers each key with a null type and null bytes. X5 fills both in, and only then does
     * /image/<key> serve the stored file instead of a generated PNG.
     */
    private final Map<String, Object[]> files = new HashMap<String, Object[]>();      // upload key → {token, type, bytes}
    /**
     * Draws only the six-digit verification codes of A4.
     */
    private final Random random = new Random();
    /**
     * One counter for every table, so ids the server creates never repeat across tables within a
     * run. The first id handed out is 100001.
     */
    private long ids = 100000;

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /**
     * Binds to the loopback address only. HttpServer.create binds the socket at once, which is why
     * load can already call url(); a port of 0 gets a free port from the system, and url() reports
     * the real one.
     */
    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // A single context on "/" means this handler receives every path and does all dispatching
        // itself.
        http.createContext("/", this);
        // load runs before start, so no request can see a partly seeded db.
        load();
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * A delay of 0 stops the server without waiting for exchanges still in progress.
     */
    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend replacement listening at " + s.url());
        try {
            // Joining the current thread never returns, so the process serves until it is killed
            // or this thread is interrupted.
            Thread.currentThread().join(); // serve until the process is stopped
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    /** How many requests this server has answered for the path, e.g. "/api/v1/home/city/179". */
    public synchronized int requests(String path) {
        // Counts exact path matches in served. Only API requests whose Req was read get recorded,
        // including ones that end in 404 or 401; /image and /web requests are never recorded, and
        // query strings are not part of the path.
        return Collections.frequency(served, path);
    }

    /**
     * Grows by one entry per API request for the life of the server.
     */
    private final List<String> served = new ArrayList<String>();

    /** The verification code last "sent" to this phone (A4), or null. */
    public synchronized String lastCode(String phone) {
        // A5 removes a code once it is used, so after a successful verification this gives null
        // again.
        return codes.get(phone);
    }

    /** The payment gateway's notice that an order was paid: settles an UNPAID order. */
    public synchronized boolean notifyPaid(String serialNumber) {
        // Settles only an UNPAID order, so a second notice for the same serial number returns
        // false instead of paying twice. settle can throw a Fail if the account no longer covers
        // the order's account part, and that exception reaches the caller.
        JsonObject o = find("orders", "serialNumber", serialNumber);
        if (o == null || !"UNPAID".equals(s(o, "status"))) {
            return false;
        }
        settle(o);
        return true;
    }

    // ------------------------------------------------------------------ seed

    private void load() throws IOException {
        // The seed is read from the classpath, next to this class.
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        db = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
        in.close();
        // These tables always start empty, whatever the seed holds under the same names. The
        // orders and classes of seed users are created below, through the bootstrap rows.
        for (String k : new String[] {"orders", "credits", "classTables", "coupons", "transactions",
                "messages", "advises", "feedback", "comments", "wxAuth"}) {
            db.add(k, new JsonArray());
        }
        // Each buyable row gets _kind, which placeItem uses to choose the order type, and a
        // webViewUrl on this server. Relative seed times such as "+3 19:00" become real dates
        // through rel.
        for (String k : KINDS) {
            for (JsonObject x : rows(k)) {
                x.addProperty("_kind", k);
                x.addProperty("webViewUrl", url() + "/web/" + k + "/" + s(x, "id"));
                for (String t : new String[] {"startTime", "endTime"}) {
                    if (has(x, t)) {
                        x.addProperty(t, rel(s(x, t)));
                    }
                }
            }
        }
        // Computes stockRate from the seed's sales and inventory; for example, sales 30 with
        // inventory 120 gives 25.0.
        for (JsonObject x : rows("goods")) {
            sold(x);
        }
        // Articles get a webViewUrl, while news and banners keep their page address under "url";
        // comment() and webPage both accept either field.
        for (JsonObject x : rows("articles")) {
            x.addProperty("webViewUrl", url() + "/web/articles/" + s(x, "id"));
        }
        for (JsonObject x : rows("news")) {
            x.addProperty("url", url() + "/web/news/" + s(x, "id"));
        }
        for (JsonObject x : rows("banners")) {
            x.addProperty("url", url() + "/web/banners/" + s(x, "id"));
        }
        // The first address becomes the default as the same JsonObject, so a later D1 edit to it
        // shows in both places. Each _coupons entry is a template id and gives the user a new
        // coupon.
        for (JsonObject u : rows("users")) {
            if (arr(u, "addressList").size() > 0) {
                u.add("defaultAddress", arr(u, "addressList").get(0));
            }
            for (JsonElement t : arr(u, "_coupons")) {
                newCoupon(u, find("couponTemplates", "id", t.getAsString()));
            }
        }
        // orders and classes of the seed users go through the same code as the app's requests
        for (JsonObject x : rows("bootstrap")) {
            // Each bootstrap row names its user by phone, and a copy of the row serves as the
            // request body. accountPay makes the order draw on the balance, so it settles at once
            // only when the balance covers its whole total.
            JsonObject u = find("users", "phone", s(x, "phone"));
            JsonObject body = x.deepCopy();
            body.addProperty("accountPay", true);
            // Rows with an itemId are activity, lecture or goods orders and have no classes.
            if (has(x, "itemId")) {
                placeItem(u, body, s(x, "itemId"), null);
                continue;
            }
            // placeCourse returns {order, parameterStr}. The order's courseCreditId is set only by
            // settle, and the classes below are added to the credit it names.
            JsonObject credit = find("credits", "id", s(obj(placeCourse(u, body), "order"), "courseCreditId"));
            for (JsonObject c : objs(arr(x, "classes"))) {
                // Dates such as "-3" are taken relative to today. Each added class takes one
                // lesson from the credit's remainBalance.
                JsonObject ct = addClass(credit, rel(s(c, "date")), s(c, "time"), null);
                // The evaluation must be attached before advance, so that a past class becomes
                // EVALUATED instead of ATTENDED.
                if (c.has("evaluation")) {
                    evaluate(ct, obj(c, "evaluation"));
                }
                // A class whose time has passed now becomes ATTENDED or EVALUATED; a future one
                // stays APPOINTED.
                advance(ct);
                // review needs the class to have its final status first and then sets REVIEWED;
                // the review also counts in the teacher's statistics.
                if (c.has("review")) {
                    review(u, ct, obj(c, "review"));
                }
            }
        }
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // Three kinds of path are served: generated or uploaded images, the HTML pages, and
        // everything else as API calls. The finally block closes the exchange on every outcome.
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/image/")) {
                // Seven characters remove "/image/". A style suffix after the first '-' is
                // dropped, so "upload_100005-thumb" looks up "upload_100005".
                String key = path.substring(7);
                Object[] f;
                synchronized (this) {
                    f = files.get(key.contains("-") ? key.substring(0, key.indexOf('-')) : key);
                }
                // A key with no completed upload, or an unknown key, still answers 200 with a
                // generated PNG of one colour.
                if (f != null && f[2] != null) {
                    send(ex, 200, (String) f[1], (byte[]) f[2]);
                } else {
                    send(ex, 200, "image/png", png(key));
                }
                return;
            }
            if (path.startsWith("/web/")) {
                String html;
                synchronized (this) {
                    // Five characters remove "/web/", leaving "kind/id" for webPage.
                    html = webPage(path.substring(5));
                }
                send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8", (html == null ? "页面不存在" : html).getBytes(UTF8));
                return;
            }
            int code = 200;
            String out;
            // An error while reading the request, such as a malformed JSON body or a non-numeric
            // page, also ends up in the generic catch and answers 500.
            try {
                Req q = new Req(ex);
                // Recording the path and running the call share one lock, so requests(path) counts
                // each request together with the state change it caused.
                synchronized (this) {
                    served.add(q.path);
                    out = envelope(0, null, route(q));
                }
            } catch (Fail f) {
                code = f.http;
                // A business error (HTTP 200) gets status 1. Any other Fail uses its HTTP code as
                // the status too; for example, a missing login gives HTTP 401 with status 401.
                // f.data lets C4 send false along with its message.
                out = envelope(f.http == 200 ? 1 : f.http, f.getMessage(), f.data);
            } catch (Exception e) {
                code = 500;
                // The message carries the exception's toString, so the app sees the exception
                // class and its text.
                out = envelope(500, "服务器错误: " + e, null);
            }
            send(ex, code, "application/json;charset=UTF-8", out.getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /**
     * data goes through j(), so a Boolean, a number, a list or null from call becomes JSON, and
     * then through clean, which removes underscore keys at every depth.
     */
    private String envelope(int status, String message, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("status", status);
        env.addProperty("message", message);
        env.add("data", clean(j(data)));
        return GSON.toJson(env);
    }

    private Object route(Req q) {
        // A leading '/' gives an empty first segment on both sides, so path and pattern lengths
        // compare directly. String.split drops trailing empty strings, so a trailing slash does
        // not change the match.
        String[] segs = q.path.split("/");
        String best = null;
        int bestScore = -1;
        for (String r : ROUTES) {
            String[] part = r.split(" ");
            String[] ps = part[2].split("/");
            // Only routes with the same method and the same number of segments are candidates.
            if (!part[1].equals(q.method) || ps.length != segs.length) {
                continue;
            }
            List<String> params = new ArrayList<String>();
            int score = 0;
            // The first literal mismatch sets the score to -1 and ends the loop; since bestScore
            // starts at -1, a mismatching route can never be chosen.
            for (int i = 0; i < ps.length && score >= 0; i++) {
                if (ps[i].equals("{}")) {
                    params.add(segs[i]);
                } else if (ps[i].equals(segs[i])) {
                    score++;
                } else {
                    score = -1;
                }
            }
            // The comparison is strict, so on a tie the earlier entry in ROUTES wins. For example,
            // GET /api/v1/course/city/179/hot_keywords scores 5 for L9 and 4 for L7, so L9 is
            // chosen.
            if (score > bestScore) { // literal segments win over ids
                bestScore = score;
                best = part[0];
                q.p = params;
            }
        }
        // With no candidate the answer is HTTP 404, with envelope status 404.
        if (best == null) {
            throw new Fail(404, "没有这个接口: " + q.method + " " + q.path);
        }
        try {
            return call(best, q);
        } catch (Fail f) {
            // For BARE calls only, a business error becomes HTTP 403 (A1) or 400 (S9, O15); a 401
            // or any other code passes through unchanged.
            if (f.http == 200 && BARE.contains(best)) {
                throw new Fail(best.equals("A1") ? 403 : 400, f.getMessage());
            }
            throw f;
        }
    }

    /** One request: path parameters, query, body (JSON or form fields, empty = {}), login token. */
    private final class Req {
        /**
         * p is filled in by route with the segments matched by {}.
         */
        final String method, path, token;
        final Map<String, String> query;
        final JsonObject body;
        final byte[] bytes;
        List<String> p;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getPath();
            // Missing when the client is not signed in; userOrNull then returns null.
            token = ex.getRequestHeaders().getFirst("X-Auth-Token");
            // The query is decoded from its raw form, so an escaped '&' or '=' inside a value
            // survives the split.
            query = form(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] b = new byte[4096];
            // Reads until read returns -1, collecting the whole body before parsing.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            bytes = buf.toByteArray();
            // An upload body holds file bytes and is never read as text; it stays available in
            // bytes.
            String text = path.equals("/upload") ? "" : new String(bytes, UTF8).trim();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // A body counts as JSON only when it starts with '{' and the content type does not
            // mention "form". Anything else is read as form pairs, and an empty body gives an
            // empty object. A malformed JSON object throws and leads to a 500 answer.
            if (text.startsWith("{") && (type == null || !type.contains("form"))) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else {
                body = new JsonObject();
                for (Map.Entry<String, String> e : form(text).entrySet()) {
                    body.addProperty(e.getKey(), e.getValue());
                }
            }
        }

        /**
         * Throwing here ends the call with HTTP 401 before it changes anything.
         */
        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) {
                throw new Fail(401, "请先登录");
            }
            return u;
        }

        JsonObject userOrNull() {
            // An unknown or logged-out token is treated the same as having no token.
            return token == null ? null : tokens.get(token);
        }

        /**
         * A missing page is 1, and 0 or a negative page is raised to 1. A page that is not a
         * number throws and leads to a 500 answer.
         */
        int page() {
            String v = query.get("page");
            return v == null ? 1 : Math.max(1, Integer.parseInt(v));
        }
    }

    /**
     * Pairs without '=' or with an empty key are skipped, a repeated key keeps its last value, and
     * insertion order is kept. URLDecoder turns '+' into a space, and a bad '%' escape throws.
     */
    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (text != null && text.length() > 0) {
            for (String kv : text.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), UTF8), URLDecoder.decode(kv.substring(i + 1), UTF8));
                }
            }
        }
        return m;
    }

    /**
     * An unchecked exception, so it can leave any depth of helper code; http 200 marks a business
     * error that the envelope reports as status 1.
     */
    static final class Fail extends RuntimeException {
        final int http;
        JsonElement data;

        Fail(String message) {
            this(200, message);
        }

        Fail(int http, String message) {
            super(message);
            this.http = http;
        }
    }

    // ------------------------------------------------------------------ calls

    private Object call(String id, Req q) {
        JsonObject b = q.body;
        // p0 and p1 are the first and second {} segments, or null when the route has fewer.
        String p0 = q.p.isEmpty() ? null : q.p.get(0), p1 = q.p.size() > 1 ? q.p.get(1) : null;
        JsonObject u;
        switch (id) {
        // §1 sign-in
        case "A1": {
            // The username is the phone number. A missing password is compared as the text "null",
            // the output of String.valueOf.
            u = find("users", "phone", s(b, "username"));
            if (u == null || !String.valueOf(s(b, "password")).equals(s(u, "_password"))) {
                throw new Fail("用户名或密码错误");
            }
            // Stores the push client id sent with the login. Tokens from earlier logins stay
            // valid, because login only adds a token.
            u.addProperty("_clientId", s(b, "clientId"));
            return o("skwyToken", login(u), "userExists", true);
        }
        case "A2":
            // Removes only the caller's token; a missing token removes nothing.
            tokens.remove(q.token);
            return null;
        case "A3":
            return find("users", "phone", need(s(b, "phone"), "请输入手机号")) != null;
        case "A4":
            // Six digits padded with zeros, so 42 becomes "000042". A new request replaces any
            // earlier code for the phone. Nothing is sent anywhere; tests read the code through
            // lastCode.
            codes.put(need(s(b, "phone"), "请输入手机号"), String.format("%06d", random.nextInt(1000000)));
            return null;
        case "A5": {
            String phone = need(s(b, "phone"), "请输入手机号"), code = s(b, "code");
            if (code == null || !code.equals(codes.get(phone))) {
                throw new Fail("验证码错误");
            }
            // A code works only once. The returned verify token then stands for the phone in A6,
            // A7, A11 and T10.
            codes.remove(phone);
            String t = token();
            verified.put(t, phone);
            return t;
        }
        case "A6":
            return register(b);
        case "A7":
            u = need(find("users", "phone", verifiedPhone(b)), "该手机号尚未注册");
            u.addProperty("_password", need(s(b, "password"), "请输入新密码"));
            verified.remove(s(b, "token"));
            // Resetting the password ends every session of the user; the caller has to sign in
            // again.
            logoutAll(u);
            return null;
        case "A8":
            u = q.user();
            // Ends every session and hands back one new token, so the device that changed the
            // password stays signed in.
            if (!String.valueOf(s(b, "oldPassword")).equals(s(u, "_password"))) {
                throw new Fail("原密码错误");
            }
            u.addProperty("_password", need(s(b, "newPassword"), "请输入新密码"));
            logoutAll(u);
            return o("skwyToken", login(u));
        case "A9": { // the code stands for the WeChat account: one bound to a phone (A11) signs in
            String code = need(s(b, "code"), "微信授权失败");
            // After A11 has stored this code as _wx, the same code signs straight in.
            u = find("users", "_wx", code);
            if (u != null) {
                return o("userExists", true, "skwyToken", login(u));
            }
            // A pending authorisation: A11 must later present this oauth2Token together with a
            // verified phone.
            JsonObject wx = o("oauth2Token", token(), "code", code);
            add("wxAuth", wx);
            return o("userExists", false, "oauth2Token", s(wx, "oauth2Token"));
        }
        case "A11": { // binds the WeChat account to a verified phone; a new phone makes a user
            JsonObject wx = need(find("wxAuth", "oauth2Token", s(b, "oauth2Token")), "微信授权已失效，请重新登录");
            String phone = verifiedPhone(b), invitation = null;
            u = find("users", "phone", phone);
            // An unknown phone creates a user. Only such a new user gets an invitation token,
            // which A12 can later use to record an invitation code.
            if (u == null) {
                u = newUser(phone, b);
                invitation = token();
                u.addProperty("_invitationToken", invitation);
            }
            verified.remove(s(b, "token"));
            // The pending authorisation is removed, so an oauth2Token can be used only once.
            db.getAsJsonArray("wxAuth").remove(wx);
            u.addProperty("_wx", s(wx, "code"));
            return o("skwyToken", login(u), "oauth2Token", s(wx, "oauth2Token"), "userExists", true,
                    "invitationToken", invitation);
        }
        case "A12": {
            // The invitation token is removed below, so A12 succeeds at most once per new user.
            // The code must be the hashid of an existing student or teacher.
            u = need(find("users", "_invitationToken", s(b, "invitationToken")), "邀请已失效");
            String code = need(s(b, "invitationCode"), "请输入邀请码");
            inviter(code);
            u.addProperty("_invitationCode", code);
            u.remove("_invitationToken");
            return null;
        }
        case "A10":
            // Without a valid login the client id is ignored, and the call still succeeds.
            u = q.userOrNull();
            if (u != null) {
                u.addProperty("_clientId", s(b, "clientId"));
            }
            return null;
        // §2 student
        case "S1":
            return q.user();
        case "S2": {
            u = q.user();
            int remain = 0;
            // Counts the lessons left only on OPENING credits; finished and refunded credits add
            // nothing.
            for (JsonObject c : mine("credits", u)) {
                remain += "OPENING".equals(s(c, "status")) ? l(c, "remainBalance") : 0;
            }
            // coupons(u, true) also refreshes each coupon's expired flag as a side effect.
            return o("account", u.get("account"), "couponAvailable", coupons(u, true).size(), "remainClassTable", remain);
        }
        case "S3":
            u = q.user();
            // A name sent empty, or as JSON null or the text "null", is refused. For the other
            // keys such values are ignored rather than cleared, and every value is stored as text.
            if (b.has("name") && !has(b, "name")) {
                throw new Fail("昵称不能为空");
            }
            // Only the keys the body carries are changed; other fields keep their values.
            for (String k : new String[] {"name", "contactPhone", "realName", "gender", "birthday", "imageUrl"}) {
                if (has(b, k)) {
                    u.addProperty(k, s(b, k));
                }
            }
            return u;
        case "S4":
            return q.user().get("account");
        case "S5":
            return page(mine("transactions", q.user()), q.page());
        case "S6":
            return db.get("rechargeActivity");
        case "S7": {
            u = q.user();
            // A card must exist, be unused, and belong to city p0 or have no city. It is marked
            // used, so each card works only once. A card adds its plain amount, with no bonus;
            // settle adds a bonus only for paid recharges.
            JsonObject card = find("rechargeCards", "code", need(s(b, "code"), "请输入充值卡密码"));
            if (card == null || b(card, "_used") || !inCity(card, p0)) {
                throw new Fail("充值卡无效或已使用");
            }
            card.addProperty("_used", true);
            money(u, d(card, "amount"), "RECHARGE");
            return o("balance", d(obj(u, "account"), "balance"));
        }
        case "S8":
            u = q.user();
            return share("邀请好友一起学习", "我的邀请码：" + s(u, "hashid"), "invite/" + s(u, "hashid"), s(u, "imageUrl"));
        case "S9": {
            u = q.user();
            // The stored feedback is a copy of the whole body, stamped with the student and the
            // time.
            JsonObject f = b.deepCopy();
            need(s(f, "content"), "请输入反馈内容");
            f.addProperty("_studentId", l(u, "id"));
            f.addProperty("createdDate", now());
            add("feedback", f);
            return null;
        }
        // §3 teacher
        case "T1":
            return page(searchTeachers(b), q.page());
        case "T2":
        case "T3":
            // distance is -1 when the body gives no location, which is the usual case for the GET
            // form.
            return teacherOut(teacher("id", p0), b);
        case "T4":
            return teacherOut(teacher("hashid", p0), b);
        case "T5":
        case "T6": {
            // T5 looks the teacher up by hashid (falling back to the numeric id, as teacher()
            // does), and T6 by id.
            JsonObject t = teacher(id.equals("T5") ? "hashid" : "id", p0);
            return share(s(t, "name") + " | " + s(t, "shortDescription"), s(t, "introduction"),
                    "teacher/" + s(t, "hashid"), s(t, "imageUrl"));
        }
        case "T7":
            return page(reviewsOf(teacher("id", p0)), q.page());
        case "T8": {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject r : reviewsOf(teacher("id", p0))) {
                // Only reviews marked _selected in the seed are listed; reviews created by
                // review() never carry that mark.
                if (b(r, "_selected")) {
                    l.add(r);
                }
            }
            return page(l, q.page());
        }
        case "T9": {
            // -1 means the body has no usable lat/lon or the teacher has no defaultAddress; the
            // app is told to choose an address in both cases.
            double km = distance(teacher("id", p0), b);
            if (km < 0) {
                throw new Fail("请先选择上课地址");
            }
            return km;
        }
        case "T10":
            return advise(q);
        case "T11": {
            List<JsonObject> l = new ArrayList<JsonObject>();
            // Teachers come back in the order their hashids were sent, unknown hashids are
            // skipped, and all of each teacher's courses count.
            for (String h : strs(b, "hashids")) {
                JsonObject t = find("teachers", "hashid", h);
                if (t != null) {
                    l.add(newTeacher(t, b, objs(arr(t, "courseFacades"))));
                }
            }
            return o("totalElements", l.size(), "content", a(l));
        }
        case "T12":
            return page(mine("advises", q.user()), q.page());
        case "T13": {
            u = q.user();
            JsonArray fav = new JsonArray(), taught = new JsonArray();
            // Favorites are listed in the order they were added.
            for (JsonElement e : arr(u, "_favorites")) {
                fav.add(teacherOut(teacher("id", e.getAsString()), null));
            }
            // A teacher appears once however many credits the student holds with them, in the
            // order mine() gives the credits (newest first).
            Set<String> seen = new LinkedHashSet<String>();
            for (JsonObject c : mine("credits", u)) {
                if (seen.add(s(c, "teacherId"))) {
                    taught.add(teacherOut(teacher("id", s(c, "teacherId")), null));
                }
            }
            return o("favorite_teacher", fav, "taught_teacher", taught);
        }
        case "T14":
        case "T15": {
            JsonArray fav = arr(q.user(), "_favorites");
            JsonObject t = teacher("id", p0);
            // T14 first removes and then adds the id, so a teacher appears at most once and moves
            // to the end; T15 only removes. Both fail when the teacher does not exist.
            remove(fav, s(t, "id"));
            if (id.equals("T14")) {
                fav.add(l(t, "id"));
            }
            return null;
        }
        // §4 lessons and courses
        case "L1": {
            // Lists only categories that have a lesson taught by an enabled teacher in city p0, in
            // the order of the category table.
            Set<String> cats = new HashSet<String>();
            for (JsonObject l : lessonsIn(p0)) {
                cats.add(s(l, "_categoryId"));
            }
            List<JsonObject> r = new ArrayList<JsonObject>();
            for (JsonObject c : rows("lessonCategories")) {
                if (cats.contains(s(c, "id"))) {
                    r.add(c);
                }
            }
            return a(r);
        }
        case "L2":
            return db.get("lessonCategories");
        case "L3": {
            JsonArray r = new JsonArray();
            for (JsonObject l : lessonsIn(p0)) {
                r.add(lessonOut(l));
            }
            return r;
        }
        case "L4":
            return lessonOut(need(find("lessons", "id", p0), "课程不存在"));
        case "L5":
            return o("categories", db.get("courseCategories"), "sorts", db.get("courseSorts"), "filters", db.get("courseFilters"));
        case "L6":
            return page(items("lectures", p0, b, "courseCategories"), q.page());
        case "L7":
            // p1 is the item id and p0, the city, is not checked. The item must be a lecture.
            return item(p1, "lectures");
        case "L8":
            return comment(q, item(p1, "lectures"));
        case "L9": {
            List<JsonObject> l = items("lectures", p0, new JsonObject(), null);
            sortBy(l, "sales-");
            return keywords(l);
        }
        case "L10": {
            // Counts the course facades of every teacher in the city, enabled or not. Each lesson
            // row then gets the count as _teachers, written onto the stored row; clean hides it
            // from answers.
            final Map<String, Integer> count = new HashMap<String, Integer>();
            for (JsonObject t : rows("teachers")) {
                if (p0.equals(s(obj(t, "city"), "code"))) {
                    for (JsonObject c : objs(arr(t, "courseFacades"))) {
                        Integer n = count.get(s(c, "lessonId"));
                        count.put(s(c, "lessonId"), n == null ? 1 : n + 1);
                    }
                }
            }
            List<JsonObject> l = lessonsIn(p0);
            for (JsonObject x : l) {
                // lessonsIn returns only lessons with an enabled teacher in this city, so each of
                // them has a count here.
                x.addProperty("_teachers", count.get(s(x, "id")));
            }
            sortBy(l, "_teachers-");
            return keywords(l);
        }
        case "L11":
            return need(find("policies", "id", p0), "优惠活动不存在");
        case "L12": {
            JsonObject t = teacher("id", s(b, "teacherId"));
            List<JsonObject> r = new ArrayList<JsonObject>();
            // A policy is listed once if it applies to any of the teacher's courses; applies()
            // requires videoable for TRIAL_VIDEO policies and trialable for all others.
            for (JsonObject pol : rows("policies")) {
                for (JsonObject c : objs(arr(t, "courseFacades"))) {
                    if (applies(pol, c)) {
                        r.add(pol);
                        break;
                    }
                }
            }
            return a(r);
        }
        case "L13":
            // Pricing works without a login, but then any coupon id fails, because couponDiscount
            // needs a user.
            return priceCourse(q.userOrNull(), b);
        case "L14":
            return item(p0, "lectures");
        case "L15":
            return item(p0, "goods");
        case "L16":
        case "L17":
            return page(items("lectures", p0, b, "courseCategories"), q.page());
        // §5 classes, course credits, study
        case "C1":
        case "C2":
            // C1 lists booked classes, soonest first; C2 lists all the others, latest first.
            return page(classTables(q.user(), id.equals("C1")), q.page());
        case "C3":
            return myClass(q, p0);
        case "C4": {
            String why = cancelBlock(myClass(q, p0));
            if (why != null) {
                // The answer carries data false along with the reason, so the app gets both.
                Fail f = new Fail(why);
                f.data = new JsonPrimitive(false);
                throw f;
            }
            return true;
        }
        case "C5":
            return cancelClass(q, p0);
        case "C6": {
            JsonObject ct = myClass(q, p0);
            // Only ATTENDED or EVALUATED classes can be reviewed. After a review the status is
            // REVIEWED, so a second attempt gets the "already reviewed" message.
            if (!"ATTENDED".equals(s(ct, "status")) && !"EVALUATED".equals(s(ct, "status"))) {
                throw new Fail(ct.has("review") ? "该课程已评价" : "上课结束后才能评价");
            }
            review(q.user(), ct, b);
            return ct;
        }
        case "C7":
            return appoint(q.user(), b);
        case "C8": {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject c : mine("credits", q.user())) {
                l.add(creditOut(c));
            }
            return page(l, q.page());
        }
        case "C9":
            return creditOut(myCredit(q, p0));
        case "C10": {
            JsonArray r = new JsonArray();
            for (JsonObject c : mine("credits", q.user())) {
                // creditOut runs before the filter, so credits that have just finished are marked
                // FINISHED even though they are left out of the list.
                JsonObject out = creditOut(c);
                if ("OPENING".equals(s(c, "status")) && l(c, "remainBalance") > 0) {
                    r.add(out);
                }
            }
            return r;
        }
        case "C11":
            return refundInfo(myCredit(q, p0));
        case "C12":
            need(s(b, "refundReason"), "请填写退款原因");
            refundCredit(q.user(), myCredit(q, p0));
            return null;
        case "C13": {
            // Lessons are keyed in the order their evaluated classes are first met, and mine()
            // lists the newest classes first.
            Map<String, Integer> count = new LinkedHashMap<String, Integer>();
            for (JsonObject ct : mine("classTables", q.user())) {
                if (ct.has("evaluation")) {
                    Integer n = count.get(s(ct, "_lessonId"));
                    count.put(s(ct, "_lessonId"), n == null ? 1 : n + 1);
                }
            }
            JsonArray r = new JsonArray();
            for (Map.Entry<String, Integer> e : count.entrySet()) {
                r.add(o("lesson", lessonOut(find("lessons", "id", e.getKey())), "count", e.getValue()));
            }
            return r;
        }
        case "C14": {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject ct : mine("classTables", q.user())) {
                if (ct.has("evaluation") && p0.equals(s(ct, "_lessonId"))) {
                    l.add(obj(ct, "evaluation"));
                }
            }
            return page(l, q.page());
        }
        // §6 orders
        case "O1":
            return db.get("paymentGateways");
        case "O2":
            return placeCourse(q.user(), b);
        case "O3":
            return placeItem(q.user(), b, s(b, "itemId"), null);
        case "O4":
            return priceItem(q.userOrNull(), b, s(b, "itemId"));
        case "O5": {
            double amount = d(b, "amount");
            if (amount <= 0) {
                throw new Fail("请输入充值金额");
            }
            // Only the gateway is passed on, so accountPay and any amount check do not apply: a
            // recharge is paid wholly through a gateway, and a missing gateway fails in newOrder.
            JsonObject o = newOrder(q.user(), "RECHARGE", o("paymentGateway", s(b, "paymentGateway")), amount, 0,
                    new ArrayList<String>());
            o.addProperty("subTitle", "账户充值");
            return start(o);
        }
        case "O6":
        case "O19":
            return myOrder(q, "serialNumber", p0);
        case "O7":
        case "O15": {
            JsonObject o = myOrder(q, "id", p0);
            if (!"UNPAID".equals(s(o, "status"))) {
                throw new Fail("订单当前状态不能取消");
            }
            o.addProperty("status", "CANCELLED");
            // Coupons reserved by newOrder become usable again once the order is cancelled.
            for (String c : strs(o, "_couponIds")) {
                find("coupons", "id", c).addProperty("used", false);
            }
            return null;
        }
        case "O8":
        case "O14": {
            JsonObject o = myOrder(q, "id", p0);
            if (!"UNPAID".equals(s(o, "status"))) {
                throw new Fail("订单当前状态不能支付");
            }
            // Paying again may switch the gateway; start then issues new payment parameters.
            if (has(b, "paymentGateway")) {
                o.addProperty("paymentGateway", s(b, "paymentGateway"));
            }
            return start(o);
        }
        case "O9":
            refundOrder(q.user(), myOrder(q, "id", p0));
            return null;
        case "O10":
        case "O11":
        case "O12": {
            // The course list also holds lecture orders; O11 lists only activity orders and O12
            // only product orders.
            List<String> types = Arrays.asList(id.equals("O10") ? new String[] {"COURSE_ORDER", "LECTURE_ORDER"}
                    : new String[] {id.equals("O11") ? "ACTIVITY_ORDER" : "PRODUCT_ORDER"});
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject o : mine("orders", q.user())) {
                if (types.contains(s(o, "type"))) {
                    l.add(o);
                }
            }
            return page(l, q.page());
        }
        case "O13": {
            JsonObject o = myOrder(q, "serialNumber", s(b, "serialNumber"));
            // Settles only an order with nothing left for a gateway. Any other order is returned
            // unchanged and waits for notifyPaid.
            if ("UNPAID".equals(s(o, "status")) && d(o, "realPayAmount") == 0) {
                settle(o);
            }
            return o;
        }
        case "O16":
            // The item key named after the call is preferred over itemId, and the kind limits the
            // lookup to one table.
            return placeItem(q.user(), b, has(b, "activityId") ? s(b, "activityId") : s(b, "itemId"), "activities");
        case "O17":
            return placeItem(q.user(), b, has(b, "lectureId") ? s(b, "lectureId") : s(b, "itemId"), "lectures");
        case "O18":
            return placeItem(q.user(), b, has(b, "productId") ? s(b, "productId") : s(b, "itemId"), "goods");
        // §7 coupons
        case "K1":
        case "K2":
            return page(coupons(q.user(), id.equals("K1")), q.page());
        case "K3": {
            u = q.user();
            JsonObject tpl = null;
            // Codes match without regard to case. If several templates carry the code, the last
            // one wins.
            for (JsonObject t : rows("couponTemplates")) {
                if (has(t, "_code") && s(t, "_code").equalsIgnoreCase(need(s(b, "code"), "请输入兑换码"))) {
                    tpl = t;
                }
            }
            if (tpl == null) {
                throw new Fail("兑换码无效");
            }
            // Each template can be redeemed once per student; a coupon from the same template
            // given at registration also counts.
            for (JsonObject c : mine("coupons", u)) {
                if (s(tpl, "id").equals(s(c, "_templateId"))) {
                    throw new Fail("您已兑换过该优惠券");
                }
            }
            return newCoupon(u, tpl);
        }
        case "K4": {
            JsonObject body = b.deepCopy();
            // Priced without coupons, so the list shows what the undiscounted total qualifies for.
            body.remove("couponIds");
            JsonObject pr = priceCourse(q.user(), body);
            // A trial (policy) price gets no coupons, matching priceCourse, which refuses coupons
            // on a policy price.
            return pr.has("_policy") ? new JsonArray() : applicable(q.user(), d(pr, "totalPrice"), "COURSE");
        }
        case "K5": {
            JsonObject body = b.deepCopy();
            body.remove("couponIds");
            return applicable(q.user(), d(priceItem(q.user(), body, s(b, "itemId")), "totalPrice"), "ITEM");
        }
        case "K6":
            return classShare(q.user(), myClass(q, p0));
        // §8 addresses
        case "D1":
            return saveAddress(q.user(), b, "addressList");
        case "D5":
            return saveAddress(q.user(), b, "addresseeList");
        case "D2":
        case "D6": {
            u = q.user();
            JsonArray list = arr(u, id.equals("D2") ? "addressList" : "addresseeList");
            need(byId(list, p0), "地址不存在");
            remove(list, p0);
            // When the default address is deleted, the first remaining address becomes the
            // default, or there is none if the list is now empty.
            if (id.equals("D2") && p0.equals(s(obj(u, "defaultAddress"), "id"))) {
                u.remove("defaultAddress");
                if (list.size() > 0) {
                    u.add("defaultAddress", list.get(0));
                }
            }
            return null;
        }
        case "D3":
            u = q.user();
            // The default is the same object as the list entry, so later edits to the address show
            // in both.
            u.add("defaultAddress", need(byId(arr(u, "addressList"), p0), "地址不存在"));
            return null;
        case "D4":
            return arr(q.user(), "addresseeList");
        // §9 messages
        case "M1":
            return page(mine("messages", q.user()), q.page());
        case "M2":
            for (JsonObject m : mine("messages", q.user())) {
                m.addProperty("viewed", true);
            }
            return null;
        // §10 news and articles
        case "N1":
            return o("news_feed", page(news(p0), 1), "news_banner", a(banners(p0, "news")));
        case "N2":
            return page(news(p0), q.page());
        case "N3":
            return need(find("news", "id", p0), "资讯不存在");
        case "N4": {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject x : rows("articles")) {
                if (p1.equals(s(x, "_topicId"))) {
                    l.add(x);
                }
            }
            sortBy(l, "createdDate-");
            return page(l, q.page());
        }
        case "N5": { // an article's or a news item's page
            JsonObject article = find("articles", "id", p0);
            return comment(q, need(article != null ? article : find("news", "id", p0), "文章不存在"));
        }
        // §11 activities
        case "E1":
            return o("categories", db.get("activityCategories"), "sorts", db.get("activitySorts"), "filters", new JsonArray());
        case "E2":
            return page(items("activities", p0, b, "activityCategories"), q.page());
        case "E3":
            return item(p1, "activities");
        case "E4":
            return comment(q, item(p1, "activities"));
        // §12 cities
        case "Y1":
            return o("cityList", db.get("cities"), "fakeCityList", db.get("fakeCities"));
        case "Y2":
            return nearby(b);
        case "Y3": {
            JsonObject cs = obj(db, "customerService"), queues = obj(cs, "queues");
            // The group's queue is used if one is configured; otherwise the "default" queue is.
            String queue = has(queues, s(b, "group")) ? s(queues, s(b, "group")) : s(queues, "default");
            return o("imServiceNumber", s(cs, "imServiceNumber"), "queueName", queue);
        }
        // §13 home
        case "H1": {
            JsonObject r = new JsonObject();
            for (String pos : new String[] {"banner", "banner_category", "banner_operation_first", "banner_operation"}) {
                r.add(pos, a(banners(p0, pos)));
            }
            JsonArray topics = new JsonArray();
            for (JsonObject t : rows("categoryTopics")) {
                JsonObject c = t.deepCopy();
                List<JsonObject> l = new ArrayList<JsonObject>();
                for (JsonObject x : rows("articles")) {
                    if (s(t, "id").equals(s(x, "_topicId"))) {
                        l.add(x);
                    }
                }
                sortBy(l, "createdDate-");
                // Each topic gets its three newest articles at most.
                c.add("topicArticleList", a(l.subList(0, Math.min(3, l.size()))));
                topics.add(c);
            }
            r.add("categoryTopics", topics);
            return r;
        }
        case "H2":
            return discovery(p0);
        case "H3": {
            JsonObject ad = obj(db, "advertisement");
            // A city without its own advertisement gets the default one.
            return has(ad, p0) ? s(ad, p0) : s(ad, "default");
        }
        case "H4":
            return searchCategory(p0, need(s(b, "name"), "请输入关键字"));
        case "H5":
            return need(find("banners", "id", p0), "内容不存在");
        case "H6":
            return page(items("activities", p0, new JsonObject(), null), q.page());
        // §14 other
        case "X1": {
            q.user();
            JsonArray r = new JsonArray();
            // Always at least one key; each key/token pair is registered with no content until X5
            // receives the file.
            for (long i = Math.max(1, l(b, "size")); i > 0; i--) {
                JsonObject up = o("key", "upload_" + nextId(), "token", token());
                files.put(s(up, "key"), new Object[] {s(up, "token"), null, null});
                r.add(up);
            }
            return r;
        }
        case "X2": {
            JsonObject v = obj(db, "appVersion");
            String version = s(b, "version");
            // Example: app "2.1.0" against latest "2.3" compares 2 = 2, then 1 < 3, so a new
            // version is reported; forceUpgrade uses the same test against the minimum.
            return o("currentVersion", s(v, "latest"), "newVersionAvailable", compareVersions(version, s(v, "latest")) < 0,
                    "forceUpgrade", compareVersions(version, s(v, "minimum")) < 0);
        }
        case "X3": {
            u = q.userOrNull();
            String name = u == null ? "visitor_" + nextId() : "stu_" + s(u, "id");
            // The password is the hex hashCode of the name plus "skwy", so a student always gets
            // the same credentials. A visitor gets a new name, and so new credentials, on every
            // call.
            return o("username", name, "password", Integer.toHexString((name + "skwy").hashCode()),
                    "nickname", u == null ? "访客" : s(u, "name"), "mobilePhone", u == null ? "" : s(u, "phone"),
                    "qq", "", "companyName", "", "description", u == null ? "" : "学员" + s(u, "hashid"), "email", "");
        }
        case "X4": {
            JsonArray fav = arr(q.user(), "_favoriteProducts");
            JsonObject x = item(p0, null);
            // Any buyable kind can be a favorite product, and a repeated add moves it to the end,
            // as T14 does.
            remove(fav, s(x, "id"));
            fav.add(l(x, "id"));
            return null;
        }
        case "X5": { // the file of an upload token (X1); its key is the image's mediaUrl
            // The key and token in the query must match a pair issued by X1. Uploading again
            // replaces the stored bytes.
            Object[] f = files.get(q.query.get("key"));
            if (f == null || !f[0].equals(q.query.get("token"))) {
                throw new Fail("上传凭证无效");
            }
            if (q.bytes.length == 0) {
                throw new Fail("文件为空");
            }
            // ".JPG" becomes "jpg" and then the type image/jpeg; any other extension is used as it
            // stands after "image/".
            String ext = String.valueOf(q.query.get("x:fileExt")).replace(".", "").toLowerCase();
            f[1] = "image/" + (ext.equals("jpg") ? "jpeg" : ext);
            f[2] = q.bytes;
            return o("mediaUrl", q.query.get("key"));
        }
        default:
            // Reached only by an id that ROUTES lists and this switch does not handle.
            throw new Fail(404, "没有这个接口: " + id);
        }
    }

    // ------------------------------------------------------------------ accounts

    private String token() {
        // 32 hex characters from a random UUID. The same form serves for login, verify, oauth2,
        // invitation and upload tokens.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String login(JsonObject u) {
        String t = token();
        tokens.put(t, u);
        return t;
    }

    private void logoutAll(JsonObject u) {
        // Removing through the values view drops every entry whose user equals u.
        tokens.values().removeAll(Collections.singleton(u));
    }

    /** The phone that a verification token (A5) stands for. */
    private String verifiedPhone(JsonObject b) {
        String phone = verified.get(s(b, "token"));
        // The token must be live. If the body also names a phone, it must be the one that was
        // verified; a token for one number cannot be used with another.
        if (phone == null || (has(b, "phone") && !phone.equals(s(b, "phone")))) {
            throw new Fail("验证已失效，请重新获取验证码");
        }
        return phone;
    }

    private Object register(JsonObject b) {
        String phone = verifiedPhone(b);
        // A phone already registered is refused before anything else is checked.
        if (find("users", "phone", phone) != null) {
            throw new Fail("该手机号已注册");
        }
        need(s(b, "password"), "请输入密码");
        // An invitation code is checked before the user is created, so a bad code creates nothing.
        if (has(b, "invitationCode")) {
            inviter(s(b, "invitationCode"));
        }
        JsonObject u = newUser(phone, b);
        return o("user", u, "skwyToken", login(u));
    }

    /** An invitation code is the hashid of a student or teacher. */
    private void inviter(String code) {
        if (find("users", "hashid", code) == null && find("teachers", "hashid", code) == null) {
            throw new Fail("邀请码无效");
        }
    }

    private JsonObject newUser(String phone, JsonObject b) {
        long id = nextId();
        // The default name is "学员" plus the last four digits, so 13800001234 gives 学员1234. The
        // hashid is "s" plus the id in base 36, so id 100001 gives "s255t". A null invitation code
        // or city is left out by o().
        JsonObject u = o("id", id, "phone", phone, "_password", s(b, "password"),
                "name", has(b, "nickName") ? s(b, "nickName") : "学员" + phone.substring(Math.max(0, phone.length() - 4)),
                "hashid", "s" + Long.toString(id, 36), "contactPhone", phone, "account", o("balance", 0),
                "addressList", new JsonArray(), "addresseeList", new JsonArray(), "_city", s(b, "cityCode"),
                "_clientId", s(b, "clientId"), "_channel", s(b, "channel"), "_invitationCode", s(b, "invitationCode"));
        add("users", u);
        verified.remove(s(b, "token"));
        // Every template whose _grant is REGISTER gives the new user one coupon.
        for (JsonObject t : rows("couponTemplates")) {
            if ("REGISTER".equals(s(t, "_grant"))) {
                newCoupon(u, t);
            }
        }
        message(u, "SYSTEM", "欢迎加入！新人优惠券已放入您的账户");
        return u;
    }

    private void money(JsonObject u, double amount, String type) {
        JsonObject acc = obj(u, "account");
        // The balance is rounded to cents on every change.
        acc.addProperty("balance", round(d(acc, "balance") + amount));
        String name = type;
        for (int i = 0; i < TX_NAMES.length; i += 2) {
            name = TX_NAMES[i].equals(type) ? TX_NAMES[i + 1] : name;
        }
        // The amount is stored without its sign, so a payment of -30 is recorded as 30 with type
        // PAYMENT; only the type shows the direction.
        add("transactions", o("id", nextId(), "type", type, "typeDisplayName", name, "amount", round(Math.abs(amount)),
                "createdDate", now(), "_studentId", l(u, "id")));
    }

    private void message(JsonObject u, String type, String content) {
        add("messages", o("id", nextId(), "type", type, "content", content, "createdDate", now(), "viewed", false,
                "_studentId", l(u, "id")));
    }

    private JsonObject share(String title, String subtitle, String page, String image) {
        String link = url() + "/web/" + page;
        return o("title", title, "subtitle", subtitle, "url", link, "url_view", link, "imageUrl", image,
                "shareImageUrl", image);
    }

    private JsonObject saveAddress(JsonObject u, JsonObject b, String listName) {
        JsonArray list = arr(u, listName);
        boolean addressee = listName.equals("addresseeList");
        // With an id the call edits that entry of the list and fails if it is absent; without one
        // it creates a new entry. Required fields must be sent on edits too.
        JsonObject a = has(b, "id") ? need(byId(list, s(b, "id")), "地址不存在") : null;
        need(s(b, "street"), "请填写详细地址");
        if (addressee) {
            need(s(b, "name"), "请填写收货人");
            need(s(b, "phone"), "请填写联系电话");
        }
        if (a == null) {
            a = o("id", nextId());
            list.add(a);
        }
        // Only the keys the body carries are changed, but lat and lon are always overwritten and
        // become 0 when absent.
        for (String k : new String[] {"province", "city", "county", "street", "name", "phone"}) {
            if (has(b, k)) {
                a.addProperty(k, s(b, k));
            }
        }
        // d() gives 0 for a missing or non-numeric value.
        a.addProperty("lat", d(b, "lat"));
        a.addProperty("lon", d(b, "lon"));
        // The list is rebuilt with the addressee first and stored as a new array, so any reference
        // to the old array no longer reflects the user's list. For an address, defaultFlag or the
        // lack of any default makes this one the default.
        if (addressee && b(b, "defaultFlag")) { // the first addressee is the default one
            remove(list, s(a, "id"));
            JsonArray moved = new JsonArray();
            moved.add(a);
            moved.addAll(list);
            u.add(listName, moved);
        } else if (!addressee && (b(b, "defaultFlag") || !u.has("defaultAddress"))) {
            u.add("defaultAddress", a);
        }
        return a;
    }

    // ------------------------------------------------------------------ teachers and lessons

    private JsonObject teacher(String key, String value) {
        JsonObject t = find("teachers", key, value);
        if (t == null && key.equals("hashid")) { // a push names a teacher by its numeric id, which the app sends as its hash id
            t = find("teachers", "id", value);
        }
        return need(t, "老师不存在");
    }

    private List<JsonObject> reviewsOf(JsonObject t) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject r : rows("reviews")) {
            if (s(t, "id").equals(s(r, "_teacherId"))) {
                l.add(r);
            }
        }
        sortBy(l, "createdDate-");
        return l;
    }

    /** teacherStatistics from the teacher's reviews and attended classes. */
    private JsonObject stats(JsonObject t) {
        // A copy of the seed statistics, so the stored teacher row is not changed.
        JsonObject st = obj(t, "teacherStatistics") == null ? new JsonObject() : obj(t, "teacherStatistics").deepCopy();
        List<JsonObject> rv = reviewsOf(t);
        double sv = 0, pr = 0, tm = 0;
        for (JsonObject r : rv) {
            sv += d(r, "serviceScore");
            pr += d(r, "professionScore");
            tm += d(r, "timingScore");
        }
        // Dividing by at least 1 makes every average 0 when there are no reviews.
        int n = Math.max(1, rv.size());
        st.addProperty("totalReview", rv.size());
        st.addProperty("serviceScore", round(sv / n));
        st.addProperty("professionScore", round(pr / n));
        st.addProperty("timingScore", round(tm / n));
        // The overall score is the mean of the three averages. For example, reviews (5,4,3) and
        // (5,5,5) give 5, 4.5 and 4, and an overall score of 27 / 3 / 2 = 4.5.
        st.addProperty("overallScore", round((sv + pr + tm) / 3 / n));
        int done = 0;
        for (JsonObject ct : rows("classTables")) {
            // Counts classes that are neither booked nor cancelled, that is attended, evaluated or
            // reviewed, as their status stands now; this method does not call advance.
            if (s(t, "id").equals(s(ct, "teacherId")) && !TODO.contains(s(ct, "status")) && !"CANCELED".equals(s(ct, "status"))) {
                done++;
            }
        }
        // The seed's totalClass is a base, and classes from this run are added to it.
        st.addProperty("totalClass", l(st, "totalClass") + done);
        return st;
    }

    private JsonObject teacherOut(JsonObject t, JsonObject from) {
        JsonObject r = t.deepCopy();
        r.add("teacherStatistics", stats(t));
        r.addProperty("distance", distance(t, from));
        List<JsonObject> rv = reviewsOf(t);
        // The three newest reviews, because reviewsOf sorts newest first.
        r.add("topReviews", a(rv.subList(0, Math.min(3, rv.size()))));
        return r;
    }

    /** The list item (NewTeacher) of a teacher, over the courses that matched. */
    private JsonObject newTeacher(JsonObject t, JsonObject from, List<JsonObject> courses) {
        // min stays -1 when the matched courses have no prices; fmt(-1) then gives "-1".
        double min = -1;
        boolean trial = false, video = false, packet = false, refund = false;
        for (JsonObject c : courses) {
            // A flag is set if any matched course has it.
            trial |= b(c, "trialable");
            video |= b(c, "videoable");
            packet |= b(c, "packetable");
            refund |= b(c, "refundable");
            for (JsonObject p : objs(arr(c, "coursePriceList"))) {
                min = min < 0 || d(p, "price") < min ? d(p, "price") : min;
            }
        }
        JsonObject st = stats(t);
        double km = distance(t, from);
        // _dist becomes 1e9 when the distance is unknown (-1), so such teachers sort last under
        // DISTANCE. _score, _dist and _price exist only for sorting and are removed by clean.
        return o("id", l(t, "id"), "teacherId", l(t, "id"), "teacherHashId", s(t, "hashid"), "distance", km,
                "name", s(t, "name"), "introduction", s(t, "shortDescription"), "gender", s(t, "gender"),
                "teachAge", l(t, "teachAge"), "totalClass", l(st, "totalClass"), "totalReview", l(st, "totalReview"),
                "minPrice", fmt(min), "imageUrl", s(t, "imageUrl"), "bigImageUrl", s(t, "bigImageUrl"),
                "coverVideoUrl", s(obj(t, "coverVideo"), "mediaUrl"), "trialable", trial, "videoable", video,
                "packetable", packet, "refundable", refund,
                "_score", d(st, "overallScore"), "_dist", km < 0 ? 1e9 : km, "_price", min);
    }

    private List<JsonObject> searchTeachers(JsonObject b) {
        String city = s(b, "cityCode"), lesson = s(b, "lessonId"), name = s(b, "name"), rank = s(b, "rank"),
                gender = s(b, "gender"), loc = s(b, "locationType");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : rows("teachers")) {
            // Disabled teachers never match. City and gender filter only when they are given.
            if (!b(t, "enabled") || (has(city) && !city.equals(s(obj(t, "city"), "code")))
                    || (has(gender) && !gender.equals(s(t, "gender")))) {
                continue;
            }
            // When the name matches the teacher (part of the name, or exactly the hashid), every
            // course passes the name test. An absent name also passes everything, without calling
            // contains with null.
            boolean byTeacher = !has(name) || s(t, "name").contains(name) || name.equals(s(t, "hashid"));
            List<JsonObject> courses = new ArrayList<JsonObject>();
            for (JsonObject c : objs(arr(t, "courseFacades"))) {
                JsonObject l = find("lessons", "id", s(c, "lessonId"));
                // Otherwise a course passes by its own name or its lesson's name.
                boolean named = byTeacher || s(c, "name").contains(name) || (l != null && s(l, "name").contains(name));
                // A location type is met if any of the course's prices is of that type.
                boolean located = !has(loc);
                for (JsonObject p : objs(arr(c, "coursePriceList"))) {
                    located |= s(p, "locationType").equals(loc);
                }
                if (named && located && (!has(lesson) || lesson.equals(s(c, "lessonId")))
                        && (!has(rank) || rank.equals(s(c, "rank"))) && (!b(b, "trialable") || b(c, "trialable"))) {
                    courses.add(c);
                }
            }
            if (!courses.isEmpty()) {
                out.add(newTeacher(t, b, courses));
            }
        }
        // An unknown or missing sortType leaves the seed order.
        sortBy(out, SORTS.get(s(b, "sortType")));
        return out;
    }

    private Object advise(Req q) {
        JsonObject b = q.body, u = q.userOrNull();
        String phone = null;
        // A student who is not signed in must present a verified phone; an existing user with that
        // phone gets the advice, and otherwise it is kept under the phone.
        if (u == null) { // a student not signed in gives a verified phone
            phone = verifiedPhone(b);
            u = find("users", "phone", phone);
        }
        JsonObject lesson = find("lessons", "id", s(b, "lessonId"));
        JsonObject crit = b.deepCopy();
        // Sorting by DISTANCE without the name filter picks the three nearest teachers that fit
        // the request.
        crit.addProperty("sortType", "DISTANCE");
        crit.remove("name");
        List<JsonObject> found = searchTeachers(crit);
        JsonArray teachers = new JsonArray();
        double min = -1;
        for (JsonObject t : found.subList(0, Math.min(3, found.size()))) {
            teachers.add(o("hashid", s(t, "teacherHashId"), "imageUrl", s(t, "imageUrl")));
            // The cheapest of the three becomes rankPrice, such as "¥150起"; with no teachers it is
            // empty.
            min = min < 0 || d(t, "_price") < min ? d(t, "_price") : min;
        }
        add("advises", o("id", nextId(), "lessonId", l(b, "lessonId"), "lessonName", lesson == null ? "" : s(lesson, "name"),
                "cityCode", s(b, "cityCode"), "address", s(b, "address"), "note", s(b, "note"), "gender", s(b, "gender"),
                "locationType", s(b, "locationType"), "trialable", b(b, "trialable"), "lat", d(b, "lat"), "lon", d(b, "lon"),
                "createdDate", now(), "teachers", teachers, "rankPrice", min < 0 ? "" : "¥" + fmt(min) + "起",
                "statusText", teachers.size() > 0 ? "已为您推荐" + teachers.size() + "位老师" : "正在为您寻找老师",
                "_studentId", u == null ? null : l(u, "id"), "_phone", phone));
        // The verify token is used up only when one was sent.
        if (has(b, "token")) {
            verified.remove(s(b, "token"));
        }
        return null;
    }

    /** Lessons taught by the city's teachers. */
    private List<JsonObject> lessonsIn(String city) {
        // Only enabled teachers of the city count.
        Set<String> taught = new HashSet<String>();
        for (JsonObject t : rows("teachers")) {
            if (b(t, "enabled") && s(obj(t, "city"), "code").equals(city)) {
                for (JsonObject c : objs(arr(t, "courseFacades"))) {
                    taught.add(s(c, "lessonId"));
                }
            }
        }
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject x : rows("lessons")) {
            if (taught.contains(s(x, "id"))) {
                l.add(x);
            }
        }
        return l;
    }

    /** A lesson with its category, its SKUs (rank × place, from the teachers' prices) and student count. */
    private JsonObject lessonOut(JsonObject lesson) {
        JsonObject r = lesson.deepCopy();
        r.add("category", find("lessonCategories", "id", s(lesson, "_categoryId")));
        Map<String, JsonObject> skus = new LinkedHashMap<String, JsonObject>();
        List<String> places = Arrays.asList("STUDENT_LOC", "TEACHER_LOC", "SERVICE_LOC");
        for (JsonObject t : rows("teachers")) {
            for (JsonObject c : objs(arr(t, "courseFacades"))) {
                if (!s(lesson, "id").equals(s(c, "lessonId"))) {
                    continue;
                }
                for (JsonObject p : objs(arr(c, "coursePriceList"))) {
                    // One SKU per rank and location type, with the lowest and highest price across
                    // all teachers.
                    String key = s(c, "rank") + s(p, "locationType");
                    double price = d(p, "price");
                    JsonObject sku = skus.get(key);
                    if (sku == null) {
                        // The id is built as lesson × 100 + rank × 10 + the position of the place
                        // + 1; lesson 7, rank 2 at TEACHER_LOC gives 700 + 20 + 2 = 722.
                        sku = o("id", l(lesson, "id") * 100 + l(c, "rank") * 10 + places.indexOf(s(p, "locationType")) + 1,
                                "lesson", l(lesson, "id"), "rank", s(c, "rank"), "locationType", s(p, "locationType"),
                                "minPrice", price, "maxPrice", price, "enabled", true, "imageUrl", s(lesson, "imageUrl"),
                                "introduction", s(lesson, "introduction"));
                        skus.put(key, sku);
                    }
                    sku.addProperty("minPrice", Math.min(price, d(sku, "minPrice")));
                    sku.addProperty("maxPrice", Math.max(price, d(sku, "maxPrice")));
                }
            }
        }
        r.add("skuList", a(skus.values()));
        // Distinct students holding a credit for the lesson, whatever the credit's status.
        Set<String> students = new HashSet<String>();
        for (JsonObject c : rows("credits")) {
            if (s(lesson, "id").equals(s(c, "_lessonId"))) {
                students.add(s(c, "_studentId"));
            }
        }
        r.addProperty("lessonStudyNum", students.size());
        return r;
    }

    private static JsonArray keywords(List<JsonObject> l) {
        JsonArray r = new JsonArray();
        // The first eight names, in the order the list was sorted in.
        for (JsonObject x : l.subList(0, Math.min(8, l.size()))) {
            r.add(o("name", s(x, "name")));
        }
        return r;
    }

    private static boolean applies(JsonObject policy, JsonObject course) {
        // TRIAL_VIDEO policies need a videoable course; every other policy type needs a trialable
        // one.
        return b(course, "TRIAL_VIDEO".equals(s(policy, "type")) ? "videoable" : "trialable");
    }

    // ------------------------------------------------------------------ items (activities, lectures, goods)

    private JsonObject item(String id, String kind) {
        for (String k : KINDS) {
            JsonObject x = find(k, "id", id);
            // Tables are searched in KINDS order. When kind is given, a match in another table is
            // skipped and the search goes on.
            if (x != null && (kind == null || kind.equals(k))) {
                return x;
            }
        }
        throw new Fail("内容不存在或已下架");
    }

    /** A city's items, filtered by category (with its sub-categories), name and filter values, sorted. */
    private List<JsonObject> items(String kind, String city, JsonObject b, String tree) {
        Set<String> cats = null;
        // A category filters to itself and all its descendants in the tree.
        if (has(b, "categoryId")) {
            cats = new HashSet<String>();
            subtree(db.getAsJsonArray(tree), s(b, "categoryId"), cats, false);
        }
        List<String> values = new ArrayList<String>();
        // "grade:A;level:2" gives the values A and 2, and an item must carry every one of them in
        // _props.
        if (has(b, "filterString")) {
            for (String part : s(b, "filterString").split(";")) {
                if (part.contains(":")) {
                    values.add(part.substring(part.indexOf(':') + 1).trim());
                }
            }
        }
        String name = s(b, "name");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject x : rows(kind)) {
            String text = s(x, "name") + " " + s(x, "owner") + " " + s(x, "summary");
            // The name is matched against the item's name, owner and summary joined into one text.
            if (inCity(x, city) && (cats == null || cats.contains(s(x, "_categoryId")))
                    && (!has(name) || text.contains(name)) && strs(x, "_props").containsAll(values)) {
                out.add(x);
            }
        }
        String sort = s(b, "sort");
        // HOT sorts activities by currentApplied and every other kind by sales; any other sort
        // goes through SORTS, and an unknown one keeps the seed order.
        sortBy(out, "HOT".equals(sort) ? (kind.equals("activities") ? "currentApplied-" : "sales-") : SORTS.get(sort));
        return out;
    }

    /**
     * In tree 1 → 2 → 3, id 2 collects 2 and 3: once a node matches, inside stays true for all of
     * its descendants.
     */
    private static void subtree(JsonArray nodes, String id, Set<String> out, boolean inside) {
        for (JsonObject n : objs(nodes)) {
            boolean in = inside || id.equals(s(n, "id"));
            if (in) {
                out.add(s(n, "id"));
            }
            subtree(arr(n, "children"), id, out, in);
        }
    }

    private List<JsonObject> banners(String city, String position) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject x : rows("banners")) {
            if (position.equals(s(x, "_position")) && inCity(x, city)) {
                l.add(x);
            }
        }
        return l;
    }

    private List<JsonObject> news(String city) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject x : rows("news")) {
            if (inCity(x, city)) {
                l.add(x);
            }
        }
        sortBy(l, "createdDate-");
        return l;
    }

    private Object comment(Req q, JsonObject target) {
        JsonObject u = q.user(), b = q.body;
        // Either text or at least one image is required.
        if (!has(b, "content") && strs(b, "images").isEmpty()) {
            throw new Fail("请输入评论内容");
        }
        // _page stores the target's page address; webPage lists a comment only under that exact
        // address.
        JsonObject c = o("id", nextId(), "content", s(b, "content"), "images", a(strs(b, "images")),
                "relatedReviewId", s(b, "relatedReviewId"), "studentDisplayName", s(u, "name"),
                "studentImageUrl", s(u, "imageUrl"), "createdDate", now(), "_target", s(target, "id"),
                "_page", s(target, has(target, "webViewUrl") ? "webViewUrl" : "url"));
        add("comments", c);
        return c;
    }

    /** The web page (webViewUrl or url) of an activity, lecture, article, news item, goods or banner: its text,
     *  the links that ask the app for a screen, and the comments kept for it; null for other pages. */
    private String webPage(String kindAndId) {
        String[] part = kindAndId.split("/");
        // Pairs of a page kind and the item type the comment link sends; null means the page gets
        // no comment link. News comments are sent as articles.
        String[] types = {"activities", "activity", "lectures", "course", "articles", "article", "news", "article",
                "goods", null, "banners", null};
        // Only "kind/id" with exactly two parts is accepted; at most one pair can match, and an
        // unknown kind or id gives null and a 404.
        for (int i = 0; i < types.length && part.length == 2; i += 2) {
            JsonObject x = types[i].equals(part[0]) ? find(part[0], "id", part[1]) : null;
            if (x == null) {
                continue;
            }
            // Activities, lectures and goods have a name, articles and news a title; the summary
            // falls back to shortDesc in the same way.
            String title = has(x, "name") ? s(x, "name") : s(x, "title");
            StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(title))
                    .append("</title></head><body><h1>").append(esc(title)).append("</h1><p>")
                    .append(esc(has(x, "summary") ? s(x, "summary") : s(x, "shortDesc"))).append("</p>");
            if (types[i + 1] != null) {
                // The success callback onComment is the name the app calls back on the page.
                link(h, "comment", "写评论", call("toComment", o("info", o("id", l(x, "id"), "type", types[i + 1])), "onComment"));
            }
            // Buy links always ask for quantity 1.
            if (Arrays.asList(KINDS).contains(part[0])) { // what can be bought
                String type = part[0].equals("activities") ? "activity" : part[0].equals("lectures") ? "lecture" : "productDetail";
                JsonObject pay = o("view", "payForSKU", "info", o("type", type, "itemId", l(x, "id"), "quantity", 1));
                if (part[0].equals("goods")) { // the page adds the addressee the app answers to its 购买 link
                    h.append("<p>¥").append(String.format("%.2f", d(x, "price"))).append("</p><script>function onAddressee(answer) {")
                            .append("var buy = document.getElementById('buy'), call = JSON.parse(buy.getAttribute('href').substring(11));")
                            .append("call.args.info.addresseeId = JSON.parse(answer).addressee.id;")
                            .append("buy.setAttribute('href', 'skwy2app://' + JSON.stringify(call));}</script>");
                    link(h, "addressee", "选择收货地址", call("redirectToView", o("view", "selectAddress"), "onAddressee"));
                }
                // Goods are labelled 购买 and other items 报名.
                link(h, "buy", part[0].equals("goods") ? "购买" : "报名", call("redirectToView", pay, "onOk"));
            }
            if (part[0].equals("lectures")) {
                link(h, "follow", "关注", call("focusProduct", o("info", o("id", l(x, "id"))), "onFollow"));
            }
            if (part[0].equals("banners")) { // what the banner names, as the app's own screen
                String type = s(x, "type"), ref = s(x, "referenceId");
                // A goods banner links to this server's goods page. Every other type opens an app
                // screen, so a non-numeric referenceId makes Long.parseLong throw.
                if (type.equals("GOODS")) {
                    h.append("<a id=\"open\" href=\"").append(esc(url() + "/web/goods/" + ref)).append("\">查看</a>");
                } else {
                    String view = type.equals("TEACHER_LIST") ? "teacherList" : type.equals("COURSE") ? "courseDetail"
                            : type.equals("ACTIVITY") ? "activityDetail" : "newsDetail";
                    // Types other than TEACHER_LIST, COURSE and ACTIVITY open a news detail.
                    link(h, "open", "查看", call("redirectToView", o("view", view, "info", o("id", Long.parseLong(ref))), "onOk"));
                }
            }
            h.append("<ul>");
            for (JsonObject c : rows("comments")) {
                // Matches on the full page address, including this server's current URL.
                if ((url() + "/web/" + kindAndId).equals(s(c, "_page"))) {
                    h.append("<li>").append(esc(s(c, "studentDisplayName"))).append(": ").append(esc(s(c, "content")));
                    for (String img : strs(c, "images")) {
                        h.append("<img src=\"/image/").append(esc(img)).append("\">");
                    }
                    h.append("</li>");
                }
            }
            return h.append("</ul></body></html>").toString();
        }
        return null;
    }

    /** What a page's link hands the app (skwy2app://, read by MyWebViewClient). */
    private static JsonObject call(String function, JsonObject args, String success) {
        // The error callback is always onError.
        return o("functionname", function, "args", args, "success", success, "error", "onError");
    }

    private static void link(StringBuilder h, String id, String text, JsonObject call) {
        // The JSON is escaped for the attribute; the link text is a fixed string and is written as
        // it stands.
        h.append("<a id=\"").append(id).append("\" href=\"skwy2app://").append(esc(GSON.toJson(call))).append("\">")
                .append(text).append("</a>");
    }

    private static String esc(String text) {
        // '&' is replaced first, so the entities added after it are not escaped twice.
        return (text == null ? "" : text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Object discovery(String city) {
        // Goods are not filtered by city. sortBy sorts these lists, not the stored tables, because
        // rows() builds a new list.
        List<JsonObject> lectures = items("lectures", city, new JsonObject(), null), goods = rows("goods");
        sortBy(lectures, "sales-");
        sortBy(goods, "sales-");
        List<JsonObject> teachers = new ArrayList<JsonObject>();
        for (JsonObject t : rows("teachers")) {
            if (b(t, "enabled") && city.equals(s(obj(t, "city"), "code"))) {
                // All of a teacher's courses count, and minPrice is -1 for a teacher with no
                // prices.
                JsonObject n = newTeacher(t, null, objs(arr(t, "courseFacades")));
                StringBuilder lessons = new StringBuilder();
                for (JsonObject c : objs(arr(t, "courseFacades"))) {
                    lessons.append(lessons.length() > 0 ? "、" : "").append(s(c, "name"));
                }
                teachers.add(o("bigImageUrl", s(t, "bigImageUrl"), "name", s(t, "name"), "title", s(t, "shortDescription"),
                        "subtitle", lessons.toString(), "teachAge", l(t, "teachAge"), "minPrice", d(n, "_price"),
                        "coverVideoUrl", s(obj(t, "coverVideo"), "mediaUrl"), "hashid", s(t, "hashid"), "_score", d(n, "_score")));
            }
        }
        // The four best by overall score; lectures and goods likewise keep their four best
        // sellers.
        sortBy(teachers, "_score-");
        return o("banner_operation", a(banners(city, "find")), "hot_lectures", a(lectures.subList(0, Math.min(4, lectures.size()))),
                "hot_goods", a(goods.subList(0, Math.min(4, goods.size()))), "hot_teachers", a(teachers.subList(0, Math.min(4, teachers.size()))));
    }

    private Object searchCategory(String city, String name) {
        JsonArray out = new JsonArray(), lessons = new JsonArray(), cats = new JsonArray();
        for (JsonObject l : lessonsIn(city)) {
            // Containment is tested both ways, so the query "钢琴课" also finds the lesson "钢琴".
            if (s(l, "name").contains(name) || name.contains(s(l, "name"))) {
                lessons.add(o("id", l(l, "id"), "name", s(l, "name")));
            }
        }
        List<JsonObject> all = new ArrayList<JsonObject>();
        flatten(db.getAsJsonArray("courseCategories"), all);
        for (JsonObject c : all) {
            if (s(c, "name").contains(name) || name.contains(s(c, "name"))) {
                cats.add(o("id", l(c, "id"), "name", s(c, "name")));
            }
        }
        if (lessons.size() > 0) {
            out.add(o("name", "找老师", "type", "TEACHER_LIST", "categories", lessons));
        }
        if (cats.size() > 0) {
            out.add(o("name", "找班课", "type", "COURSE", "categories", cats));
        }
        return out;
    }

    private static void flatten(JsonArray nodes, List<JsonObject> out) {
        // Depth-first, each parent before its children.
        for (JsonObject n : objs(nodes)) {
            out.add(n);
            flatten(arr(n, "children"), out);
        }
    }

    /** Map markers within 10 km: teachers at their address, activities and lectures at theirs. */
    private Object nearby(JsonObject b) {
        if (!has(b, "lat") || !has(b, "lon")) {
            throw new Fail("无法获取您的位置");
        }
        Map<String, JsonObject> marks = new LinkedHashMap<String, JsonObject>();
        List<JsonObject> points = new ArrayList<JsonObject>();
        // All teachers are listed, whatever their city or enabled state; one without a
        // defaultAddress is placed at 0,0.
        for (JsonObject t : rows("teachers")) {
            JsonObject at = obj(t, "defaultAddress");
            JsonObject n = newTeacher(t, null, objs(arr(t, "courseFacades")));
            points.add(o("lat", d(at, "lat"), "lon", d(at, "lon"), "type", "TEACHER", "name", s(t, "name"),
                    "title", s(t, "shortDescription"), "hashid", s(t, "hashid"), "imageUrl", s(t, "imageUrl"),
                    "introduction", s(t, "introduction"), "price", d(n, "_price"),
                    "webViewUrl", url() + "/web/teacher/" + s(t, "hashid")));
        }
        for (String k : new String[] {"activities", "lectures"}) {
            for (JsonObject x : rows(k)) {
                points.add(o("lat", d(x, "lat"), "lon", d(x, "lon"), "type", k.equals("activities") ? "ACTIVITY" : "LECTURE",
                        "name", s(x, "name"), "imageUrl", s(x, "imageUrl"), "introduction", s(x, "summary"),
                        "price", d(x, "price"), "webViewUrl", s(x, "webViewUrl")));
            }
        }
        for (JsonObject p : points) {
            // Distances are measured from the body's position.
            p.addProperty("_dist", km(d(b, "lat"), d(b, "lon"), d(p, "lat"), d(p, "lon")));
        }
        sortBy(points, "_dist+");
        for (JsonObject p : points) {
            if (d(p, "_dist") <= 10) {
                // Points at exactly the same coordinates share one marker. Because points are
                // sorted first, the nearest point's name is the marker's title and the items are
                // listed nearest first; only points within 10 km, boundary included, are shown.
                String key = s(p, "lat") + "," + s(p, "lon");
                if (!marks.containsKey(key)) {
                    marks.put(key, o("title", s(p, "name"), "lat", d(p, "lat"), "lon", d(p, "lon"), "items", new JsonArray()));
                }
                arr(marks.get(key), "items").add(p);
            }
        }
        return a(marks.values());
    }

    // ------------------------------------------------------------------ pricing and coupons

    /** Finds a course price: {price, course, teacher}. */
    private JsonObject[] coursePrice(String id) {
        // Searches every teacher's courses for the price id and fails when none has it.
        for (JsonObject t : rows("teachers")) {
            for (JsonObject c : objs(arr(t, "courseFacades"))) {
                for (JsonObject p : objs(arr(c, "coursePriceList"))) {
                    if (s(p, "id").equals(id)) {
                        return new JsonObject[] {p, c, t};
                    }
                }
            }
        }
        throw new Fail("课程价格不存在");
    }

    /** PricingFacade of a lesson purchase: unit price × quantity (or a promotion policy) less coupons. */
    private JsonObject priceCourse(JsonObject u, JsonObject b) {
        JsonObject[] pct = coursePrice(s(b, "coursePriceId"));
        // The unit price is the price entry of the chosen course.
        double unit = d(pct[0], "price"), amount;
        long quantity;
        JsonObject policy = null;
        // A policy fixes the quantity and a rate; unit 200 with _quantity 1 and _rate 0.5 gives
        // 100.
        if (has(b, "promotionPolicyId")) {
            policy = need(find("policies", "id", s(b, "promotionPolicyId")), "优惠活动不存在");
            if (!applies(policy, pct[1])) {
                throw new Fail("该课程不参加此优惠活动");
            }
            quantity = l(policy, "_quantity");
            amount = round(unit * quantity * d(policy, "_rate"));
        } else {
            // Without a policy a missing or zero quantity counts as 1.
            quantity = Math.max(1, l(b, "quantity"));
            amount = unit * quantity;
        }
        List<String> couponIds = strs(b, "couponIds");
        // Coupons are refused whenever a policy price is used.
        if (policy != null && !couponIds.isEmpty()) {
            throw new Fail("试课不能使用优惠券");
        }
        double discount = couponDiscount(u, couponIds, amount, "COURSE");
        // A null policy is left out by o(), so has("_policy") is what tells K4 that a policy was
        // used. The underscore entries carry the price, course and teacher on to placeCourse.
        return o("totalPrice", round(amount - discount), "totalDiscount", discount, "_unit", unit, "_quantity", quantity,
                "_policy", policy, "_couponIds", a(couponIds), "_cp", pct[0], "_course", pct[1], "_teacher", pct[2]);
    }

    private JsonObject priceItem(JsonObject u, JsonObject b, String itemId) {
        JsonObject x = item(itemId, null);
        long quantity = Math.max(1, l(b, "quantity"));
        double amount = d(x, "price") * quantity;
        List<String> couponIds = strs(b, "couponIds");
        double discount = couponDiscount(u, couponIds, amount, "ITEM");
        return o("totalPrice", round(amount - discount), "totalDiscount", discount, "_quantity", quantity,
                "_couponIds", a(couponIds), "_item", x);
    }

    private double couponDiscount(JsonObject u, List<String> ids, double amount, String scope) {
        double sum = 0;
        for (String id : ids) {
            JsonObject c = find("coupons", "id", id);
            // Each coupon must be one of this student's usable coupons; without a user, any coupon
            // fails.
            if (u == null || c == null || !coupons(u, true).contains(c)) {
                throw new Fail("优惠券不可用");
            }
            // The amount before discount must reach _minAmount, and a coupon with a _scope works
            // only for that scope (COURSE or ITEM).
            if (amount < d(c, "_minAmount") || (has(c, "_scope") && !scope.equals(s(c, "_scope")))) {
                throw new Fail("优惠券不满足使用条件");
            }
            sum += d(c, "_amount");
        }
        // The total discount never exceeds the amount, so coupons worth 30 and 50 on an amount of
        // 60 give 60 and the price becomes 0.
        return round(Math.min(sum, amount));
    }

    private JsonObject newCoupon(JsonObject u, JsonObject tpl) {
        // The coupon copies the template's fields, such as _amount, _minAmount and _scope, which
        // the checks above read.
        JsonObject c = tpl.deepCopy();
        c.addProperty("id", nextId());
        c.addProperty("_templateId", l(tpl, "id"));
        c.addProperty("_studentId", l(u, "id"));
        c.addProperty("startDate", now());
        // Valid until the end of the day _days from today; _days 30 gives 30 days ahead at
        // 23:59:59.
        c.addProperty("expireDate", day(l(tpl, "_days")) + " 23:59:59");
        c.addProperty("used", false);
        c.addProperty("frozen", false);
        c.addProperty("expired", false);
        add("coupons", c);
        return c;
    }

    /** The student's coupons that can be used now (true) or not any more (false). */
    private List<JsonObject> coupons(JsonObject u, boolean usable) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : mine("coupons", u)) {
            // Dates in "yyyy-MM-dd HH:mm:ss" order the same as text and as time, so a string
            // compare decides expiry; the flag is stored on the coupon.
            c.addProperty("expired", s(c, "expireDate").compareTo(now()) < 0);
            // usable true keeps coupons that are not expired, used or frozen; false keeps all the
            // rest.
            if (usable == !(b(c, "expired") || b(c, "used") || b(c, "frozen"))) {
                l.add(c);
            }
        }
        return l;
    }

    private JsonArray applicable(JsonObject u, double amount, String scope) {
        JsonArray r = new JsonArray();
        for (JsonObject c : coupons(u, true)) {
            if (amount >= d(c, "_minAmount") && (!has(c, "_scope") || scope.equals(s(c, "_scope")))) {
                r.add(c);
            }
        }
        return r;
    }

    /** Sharing a reviewed class earns the share coupon once per class. */
    private Object classShare(JsonObject u, JsonObject ct) {
        // Only a reviewed class can be shared.
        if (!ct.has("review")) {
            throw new Fail("评价后才能分享");
        }
        JsonObject tpl = need(find("couponTemplates", "_grant", "CLASS_SHARE"), "暂无分享活动");
        // The coupon is given once per class; later shares return the same share data without a
        // new coupon.
        if (!ct.has("_shareCoupon")) {
            ct.addProperty("_shareCoupon", l(newCoupon(u, tpl), "id"));
        }
        return share("我在" + s(ct, "name") + "这里上了一节" + s(ct, "lessonName") + "课",
                s(obj(ct, "review"), "message"), "review/" + s(obj(ct, "review"), "id"), s(ct, "teacherImageUrl"));
    }

    // ------------------------------------------------------------------ orders

    private JsonObject myOrder(Req q, String key, String value) {
        JsonObject o = find("orders", key, value);
        // Another student's order is reported as not existing.
        if (o == null || !s(q.user(), "id").equals(s(o, "_studentId"))) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    /** A new UNPAID order: checks the amount the app shows, splits it into account and gateway parts. */
    private JsonObject newOrder(JsonObject u, String type, JsonObject b, double total, double discount, List<String> couponIds) {
        // The amount the app shows must be within 0.01 of the recomputed total; otherwise the app
        // must place the order again.
        if (has(b, "amount") && Math.abs(d(b, "amount") - total) > 0.01) {
            throw new Fail("订单金额已变化，请重新下单");
        }
        double balance = d(obj(u, "account"), "balance");
        // An explicit accountPayAmount wins; otherwise accountPay takes as much of the balance as
        // the total needs, and nothing is taken without it. Balance 30 on a total of 100 gives 30
        // from the account and 70 through a gateway.
        double acc = has(b, "accountPayAmount") ? d(b, "accountPayAmount") : b(b, "accountPay") ? Math.min(balance, total) : 0;
        // The balance is only checked here; settle is what takes the money.
        if (acc < 0 || acc > balance + 0.001) {
            throw new Fail("账户余额不足");
        }
        // The account part never exceeds the total.
        acc = round(Math.min(acc, total));
        double real = round(total - acc);
        // Any part left over needs a gateway.
        if (real > 0 && !has(b, "paymentGateway")) {
            throw new Fail("请选择支付方式");
        }
        long id = nextId();
        // The serial number is the local time to the second followed by the id, so it is unique
        // within a run.
        JsonObject o = o("id", id, "orderId", id, "serialNumber", date("yyyyMMddHHmmss", System.currentTimeMillis()) + id,
                "type", type, "status", "UNPAID", "paymentGateway", real > 0 ? s(b, "paymentGateway") : null,
                "createdDate", now(), "totalAmount", round(total), "realPayAmount", real, "accountPayAmount", acc,
                "discount", discount, "couponUsed", couponIds.size(), "refundable", false,
                "_studentId", l(u, "id"), "_couponIds", a(couponIds));
        // Coupons are reserved when the order is placed, and O7/O15 give them back if it is
        // cancelled.
        for (String c : couponIds) {
            find("coupons", "id", c).addProperty("used", true);
        }
        add("orders", o);
        return o;
    }

    /** PostOrderFacade: an order paid from the account is settled at once, else it waits for its gateway. */
    private JsonObject start(JsonObject o) {
        // Nothing left to pay through a gateway means the order is settled within this call.
        if (d(o, "realPayAmount") == 0) {
            settle(o);
            // parameterStr is kept as an explicit JSON null, since o() keeps JsonNull.INSTANCE.
            return o("order", o, "parameterStr", JsonNull.INSTANCE);
        }
        if (!has(o, "paymentGateway")) {
            throw new Fail("请选择支付方式");
        }
        return o("order", o, "parameterStr", payParams(o));
    }

    /** What the app hands to the gateway's SDK (6a). */
    private String payParams(JsonObject o) {
        // The amount has two decimals, for example "70.00".
        String sn = s(o, "serialNumber"), gw = s(o, "paymentGateway"), amount = String.format("%.2f", d(o, "realPayAmount"));
        // WeChat parameters as JSON text; the sign is the hex hashCode of serial number plus
        // amount.
        if ("WECHAT".equals(gw)) {
            return o("appid", "wx_skwy_stub", "partnerid", "skwy", "prepayid", "wx" + sn, "packageStr", "Sign=WXPay",
                    "noncestr", token().substring(0, 16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", Integer.toHexString((sn + amount).hashCode())).toString();
        }
        // CMBPAY gets a payment URL and a return URL built on this server's address.
        if ("CMBPAY".equals(gw)) {
            return o("payUrl", url() + "/pay/cmb/" + sn, "merchantRetUrl", url() + "/pay/cmb/return/" + sn).toString();
        }
        // Any other gateway gets key="value" pairs joined with '&'.
        return "partner=\"skwy\"&out_trade_no=\"" + sn + "\"&subject=\"" + s(o, "subTitle") + "\"&total_fee=\"" + amount + "\"";
    }

    /** Payment done: takes the account part, then gives what was bought. */
    private void settle(JsonObject o) {
        JsonObject u = find("users", "id", s(o, "_studentId"));
        double acc = d(o, "accountPayAmount");
        // The balance is checked again because it may have changed since the order was placed. A
        // failure here happens before the status changes, so the order stays UNPAID.
        if (acc > d(obj(u, "account"), "balance") + 0.001) {
            throw new Fail("账户余额不足");
        }
        // A purely gateway-paid order takes nothing from the account.
        if (acc > 0) {
            money(u, -acc, "PAYMENT");
        }
        o.addProperty("status", "PAID");
        o.addProperty("paidDate", now());
        String type = s(o, "type");
        long quantity = l(o, "quantity");
        // A course order creates its credit here, and that credit's id is stored on the order.
        if (type.equals("COURSE_ORDER")) {
            o.addProperty("courseCreditId", l(newCredit(u, o), "id"));
        } else if (type.equals("RECHARGE")) {
            double amount = d(o, "totalAmount");
            money(u, amount, "RECHARGE");
            JsonObject ra = obj(db, "rechargeActivity");
            // The bonus is whole steps of the activity's amount times its bonus, capped at
            // topBonus; 1000 with steps of 500, bonus 50 and a cap of 80 gives min(100, 80) = 80.
            double bonus = Math.min(Math.floor(amount / d(ra, "amount")) * d(ra, "bonus"), d(ra, "topBonus"));
            if (bonus > 0) {
                money(u, bonus, "RECHARGE_BONUS");
            }
        } else {
            JsonObject x = item(s(o, "itemId"), null);
            // Activities count places taken, and lectures and goods count sales. Places are
            // counted only here, so unpaid orders hold no places or stock.
            String counter = type.equals("ACTIVITY_ORDER") ? "currentApplied" : "sales";
            x.addProperty(counter, l(x, counter) + quantity);
            if (type.equals("PRODUCT_ORDER")) {
                sold(x);
            }
        }
        message(u, "ORDER", "订单" + s(o, "serialNumber") + "（" + s(o, "subTitle") + "）已支付成功");
    }

    /** A goods item's stockRate: the percent of its inventory (all it has to sell) that is sold. */
    private static void sold(JsonObject goods) {
        goods.addProperty("stockRate", l(goods, "sales") * 100.0 / l(goods, "inventory"));
    }

    private JsonObject placeCourse(JsonObject u, JsonObject b) {
        JsonObject pr = priceCourse(u, b);
        JsonObject price = obj(pr, "_cp"), course = obj(pr, "_course"), t = obj(pr, "_teacher"), policy = obj(pr, "_policy");
        // A teacherId in the body must belong to the teacher of the chosen price.
        if (has(b, "teacherId") && !s(b, "teacherId").equals(s(t, "id"))) {
            throw new Fail("课程与老师不符");
        }
        JsonObject lesson = find("lessons", "id", s(course, "lessonId"));
        String address;
        // The class address is one of the student's addresses, chosen by addressId; for other
        // location types it is the teacher's default address as text.
        if ("STUDENT_LOC".equals(s(price, "locationType"))) { // the teacher comes to the student
            address = text(need(byId(arr(u, "addressList"), s(b, "addressId")), "请选择上课地址"));
        } else {
            address = text(obj(t, "defaultAddress"));
        }
        long quantity = l(pr, "_quantity");
        JsonObject o = newOrder(u, "COURSE_ORDER", b, d(pr, "totalPrice"), d(pr, "totalDiscount"), strs(pr, "_couponIds"));
        JsonObject info = o("rank", s(course, "rank"), "trial", policy != null,
                "video", policy != null && "TRIAL_VIDEO".equals(s(policy, "type")), "imageUrl", s(lesson, "imageUrl"),
                "teacherName", s(t, "name"), "lessonName", s(lesson, "name"), "address", address,
                "locationType", s(price, "locationType"), "unitPrice", d(price, "price"), "quantity", quantity,
                "quantityTitle", policy != null ? s(policy, "quantityTitle") : quantity + "课时",
                "refundable", b(course, "refundable"), "subTitle", s(lesson, "name") + " · " + s(t, "name"),
                "_coursePriceId", l(price, "id"), "_lessonId", l(lesson, "id"));
        // The info must be copied onto the order before start, because settle reads quantity,
        // lessonName, _coursePriceId and _lessonId from the order when it creates the credit.
        copy(info, o);
        return start(o);
    }

    /** Web orders: an activity, a lecture (class course) or a product. */
    private JsonObject placeItem(JsonObject u, JsonObject b, String itemId, String kind) {
        JsonObject x = item(itemId, kind);
        JsonObject pr = priceItem(u, b, itemId);
        long quantity = l(pr, "_quantity");
        String k = s(x, "_kind");
        JsonObject addressee = null;
        if (k.equals("activities")) {
            // Only paid orders count toward capacity, through currentApplied.
            if (l(x, "currentApplied") + quantity > l(x, "_capacity")) {
                throw new Fail("名额不足");
            }
            // An activity that has already started, or has an unreadable startTime, cannot be
            // joined.
            if (time(s(x, "startTime")) < System.currentTimeMillis()) {
                throw new Fail("活动已开始，不能报名");
            }
        } else if (k.equals("goods")) {
            // Stock is counted against paid sales only.
            if (l(x, "sales") + quantity > l(x, "inventory")) {
                throw new Fail("库存不足");
            }
            // Goods that are shipped need one of the student's addressees.
            if (b(x, "logistics")) {
                addressee = need(byId(arr(u, "addresseeList"), s(b, "addresseeId")), "请选择收货地址");
            }
        }
        String type = k.equals("activities") ? "ACTIVITY_ORDER" : k.equals("lectures") ? "LECTURE_ORDER" : "PRODUCT_ORDER";
        JsonObject o = newOrder(u, type, b, d(pr, "totalPrice"), d(pr, "totalDiscount"), strs(pr, "_couponIds"));
        JsonObject info;
        if (k.equals("goods")) { // ProductOrderInfo
            info = o("title", s(x, "name"), "coverImageUrl", s(x, "bigImageUrl"), "price", d(x, "price"),
                    "originPrice", d(x, "price"), "productId", l(x, "id"), "webViewUrl", s(x, "webViewUrl"),
                    "logistics", b(x, "logistics"), "logisticsStatus", "WAIT", "addressee", addressee);
        } else {
            info = o("name", s(x, "name"), "imageUrl", s(x, "imageUrl"), "summary", s(x, "summary"), "address", s(x, "address"),
                    "unitPrice", d(x, "price"), "startTime", s(x, "startTime"), "endTime", s(x, "endTime"),
                    "owner", s(x, "owner"), "trial", false);
        }
        // Copied before start for the same reason as in placeCourse: settle reads itemId and
        // quantity from the order.
        copy(info, o);
        copy(o("itemId", l(x, "id"), "skuId", s(b, "skuId"), "quantity", quantity, "subTitle", s(x, "name"),
                "refundable", !k.equals("goods"), "extInfo", s(b, "extInfo")), o);
        return start(o);
    }

    private void refundOrder(JsonObject u, JsonObject o) {
        // Only paid orders that are marked refundable can be refunded; goods orders are never
        // refundable.
        if (!"PAID".equals(s(o, "status")) || !b(o, "refundable")) {
            throw new Fail("该订单不能退款");
        }
        String type = s(o, "type");
        // A course order is refunded through its credit, which also marks the order REFUND.
        if (type.equals("COURSE_ORDER")) {
            refundCredit(u, find("credits", "id", s(o, "courseCreditId")));
            return;
        }
        JsonObject x = item(s(o, "itemId"), null);
        if (type.equals("ACTIVITY_ORDER")) {
            // An activity can be refunded only before it starts, and its places are freed.
            if (time(s(x, "startTime")) < System.currentTimeMillis()) {
                throw new Fail("活动已开始，不能退款");
            }
            x.addProperty("currentApplied", l(x, "currentApplied") - l(o, "quantity"));
        }
        // The whole total goes back to the balance, including any part that was paid through a
        // gateway.
        money(u, d(o, "totalAmount"), type.equals("ACTIVITY_ORDER") ? "REFUND_ACTIVITY" : "REFUND");
        o.addProperty("status", "REFUND");
        message(u, "ORDER", "订单" + s(o, "serialNumber") + "已退款，款项已退回账户余额");
    }

    // ------------------------------------------------------------------ course credits and classes

    private JsonObject newCredit(JsonObject u, JsonObject o) {
        JsonObject t = coursePrice(s(o, "_coursePriceId"))[2];
        long quantity = l(o, "quantity");
        // _unitPaid is what each lesson cost after discounts, for example 300 for 3 lessons gives
        // 100; refunds are based on it. packet is true when the order bought more than one lesson.
        JsonObject c = o("id", nextId(), "teacherId", l(t, "id"), "totalBalance", quantity, "remainBalance", quantity,
                "refundBalance", 0, "lessonName", s(o, "lessonName"), "rank", s(o, "rank"), "locationType", s(o, "locationType"),
                "teacherPublishedTime", l(t, "publishedTime"), "teacherPublishedTimeNote", s(t, "publishedTimeNote"),
                "address", s(o, "address"), "imageUrl", s(o, "imageUrl"), "teacherImageUrl", s(t, "imageUrl"),
                "teacherName", s(t, "name"), "contactPhone", s(t, "contactPhone"), "refund", b(o, "refundable"),
                "video", b(o, "video"), "trial", b(o, "trial"), "packet", quantity > 1, "status", "OPENING",
                "_studentId", l(u, "id"), "_orderId", l(o, "id"), "_lessonId", l(o, "_lessonId"),
                "_unitPaid", round(d(o, "totalAmount") / quantity));
        add("credits", c);
        return c;
    }

    private JsonObject myCredit(Req q, String id) {
        JsonObject c = find("credits", "id", id);
        // Another student's credit is reported as not existing.
        if (c == null || !s(q.user(), "id").equals(s(c, "_studentId"))) {
            throw new Fail("课程不存在");
        }
        return c;
    }

    private JsonObject myClass(Req q, String id) {
        JsonObject ct = find("classTables", "id", id);
        if (ct == null || !s(q.user(), "id").equals(s(ct, "_studentId"))) {
            throw new Fail("课程不存在");
        }
        // Reading a class brings its status up to date first.
        advance(ct);
        return ct;
    }

    private List<JsonObject> classesOf(JsonObject credit) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject ct : rows("classTables")) {
            if (s(credit, "id").equals(s(ct, "_creditId"))) {
                advance(ct);
                l.add(ct);
            }
        }
        // _when texts share one format, so they sort by text in time order.
        sortBy(l, "_when+");
        return l;
    }

    /** CourseInfo with its classes; a credit with no lessons left and none booked is finished. */
    private JsonObject creditOut(JsonObject c) {
        List<JsonObject> cts = classesOf(c);
        boolean booked = false;
        for (JsonObject ct : cts) {
            booked |= TODO.contains(s(ct, "status"));
        }
        // A credit finishes when no lessons are left and none are booked. The change is stored on
        // the credit itself, and cancelClass reopens it.
        if ("OPENING".equals(s(c, "status")) && l(c, "remainBalance") == 0 && !booked) {
            c.addProperty("status", "FINISHED");
        }
        // The answer is a copy with the classes attached, so the stored credit does not gain a
        // classTables field.
        JsonObject r = c.deepCopy();
        r.add("classTables", a(cts));
        return r;
    }

    /** A booked class whose time has come has been attended (or evaluated, if the teacher did). */
    private static void advance(JsonObject ct) {
        // A _when that cannot be parsed counts as time 0, which is in the past.
        if (TODO.contains(s(ct, "status")) && time(s(ct, "_when")) < System.currentTimeMillis()) {
            ct.addProperty("status", ct.has("evaluation") ? "EVALUATED" : "ATTENDED");
        }
    }

    private List<JsonObject> classTables(JsonObject u, boolean todo) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject ct : mine("classTables", u)) {
            advance(ct);
            if (todo == TODO.contains(s(ct, "status"))) {
                l.add(ct);
            }
        }
        // Upcoming classes come soonest first, past ones latest first.
        sortBy(l, todo ? "_when+" : "_when-");
        return l;
    }

    private JsonObject addClass(JsonObject credit, String date, String time, String note) {
        Calendar cal = Calendar.getInstance();
        // Only the date is read here, to get the weekday.
        cal.setTimeInMillis(time(date + " 00:00:00"));
        // Calendar counts Sunday as 1 to Saturday as 7; (d + 5) % 7 + 1 turns that into Monday = 1
        // to Sunday = 7.
        JsonObject ct = o("id", nextId(), "lessonName", s(credit, "lessonName"), "rank", s(credit, "rank"),
                "dateSlot", date, "timeSlot", time, "dayOfWeek", (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1,
                "address", s(credit, "address"), "locationType", s(credit, "locationType"),
                "contactPhone", s(credit, "contactPhone"), "name", s(credit, "teacherName"), "imageUrl", s(credit, "imageUrl"),
                "teacherImageUrl", s(credit, "teacherImageUrl"), "teacherId", l(credit, "teacherId"), "status", "APPOINTED",
                "note", note, "video", b(credit, "video"), "trial", b(credit, "trial"), "packet", b(credit, "packet"),
                "refund", b(credit, "refund"), "_when", date + " " + time, "_creditId", l(credit, "id"),
                "_studentId", l(credit, "_studentId"), "_lessonId", l(credit, "_lessonId"));
        add("classTables", ct);
        // Each class uses up one lesson. appoint checks that enough are left; bootstrap does not.
        credit.addProperty("remainBalance", l(credit, "remainBalance") - 1);
        return ct;
    }

    private Object appoint(JsonObject u, JsonObject b) {
        JsonObject credit = find("credits", "id", s(b, "courseCreditId"));
        if (credit == null || !s(u, "id").equals(s(credit, "_studentId"))) {
            throw new Fail("课程不存在");
        }
        List<JsonObject> slots = objs(arr(b, "timeSlots"));
        // Checks run in this order: ownership, an OPENING credit, at least one slot, enough
        // lessons left, and a note for video courses.
        if (!"OPENING".equals(s(credit, "status"))) {
            throw new Fail("该课程不能预约");
        }
        if (slots.isEmpty()) {
            throw new Fail("请选择上课时间");
        }
        if (slots.size() > l(credit, "remainBalance")) {
            throw new Fail("剩余课时不足");
        }
        if (b(credit, "video") && !has(b, "note")) {
            throw new Fail("视频课请填写备注");
        }
        // All slots are checked before any class is added, so a request with one bad slot adds
        // none.
        Set<String> wanted = new HashSet<String>();
        for (JsonObject slot : slots) {
            String when = s(slot, "dateSlot") + " " + s(slot, "timeSlot");
            if (time(when) <= System.currentTimeMillis()) {
                throw new Fail("不能预约已过去的时间");
            }
            // The same time twice in one request also counts as busy, as does a class of the same
            // teacher at that time that is not cancelled, whichever student booked it.
            boolean busy = !wanted.add(when);
            for (JsonObject ct : rows("classTables")) {
                busy |= s(credit, "teacherId").equals(s(ct, "teacherId")) && when.equals(s(ct, "_when"))
                        && !"CANCELED".equals(s(ct, "status"));
            }
            if (busy) {
                throw new Fail(when + " 老师已有课程安排");
            }
        }
        // Only now are the classes added, each taking one lesson.
        for (JsonObject slot : slots) {
            addClass(credit, s(slot, "dateSlot"), s(slot, "timeSlot"), s(b, "note"));
        }
        message(u, "COURSE", "您已预约" + slots.size() + "节" + s(credit, "lessonName") + "课，老师：" + s(credit, "teacherName"));
        return creditOut(credit);
    }

    /** Why a class cannot be cancelled, or null: only booked classes, up to 2 hours before. */
    private static String cancelBlock(JsonObject ct) {
        // Only APPOINTED or CONFIRMED classes can be cancelled.
        if (!TODO.contains(s(ct, "status")) || "ATTENDING".equals(s(ct, "status"))) {
            return "该课程当前状态不能取消";
        }
        // At least two hours ahead: a class at 14:00 can be cancelled until 12:00.
        if (time(s(ct, "_when")) - System.currentTimeMillis() < 2 * 3600 * 1000L) {
            return "距离上课不足2小时，不能取消";
        }
        return null;
    }

    private Object cancelClass(Req q, String id) {
        JsonObject u = q.user(), ct = myClass(q, id);
        String why = cancelBlock(ct);
        if (why != null) {
            throw new Fail(why);
        }
        ct.addProperty("status", "CANCELED");
        ct.addProperty("_cancelReason", s(q.body, "cancelReason"));
        JsonObject credit = find("credits", "id", s(ct, "_creditId"));
        // The lesson goes back to the credit.
        credit.addProperty("remainBalance", l(credit, "remainBalance") + 1);
        // A finished credit opens again, because it now has a lesson left.
        if ("FINISHED".equals(s(credit, "status"))) {
            credit.addProperty("status", "OPENING");
        }
        JsonObject refunding = b(credit, "trial") && b(credit, "refund") ? refundInfo(credit) : null; // offered, not done
        message(u, "COURSE", "您已取消" + s(ct, "_when") + "的" + s(ct, "lessonName") + "课");
        return o("classTable", ct, "refunding", refunding, "courseCredit", creditOut(credit));
    }

    private void review(JsonObject u, JsonObject ct, JsonObject b) {
        int[] scores = new int[3];
        String[] keys = {"serviceScore", "professionScore", "timingScore"};
        for (int i = 0; i < 3; i++) {
            // Scores are truncated to whole numbers, so 4.7 counts as 4, and each must be from 1
            // to 5.
            scores[i] = (int) l(b, keys[i]);
            if (scores[i] < 1 || scores[i] > 5) {
                throw new Fail("请为老师打分");
            }
        }
        JsonObject r = o("id", nextId(), "createdDate", now(), "lesson", s(ct, "lessonName"), "lessonName", s(ct, "lessonName"),
                "studentDisplayName", s(u, "name"), "studentImageUrl", s(u, "imageUrl"), keys[0], scores[0], keys[1], scores[1],
                keys[2], scores[2], "message", s(b, "message"), "rank", s(ct, "rank"), "type", "CLASS_TABLE",
                "images", a(strs(b, "images")), "_teacherId", l(ct, "teacherId"), "_classTableId", l(ct, "id"));
        add("reviews", r);
        // The review is stored both on the class and in the reviews table, where stats and
        // reviewsOf read it. REVIEWED is not a booked status, so the class counts in totalClass.
        ct.add("review", r);
        ct.addProperty("status", "REVIEWED");
    }

    /** The teacher's evaluation of a class, on the lesson's template (seed data). */
    private void evaluate(JsonObject ct, JsonObject e) {
        JsonObject tpl = obj(find("lessons", "id", s(ct, "_lessonId")), "evaluationTemplate");
        List<JsonObject> items = objs(arr(tpl, "evaluationItemTemplates"));
        JsonArray values = arr(e, "values"), out = new JsonArray();
        // Template items and values are paired by position, and extra entries on either side are
        // ignored.
        for (int i = 0; i < items.size() && i < values.size(); i++) {
            out.add(o("id", nextId(), "evaluationItemTemplate", l(items.get(i), "id"), "value", values.get(i).getAsInt()));
        }
        ct.add("evaluation", o("id", nextId(), "evaluationTemplate", tpl, "evaluationItems", out,
                "assignment", s(e, "assignment"), "lastAssignmentComment", s(e, "lastAssignmentComment"),
                "classTableDatetime", s(ct, "dateSlot"), "images", new JsonArray(), "classTable", l(ct, "id")));
    }

    /** RefundInfo: the unused lessons of a refundable credit at the price paid for each. */
    private static JsonObject refundInfo(JsonObject c) {
        if (!"OPENING".equals(s(c, "status")) || !b(c, "refund")) {
            throw new Fail("该课程不支持退款");
        }
        // Nothing can be refunded when no lessons are left.
        long left = l(c, "remainBalance");
        if (left <= 0) {
            throw new Fail("没有可退的课时");
        }
        // Remaining lessons times the price paid for each: 3 left at 100 gives 300. Compensation
        // is always 0.
        return o("compensation", 0.0, "refundAmount", round(left * d(c, "_unitPaid")), "balance", left);
    }

    private JsonObject refundCredit(JsonObject u, JsonObject c) {
        // Classes still booked block the refund and must be cancelled first.
        for (JsonObject ct : classesOf(c)) {
            if (TODO.contains(s(ct, "status"))) {
                throw new Fail("请先取消已预约的课程");
            }
        }
        JsonObject info = refundInfo(c);
        c.addProperty("status", "REFUND");
        // All remaining lessons move to refundBalance and the credit keeps none.
        c.addProperty("refundBalance", l(c, "refundBalance") + l(info, "balance"));
        c.addProperty("remainBalance", 0);
        money(u, d(info, "refundAmount"), "REFUND");
        JsonObject o = find("orders", "id", s(c, "_orderId"));
        if (o != null) {
            o.addProperty("status", "REFUND");
        }
        message(u, "ORDER", s(c, "lessonName") + "课程已退款¥" + fmt(d(info, "refundAmount")) + "，已退回账户余额");
        return info;
    }

    // ------------------------------------------------------------------ state helpers

    private long nextId() {
        // Not kept between runs; ids start again from 100001.
        return ++ids;
    }

    private List<JsonObject> rows(String name) {
        // A new list holding the stored objects, so sorting it leaves the table's order alone
        // while changing a row changes the state.
        return objs(db.getAsJsonArray(name));
    }

    private void add(String name, JsonObject x) {
        db.getAsJsonArray(name).add(x);
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject x : rows(name)) {
            // Values are compared as text, so a numeric id 7 matches "7". The first match wins,
            // and a null value matches nothing.
            if (value != null && value.equals(s(x, key))) {
                return x;
            }
        }
        return null;
    }

    /** The student's rows of a table, newest first. */
    private List<JsonObject> mine(String name, JsonObject u) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject x : rows(name)) {
            if (s(u, "id").equals(s(x, "_studentId"))) {
                l.add(x);
            }
        }
        // add() appends, so reversing puts the newest rows first.
        Collections.reverse(l);
        return l;
    }

    private static boolean inCity(JsonObject x, String city) {
        // Rows without _city belong to every city.
        return !has(x, "_city") || s(x, "_city").equals(city);
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonObject x : objs(list)) {
            if (s(x, "id").equals(id)) {
                return x;
            }
        }
        return null;
    }

    private static void remove(JsonArray list, String id) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            // Objects are removed by their id, plain values by their text, and every match goes.
            if (id.equals(e.isJsonObject() ? s(e.getAsJsonObject(), "id") : e.getAsString())) {
                it.remove();
            }
        }
    }

    /**
     * Values are shared, not copied.
     */
    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
    }

    private static String text(JsonObject a) {
        // The parts are joined with no separator.
        return a == null ? "" : nz(s(a, "province")) + nz(s(a, "city")) + nz(s(a, "county")) + nz(s(a, "street"));
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    private static JsonObject page(List<JsonObject> all, int page) {
        // 23 rows on page 3 give rows 20 to 22 with last true; page 5 gives empty content and last
        // true.
        int from = Math.min((page - 1) * PAGE_SIZE, all.size()), to = Math.min(from + PAGE_SIZE, all.size());
        return o("content", a(all.subList(from, to)), "last", to >= all.size(), "totalElements", all.size(), "number", page);
    }

    private static void sortBy(List<JsonObject> l, String spec) {
        if (spec == null) {
            return;
        }
        // The last character is the direction, and the rest is the field.
        final String key = spec.substring(0, spec.length() - 1);
        final boolean desc = spec.endsWith("-");
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = s(a, key), y = s(b, key);
                int c;
                // Compares numbers when both values parse; a missing value makes parseDouble
                // throw, and then both are compared as text, null as "null". Collections.sort is
                // stable, so equal rows keep their order.
                try {
                    c = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                } catch (RuntimeException e) {
                    c = String.valueOf(x).compareTo(String.valueOf(y));
                }
                return desc ? -c : c;
            }
        });
    }

    private double distance(JsonObject t, JsonObject from) {
        JsonObject at = obj(t, "defaultAddress");
        // Latitude 0 is treated as no position at all.
        if (from == null || at == null || !has(from, "lat") || !has(from, "lon") || d(from, "lat") == 0) {
            return -1;
        }
        return km(d(from, "lat"), d(from, "lon"), d(at, "lat"), d(at, "lon"));
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine distance on a 6371 km sphere, rounded to 10 m: 0.01° of latitude gives 1.11.
        return round(6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
    }

    private static int compareVersions(String a, String b) {
        // Missing parts count as 0, so "2.1" equals "2.1.0". A null app version becomes "null",
        // which counts as 0.
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int num(String v) {
        // Non-digits are removed before parsing, so "3rc1" becomes 31 and "beta" becomes 0.
        String digits = v.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ------------------------------------------------------------------ JSON helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null || k == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        // Objects and arrays come back as their JSON text.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            // A missing or non-numeric value gives 0.
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long l(JsonObject o, String k) {
        // Truncates toward zero.
        return (long) d(o, k);
    }

    static boolean b(JsonObject o, String k) {
        // True only for JSON true or the text "true".
        return "true".equals(s(o, k));
    }

    static boolean has(JsonObject o, String k) {
        return has(s(o, k));
    }

    static boolean has(String v) {
        // The text "null" counts as absent, which covers form bodies and String.valueOf of null.
        return v != null && v.length() > 0 && !v.equals("null");
    }

    static <T> T need(T v, String message) {
        // The empty string fails too; for other types only null fails.
        if (v == null || "".equals(v)) {
            throw new Fail(message);
        }
        return v;
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under k, made (and kept) empty when absent. */
    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonArray a = new JsonArray();
        // A missing key gets the new array attached, so later adds to it are stored. A key holding
        // a value that is not an array, JSON null included, gives a detached array.
        if (o != null && e == null) {
            o.add(k, a);
        }
        return a;
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : a) {
            // Elements that are not objects are skipped.
            if (e.isJsonObject()) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    /** Values of a list field: a JSON array, its text "[a, b]" (as org.json writes a Java list), or one value. */
    static List<String> strs(JsonObject o, String k) {
        List<String> l = new ArrayList<String>();
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                l.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            }
        } else if (has(o, k)) {
            // Form bodies send lists as text: "[1, 2]" gives "1" and "2", and a single "5" gives
            // "5".
            for (String x : s(o, k).replaceAll("[\\[\\]\"]", "").split(",")) {
                if (x.trim().length() > 0) {
                    l.add(x.trim());
                }
            }
        }
        return l;
    }

    /** Builds an object from key, value pairs; null values are left out (JsonNull.INSTANCE is kept). */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            // Pairs are read by position, so an odd argument count runs past the end of the array.
            if (kv[i + 1] != null) {
                r.add((String) kv[i], j(kv[i + 1]));
            }
        }
        return r;
    }

    static JsonElement j(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            return a((Collection<?>) v);
        }
        // Anything else becomes its String.valueOf text.
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray a(Collection<?> c) {
        JsonArray r = new JsonArray();
        for (Object x : c) {
            r.add(j(x));
        }
        return r;
    }

    /** A copy without the server's own keys (those starting with '_'). */
    static JsonElement clean(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject r = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                // Nested objects and arrays are cleaned too.
                if (!x.getKey().startsWith("_")) {
                    r.add(x.getKey(), clean(x.getValue()));
                }
            }
            return r;
        } else if (e.isJsonArray()) {
            JsonArray r = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                r.add(clean(x));
            }
            return r;
        }
        return e;
    }

    static double round(double v) {
        // Rounds to cents: 99.456 gives 99.46.
        return Math.round(v * 100) / 100.0;
    }

    /** Money as the app shows it: "150", "99.5". */
    static String fmt(double v) {
        // Whole amounts lose the decimals, and others are rounded to cents.
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(round(v));
    }

    static String date(String pattern, long ms) {
        // Uses the JVM's default time zone, as do all dates here.
        return new SimpleDateFormat(pattern).format(ms);
    }

    static String now() {
        return date("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    static String day(long offset) {
        return date("yyyy-MM-dd", System.currentTimeMillis() + offset * 86400000L);
    }

    /** Seed dates "+N[ time]" / "-N[ time]" are N days from today. */
    static String rel(String v) {
        if (v == null || !v.matches("[+-]\\d+.*")) {
            return v;
        }
        int sp = v.indexOf(' ');
        // "+2 14:00" gives the date two days ahead followed by " 14:00", and "-1" gives
        // yesterday's date; other values are returned unchanged.
        return day(Integer.parseInt(sp < 0 ? v : v.substring(0, sp))) + (sp < 0 ? "" : v.substring(sp));
    }

    static long time(String v) {
        // The longest pattern is tried first, so the time is kept when it is present.
        for (String p : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p).parse(v).getTime();
            } catch (Exception e) {
                // next pattern
            }
        }
        // Null or unreadable text gives 0, which every check treats as long past.
        return 0;
    }

    // ------------------------------------------------------------------ images

    /** A 16×16 PNG of one colour, taken from the key (a style suffix "-…" keeps the key's colour). */
    static byte[] png(String key) throws IOException {
        // The mask keeps each channel from 96 to 127, giving muted colours, and a key with a style
        // suffix gets the same colour as the bare key.
        int rgb = (key.contains("-") ? key.substring(0, key.indexOf('-')) : key).hashCode() & 0x7f7f7f | 0x606060;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            // Each scanline starts with filter byte 0 (none), followed by 16 RGB pixels.
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(z);
        deflate.write(raw.toByteArray());
        deflate.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // 16 × 16 pixels, 8-bit depth, colour type 2 (RGB), with default compression and filter
        // and no interlacing.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        // IEND has no data and ends the file.
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        byte[] t = type.getBytes("US-ASCII");
        // Length, type, data, then a CRC over type and data, as PNG requires.
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}
