// Stand-in for the log server behind Constants.LOG_URL: records each POST (path, sppid header, JSON body) and
// answers {"code":0}. It listens on a free port of this machine's loopback address.
package logserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LogServer {

    public static final class Received {
        public final String path;
        public final String sppid;
        public final String body;

        Received(String path, String sppid, String body) {
            this.path = path;
            this.sppid = sppid;
            this.body = body;
        }

        @Override
        public String toString() {
            return "POST " + path + " sppid=" + sppid + " " + body;
        }
    }

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();

    public LogServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // Handler threads add under this lock and call notifyAll, so a waiting await wakes
                // as soon as a post arrives.
                synchronized (received) {
                    received.add(new Received(exchange.getRequestURI().getPath(),
                            exchange.getRequestHeaders().getFirst("sppid"), body));
                    received.notifyAll();
                }
            }
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    /** The base url to put in Constants.LOG_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What was received so far, after waiting up to timeoutMillis for at least count posts. */
    public List<Received> await(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (received.size() < count && System.currentTimeMillis() < end) {
                // Gives back fewer than count items once the deadline passes; the minimum of 1
                // keeps wait from getting 0, which waits forever.
                received.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
