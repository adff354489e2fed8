// Stand-in for the maker's account server (not the real service); see the class comment.
package com.api.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's account server (not the real service): a plain HTTP server on loopback
 * answering what the com.api client asks. The price list comes from prices.json beside this class;
 * accounts are kept in memory by openid; no order is ever paid, so no account is ever VIP.
 * Answers are {"code":200,"msg":"ok","data":...}; other codes carry the reason in msg.
 *   GET  /vip/price                                   the price list
 *   POST /user/loginWx   openid, nickName, userHeader  login (the account is made on first login)
 *   GET  /user/vipInfo   accessToken                  VIP info of the account
 *   POST /user/cancel    accessToken                  cancel the account
 *   POST /pay/info       accessToken, priceNo, payMethod (1 Alipay, 2 WeChat)  a new unpaid order
 * Start with AccountServer.start(port) (0 picks a free port; the port is returned), end with stop().
 */
public class AccountServer {
    private static HttpServer server;
    private static final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Gson gson = new Gson();

    public static synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AccountServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        accounts.clear();
        tokens.clear();
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String openid = tokens.get(String.valueOf(p.get("accessToken")));
        Map<String, Object> account = openid == null ? null : accounts.get(openid);
        switch (ex.getRequestURI().getPath()) {
            case "/vip/price":
                reply(ex, 200, "ok", prices());
                return;
            case "/user/loginWx":
                if (p.get("openid") == null) {
                    reply(ex, 400, "缺少openid", null);
                    return;
                }
                account = accounts.computeIfAbsent(p.get("openid"), k -> new HashMap<>());
                account.putIfAbsent("userCode", "u" + ids.incrementAndGet());
                account.put("nickName", p.get("nickName"));
                account.put("userHeader", p.get("userHeader"));
                account.put("accessToken", UUID.randomUUID().toString());
                tokens.put((String) account.get("accessToken"), p.get("openid"));
                reply(ex, 200, "ok", account);
                return;
        }
        if (account == null) {
            reply(ex, 401, "请先登录", null);
            return;
        }
        switch (ex.getRequestURI().getPath()) {
            case "/user/vipInfo":
                Map<String, Object> vip = new HashMap<>();
                vip.put("vipType", 0);
                vip.put("vipEndTime", "");
                reply(ex, 200, "ok", vip);
                return;
            case "/user/cancel":
                accounts.remove(openid);
                tokens.values().removeIf(openid::equals);
                reply(ex, 200, "ok", new HashMap<>());
                return;
            case "/pay/info":
                payInfo(ex, p);
                return;
        }
        reply(ex, 404, "没有这个接口", null);
    }

    /**
     * The order the client hands to Alipay (body) or WeChat (parameter); it stays unpaid.
     */
    private static void payInfo(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject price = null;
        for (JsonElement e : prices().getAsJsonArray("showPriceTypes")) {
            if (String.valueOf(e.getAsJsonObject().get("priceNo").getAsInt()).equals(p.get("priceNo"))) {
                price = e.getAsJsonObject();
            }
        }
        if (price == null) {
            reply(ex, 400, "没有这个价格", null);
            return;
        }
        String orderId = "o" + ids.incrementAndGet();
        Map<String, Object> order = new HashMap<>();
        order.put("payMethod", Integer.valueOf(p.get("payMethod")));
        if ("1".equals(p.get("payMethod"))) {
            order.put("body", "out_trade_no=" + orderId + "&total_amount=" + price.get("aliPrice").getAsString()
                    + "&subject=" + price.get("displayName").getAsString());
        } else {
            Map<String, String> wx = new HashMap<>();
            wx.put("appid", "wx_standin");
            wx.put("partnerid", "standin");
            wx.put("prepayid", orderId);
            wx.put("package", "Sign=WXPay");
            wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", Integer.toHexString(new TreeMap<>(wx).toString().hashCode()));
            order.put("parameter", wx);
        }
        reply(ex, 200, "ok", order);
    }

    private static JsonObject prices() throws IOException {
        try (InputStream in = AccountServer.class.getResourceAsStream("prices.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Query and url-encoded form fields together.
     */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        String query = ex.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + body.toString("UTF-8");
        Map<String, String> map = new HashMap<>();
        for (String pair : all.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
