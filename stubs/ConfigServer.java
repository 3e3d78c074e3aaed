/*
 * Stand-in for the bidding config server, which can't be reached from here.
 * Run: java stubs/ConfigServer.java PORT DIR
 * GET /v1/getFlags?name=N on 127.0.0.1 answers the config in DIR/N.json, or a non-zero code.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/v1/getFlags", exchange -> {
            String name = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("name=")) {
                    name = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                }
            }
            Path file = dir.resolve(name + ".json");
            String body = Files.isRegularFile(file)
                    ? "{\"code\":0,\"data\":{\"features\":{\"" + name + "\":{\"config\":" + Files.readString(file) + "}}}}"
                    : "{\"code\":1,\"message\":\"no config named " + name + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("Config server on http://127.0.0.1:" + args[0] + "/v1/getFlags, configs from " + dir);
    }
}
