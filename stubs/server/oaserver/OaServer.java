/*
 * Stand-in for the organisation's OA server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver, on 127.0.0.1, answering the paths the app calls from the state it holds
 * (OaState, seeded from oa-seed.json beside it). Each area of the app has its routes in a class of its own.
 * The IM stand-in (ImServer) starts and stops with it, on a port of its own that the login reply names.
 */
package oaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class OaServer {
    /**
     * One path's answer, made from the request and the server's state.
     */
    public interface Route {
        void handle(OaExchange exchange) throws IOException;
    }

    private final OaState state;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;
    private ImServer im;

    public OaServer(OaState state) {
        this.state = state;
        LoginRoutes.register(this);
        UpdateRoutes.register(this);
        ContactRoutes.register(this);
        PasswordRoutes.register(this);
        MeetingRoutes.register(this);
        GroupRoutes.register(this);
        DiaryRoutes.register(this);
        ProfileRoutes.register(this);
        DeviceRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * A route for one value of the "action" parameter of a path that serves several.
     */
    public void action(String path, String action, Route route) {
        routes.put(path + "#" + action, route);
    }

    public OaState state() {
        return state;
    }

    public ImServer im() {
        return im;
    }

    /**
     * Starts on 127.0.0.1 at the given port (0 takes a free one), and the IM stand-in on a free port.
     */
    public OaServer start(int port) throws IOException {
        im = new ImServer(state).start(0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The address as the app's server setting takes it.
     */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        try {
            im.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void dispatch(HttpExchange http) throws IOException {
        OaExchange exchange = new OaExchange(http);
        try {
            Route route = routes.get(http.getRequestURI().getPath() + "#" + exchange.param("action"));
            if (route == null) {
                route = routes.get(http.getRequestURI().getPath());
            }
            if (route == null) {
                route = state.fileRoute(http.getRequestURI().getPath());
            }
            if (route == null) {
                exchange.send(404, "text/plain", "not found".getBytes());
            } else {
                synchronized (state) {
                    route.handle(exchange);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.send(500, "text/plain", String.valueOf(e).getBytes());
        } finally {
            http.close();
        }
    }

    /**
     * Starts the stand-in from the command line: java oaserver.OaServer [port]
     */
    public static void main(String[] args) throws IOException {
        OaServer server = new OaServer(OaState.seeded()).start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("OA server stand-in at " + server.address() + ", IM stand-in on port " + server.im().port());
    }
}
