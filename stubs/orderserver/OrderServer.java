// Stand-in for the store's order server (PHP endpoints under the store's base URL), which can't be
// had here: the JDK's HTTP server on loopback, plain HTTP on one port and HTTPS on a second, its data
// read from orders.json beside this file and kept in memory with the changes the app makes.
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OrderServer {
    /** Order states: new, in process (accepted), ready, delivered, rejected. */
    public static final int NEW = 0, IN_PROCESS = 1, READY = 2, DELIVERED = 3, REJECTED = -1;
    public static final String HOST = "127.0.0.1";
    private static final double TAX_RATE = 8.875;

    public final JSONObject data;
    /** Requests being answered now, and when the last one came or went (System.nanoTime), so a run can wait for quiet. */
    public final AtomicInteger busy = new AtomicInteger();
    public volatile long lastActivity = System.nanoTime();
    /** How many requests each endpoint has had, as its access log would tell. */
    public final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private HttpServer http;
    private HttpsServer https;

    public OrderServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File("stubs/orderserver/orders.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Starts both ports; the HTTPS certificate is made with keytool and trusted by this JVM. */
    public OrderServer start() throws Exception {
        // Port 0 makes the system pick a free loopback port on each start, unlike the store's
        // server at a fixed address, so keyLookupUrl and root can only build a URL after start has
        // run.
        http = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(HOST, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** What the app's Constant.URL is set to: the key lookup, to which the store key is appended. */
    public String keyLookupUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/services/get_pos_base_url.php?pos_key=";
    }

    private String root(boolean secure) {
        return secure ? "https://" + HOST + ":" + https.getAddress().getPort() + "/"
                : "http://" + HOST + ":" + http.getAddress().getPort() + "/";
    }

    private static SSLContext sslContext() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "oms-stub-tls-ip");
        File keys = new File(dir, "server.p12"), trust = new File(dir, "trust.p12");
        char[] pass = "changeit".toCharArray();
        if (!keys.exists()) {
            dir.mkdirs();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", HOST, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + HOST, "-ext", "SAN=ip:" + HOST, "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", "changeit").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, pass);
        }
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, pass);
        trustStore.setCertificateEntry(HOST, keyStore.getCertificate(HOST));
        try (OutputStream out = new FileOutputStream(trust)) {
            trustStore.store(out, pass);
        }
        // These properties set the trust store for the whole test JVM, which a remote server could
        // never do. The app's HTTPS calls accept this self-signed keytool certificate only because
        // of them, and only if no default SSL context was created before this point.
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) {
        busy.incrementAndGet();
        lastActivity = System.nanoTime();
        try {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path.substring(path.lastIndexOf('/') + 1), name -> new AtomicInteger()).incrementAndGet();
            Map<String, String> p = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), p);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            byte[] body;
            String type = "application/json";
            synchronized (this) {
                if (path.endsWith(".pdf")) {
                    body = pdf(order(path.substring(path.lastIndexOf('/') + 1).replaceAll("\\D", "")));
                    type = "application/pdf";
                } else {
                    body = answer(path.substring(path.lastIndexOf('/') + 1), p).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
            lastActivity = System.nanoTime();
            busy.decrementAndGet();
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", new JSONObject().put("error", "0").put("code", "200").put("text", "Success")).put("data", data);
    }

    private static JSONObject error(String text) throws Exception {
        return new JSONObject().put("status", new JSONObject().put("error", "1").put("code", "400").put("text", text));
    }

    private JSONObject answer(String endpoint, Map<String, String> p) throws Exception {
        switch (endpoint) {
            case "get_pos_base_url.php":
                for (JSONObject store : list("stores")) {
                    if (store.getString("key").equals(p.get("pos_key"))) {
                        return ok(new JSONObject().put("base_url", root(store.optBoolean("https")) + store.getString("key") + "/"));
                    }
                }
                return error("Invalid key.");
            case "pos_login.php":
                for (JSONObject user : list("users")) {
                    if (user.getString("user_name").equals(p.get("user_name")) && user.getString("password").equals(p.get("password"))) {
                        JSONObject location = location(user.getString("location_id"));
                        user.put("signed_in", true);
                        return ok(new JSONObject().put("user_id", user.getString("user_id")).put("location_id", user.getString("location_id"))
                                .put("store_name", location.getString("store_name")).put("location_name", location.getString("location_name"))
                                .put("full_name", user.getString("full_name")).put("pickup_available", location.getBoolean("pickup") ? "1" : "0")
                                .put("delivery_available", location.getBoolean("delivery") ? "1" : "0"));
                    }
                }
                return error("Invalid username or password.");
            case "pos_logoff.php":
                for (JSONObject user : list("users")) {
                    if (user.getString("user_id").equals(p.get("user_id")) && user.getString("password").equals(p.get("password"))) {
                        user.put("signed_in", false);
                        return ok(new JSONObject());
                    }
                }
                return error("Unknown user.");
            case "pos_new_orders.php":
                return orders(p);
            case "report_delivery_time.php":
                return move(p, NEW, IN_PROCESS, "is not a new order");
            case "pos_order_reject.php":
                return move(p, NEW, REJECTED, "is not a new order");
            case "pos_report_packing.php":
                return move(p, IN_PROCESS, READY, "is not in process");
            case "pos_report_delivery_complete.php":
                return move(p, READY, DELIVERED, "is not ready");
            case "change_locations.php":
                JSONObject location = location(p.get("location_id"));
                if (location == null) {
                    return error("Unknown location.");
                }
                if ("C".equals(p.get("mode"))) {
                    if (p.containsKey("has_delivery")) {
                        location.put("delivery", "1".equals(p.get("has_delivery")));
                    }
                    if (p.containsKey("has_pickup")) {
                        location.put("pickup", "1".equals(p.get("has_pickup")));
                    }
                }
                return ok(new JSONObject().put("locations", new JSONArray().put(new JSONObject()
                        .put("delivery", location.getBoolean("delivery") ? "Available" : "Not Available")
                        .put("pickup", location.getBoolean("pickup") ? "Available" : "Not Available"))));
            case "change_request.php":
                if (p.getOrDefault("request_comment", "").trim().isEmpty()) {
                    return error("Please enter Comment.");
                }
                if (find("users", "user_id", p.get("pos_user_id")) == null) {
                    return error("Unknown user.");
                }
                data.getJSONArray("requests").put(new JSONObject().put("topic", p.get("request_topic"))
                        .put("user_id", p.get("pos_user_id")).put("comment", p.get("request_comment")));
                return ok(new JSONObject());
            case "oms_leads.php":
                return leads(p);
            default:
                return error("Unknown service " + endpoint + ".");
        }
    }

    private List<JSONObject> list(String name) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    /** The entry of that list whose key field holds id, or null; runs read the kept data back through it too. */
    public JSONObject find(String name, String key, String id) throws Exception {
        for (JSONObject entry : list(name)) {
            if (entry.getString(key).equals(id)) {
                return entry;
            }
        }
        return null;
    }

    private JSONObject location(String id) throws Exception {
        return find("locations", "location_id", id);
    }

    private JSONObject order(String id) throws Exception {
        return find("orders", "orders_id", id);
    }

    /** The store's local time, minutesFromNow from now, in the server's date format. */
    private static String storeTime(JSONObject location, long minutesFromNow) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + (minutesFromNow * 60 + location.getLong("seconds_tzoffset")) * 1000));
    }

    private JSONObject orders(Map<String, String> p) throws Exception {
        JSONObject location = location(p.get("location_id"));
        if (location == null) {
            return error("Unknown location.");
        }
        int status = Integer.parseInt(p.getOrDefault("status", "0"));
        boolean today = "1".equals(p.get("show_only_today_orders"));
        String todayDate = storeTime(location, 0).substring(0, 10);
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject order : list("orders")) {
            if (order.getString("location_id").equals(location.getString("location_id")) && order.getInt("status") == status
                    && (!today || storeTime(location, -order.getLong("minutes_ago")).startsWith(todayDate))) {
                matching.add(order);
            }
        }
        matching.sort((a, b) -> Long.compare(a.optLong("minutes_ago"), b.optLong("minutes_ago")));
        int offset = Integer.parseInt(p.getOrDefault("offset", "0")), count = Integer.parseInt(p.getOrDefault("count", "10"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(matching.size(), offset + count); i++) {
            page.put(view(matching.get(i), location));
        }
        JSONObject answer = ok(page);
        answer.getJSONObject("status").put("total", String.valueOf(matching.size()));
        return answer;
    }

    /** An order as the screens read it, its times and totals computed from the stored data. */
    private JSONObject view(JSONObject order, JSONObject location) throws Exception {
        JSONObject view = new JSONObject(order.toString());
        view.put("seconds_tzoffset", location.getString("seconds_tzoffset"));
        view.put("date_order_accepted", order.optString("date_order_accepted"));
        view.put("expected_delivery_time", order.optString("expected_delivery_time"));
        view.put("date_purchased", storeTime(location, -order.getLong("minutes_ago")));
        view.put("order_process_time", order.has("future_in_minutes") ? storeTime(location, order.getLong("future_in_minutes")) : "");
        view.put("order_process_state", order.has("future_in_minutes") ? "F" : "");
        double subTotal = 0;
        JSONArray items = order.getJSONArray("order_items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            double price = item.getDouble("item_price");
            JSONArray attributes = item.getJSONArray("attributes");
            for (int k = 0; k < attributes.length(); k++) {
                price += attributes.getJSONObject(k).optDouble("price", 0);
            }
            subTotal += price * item.getInt("qty");
        }
        double tax = subTotal * TAX_RATE / 100, tip = order.optDouble("tip", 0);
        double delivery = "D".equals(order.getString("delivery_pickup")) ? location.getDouble("delivery_charge") : 0;
        JSONObject subTotals = new JSONObject().put("Sub-Total:", money(subTotal)).put("Tax at the rate " + TAX_RATE + "%:", money(tax));
        if (tip > 0) {
            subTotals.put("Tip:", money(tip));
        }
        if (delivery > 0) {
            subTotals.put("Delivery Charge:", money(delivery));
        }
        String total = money(subTotal + tax + tip + delivery);
        view.put("sub_totals", subTotals.put("Total:", total)).put("order_total", total);
        view.put("order_pdf", root(true) + "pdf/order_" + order.getString("orders_id") + ".pdf");
        view.put("receipt", view.getString("order_pdf"));
        return view;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private JSONObject move(Map<String, String> p, int from, int to, String refusal) throws Exception {
        JSONObject order = order(p.get("order_id"));
        if (order == null || !order.getString("location_id").equals(p.get("location_id"))) {
            return error("Order " + p.get("order_id") + " is not one of this location's orders.");
        }
        if (order.getInt("status") != from) {
            return error("Order " + p.get("order_id") + " " + refusal + ".");
        }
        order.put("status", to);
        if (to == IN_PROCESS) {
            JSONObject location = location(order.getString("location_id"));
            order.put("date_order_accepted", storeTime(location, 0));
            if (p.containsKey("delivery_min")) {
                long minutes = Long.parseLong(p.getOrDefault("delivery_hr", "0").trim()) * 60 + Long.parseLong(p.get("delivery_min").trim());
                order.put("expected_delivery_time", storeTime(location, minutes));
            }
        }
        return ok(new JSONObject().put("orders_id", order.getString("orders_id")));
    }

    private JSONObject leads(Map<String, String> p) throws Exception {
        String show = p.getOrDefault("show", "All");
        String[] leadRange = p.containsKey("lead_from_to") ? p.get("lead_from_to").split(",") : null;
        String[] reserveRange = p.containsKey("reserve_from_to") ? p.get("reserve_from_to").split(",") : null;
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject lead : list("leads")) {
            if ((show.equals("All") || show.equalsIgnoreCase(lead.getString("lead_page")))
                    && within(lead.getString("lead_created"), leadRange) && within(lead.optString("reservation_date"), reserveRange)) {
                matching.add(lead);
            }
        }
        if (matching.isEmpty()) {
            return error("No leads found.");
        }
        matching.sort((a, b) -> b.optString("lead_created").compareTo(a.optString("lead_created")));
        int offset = Integer.parseInt(p.getOrDefault("offset", "0")), count = Integer.parseInt(p.getOrDefault("count", "10"));
        return ok(new JSONArray(matching.subList(Math.min(offset, matching.size()), Math.min(matching.size(), offset + count))));
    }

    private static boolean within(String date, String[] range) {
        return range == null || (date.length() >= 10 && range.length == 2
                && date.substring(0, 10).compareTo(range[0]) >= 0 && date.substring(0, 10).compareTo(range[1]) <= 0);
    }

    /** A one-page PDF of the order: number, customer, items and total. */
    private byte[] pdf(JSONObject order) throws Exception {
        JSONObject view = view(order, location(order.getString("location_id")));
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL (Order no: " + order.getString("orders_id") + ") Tj T* ("
                + pdfText(order.getString("customers_name")) + ") Tj T*");
        JSONArray items = order.getJSONArray("order_items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            text.append(" (").append(item.getInt("qty")).append(" x ").append(pdfText(item.getString("name"))).append("  $ ")
                    .append(money(item.getDouble("item_price"))).append(") Tj T*");
        }
        text.append(" (Total: $ ").append(view.getString("order_total")).append(") Tj ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", out.size()));
            out.write(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int start = out.size();
        out.write((xref + "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }

    private static String pdfText(String text) {
        return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
