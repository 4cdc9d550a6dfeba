// Stand-in for the two union servers (the union SDK's and EgSDK's), which can't be had here: one
// small HTTP server on 127.0.0.1 that verifies logins and takes orders. Any path ending in /verify
// verifies a login and any path ending in /order places an order; requests are form-encoded POSTs
// and answers are JSON with code 0 on success, else a msg.
package com.obvadex.union.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionServerStandIn {
    private final HttpServer server;
    private final AtomicLong orderCount = new AtomicLong();

    public UnionServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Map<String, String> params = readForm(exchange.getRequestBody());
                    String path = exchange.getRequestURI().getPath();
                    JSONObject answer = path.endsWith("/verify") ? verify(params)
                            : path.endsWith("/order") ? order(params) : null;
                    reply(exchange, answer != null ? 200 : 404, answer != null ? answer.toString() : "not found");
                } catch (JSONException e) {
                    reply(exchange, 500, e.toString());
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** A login holds when it brings a token; the user gets a new session token. */
    private JSONObject verify(Map<String, String> params) throws JSONException {
        String token = params.get("token");
        if (token == null || token.isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "token is empty");
        }
        return new JSONObject().put("code", 0).put("msg", "ok")
                .put("userId", params.get("uid")).put("token", UUID.randomUUID().toString());
    }

    /** An order with a price above 0 fen gets a new order id and the data to pay it with. */
    private JSONObject order(Map<String, String> params) throws JSONException {
        int price;
        try {
            price = Integer.parseInt(params.get("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            return new JSONObject().put("code", 1).put("msg", "price must be above 0");
        }
        String orderId = "EG" + System.currentTimeMillis() + "_" + orderCount.incrementAndGet();
        JSONObject payData = new JSONObject().put("orderId", orderId).put("price", price)
                .put("productName", "order " + params.get("orderId")).put("ext", params.get("ext1"));
        return new JSONObject().put("code", 0).put("msg", "ok").put("payData", payData);
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
