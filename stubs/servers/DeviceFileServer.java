/*
 * Stand-in for an HTTP measuring device (Weilun refraction CSV, Zeiss biometry JSON). Run with the
 * JDK alone:
 *
 *   java stubs/servers/DeviceFileServer.java <port> <file> [contentType]
 *
 * Listens on 127.0.0.1:<port> and answers every GET, whatever its path, with the file's current
 * bytes (read again on each request). contentType defaults by extension: .json application/json,
 * .csv text/csv, .txt text/plain, else application/octet-stream. Other methods -> 405; a missing
 * file -> 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DeviceFileServer {
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java DeviceFileServer.java <port> <file> [contentType]");
            System.exit(2);
        }
        Path file = Paths.get(args[1]);
        String contentType = args.length > 2 ? args[2] : byExtension(file.getFileName().toString());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        http.createContext("/", ex -> serve(ex, file, contentType));
        http.start();
        System.out.println("DeviceFileServer on 127.0.0.1:" + args[0] + " serving " + file.toAbsolutePath() + " as " + contentType);
    }

    static void serve(HttpExchange ex, Path file, String contentType) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain; charset=utf-8", "GET only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", ("No file " + file).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType, Files.readAllBytes(file));
    }

    static String byExtension(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        if (n.endsWith(".csv")) {
            return "text/csv; charset=utf-8";
        }
        if (n.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
