/*
 * Serves the URL's host, port and path, keeps each request body in lastRequest, and answers every
 * request with status 401 and REFUSED.
 */
package ocrservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the OCR service. The real one checks the app's appCode and sign, which the app holds
 * only as placeholders, so this one refuses every request, answering code and msg as the client
 * reads them. It listens at the host and port of the given URL.
 */
public class OcrServiceStandIn {

    public static final String REFUSED = "{\"code\":\"401\",\"msg\":\"appCode或签名校验失败\"}";

    /** The body of the last request, for the caller to look at. */
    public static volatile String lastRequest;

    public static HttpServer start(String url) throws IOException {
        URI uri = URI.create(url);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = REFUSED.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(401, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }
}
