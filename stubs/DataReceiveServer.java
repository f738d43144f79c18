// Stand-in for the data receive server (a PHP service that can't be had here), for
// zjg.health.web.DataReceiveTest. It checks the partner and sign headers of each request the way
// DataReceiveTest signs a body: MD5 of the partner key followed by the body, lowercase hex.
// Start: java stubs/DataReceiveServer.java [port, default 80] [partner key] [partner id]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DataReceiveServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        String partnerKey = args.length > 1 ? args[1] : "YOUR_PARTNER_KEY";
        String partnerId = args.length > 2 ? args[2] : "YOUR_PARTNER_ID";
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/zjgHealth/data/digital_hos/batch_receive/index.php", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String partner = exchange.getRequestHeaders().getFirst("partner");
            String sign = exchange.getRequestHeaders().getFirst("sign");
            if (!partnerId.equals(partner)) {
                answer(exchange, 403, "unknown partner: " + partner);
            } else if (!md5(partnerKey, body).equals(sign)) {
                answer(exchange, 403, "sign does not match the body");
            } else {
                answer(exchange, 200, "received " + body.length + " bytes from partner " + partner);
            }
        });
        server.start();
        System.out.println("DataReceiveServer stand-in listening on localhost:" + port);
    }

    static String md5(String key, byte[] body) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md.digest(body)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
