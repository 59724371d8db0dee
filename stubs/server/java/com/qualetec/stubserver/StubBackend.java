package com.qualetec.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's REST backend (every /api/ path on every host name the app calls), its
 * image hosts and its web pages: one in-process server on the JDK's com.sun.net.httpserver, HTTPS on
 * port 443 and HTTP on port 80 of the address the hosts file gives api.clinic.example, with the
 * Pusher replacement beside it. Answers come from {@link State}, loaded from stubs/server/data.json.
 *
 * One server per JVM: Robolectric may load this class once per sandbox, so the running server is
 * kept in System.getProperties() under "stub.backend" as a Function of text commands (JDK types
 * only), which every sandbox can call. Commands: reset, state, online {doctorId} {status},
 * issue {userId} (0 = a device token), stop, start.
 */
public class StubBackend implements HttpHandler {

    private static final String KEY = "stub.backend";

    /** Each area answers its own paths and returns null for the others; a new path goes into its area. */
    interface Area {
        Call.Reply answer(Call c) throws Exception;
    }

    private final State state = new State();
    private final Area[] areas = {new Accounts(), new Profile(), new Doctors(), new Appointments(), new Reports(),
            new Prescriptions(), new Wallet(), new Blog(), new Feedback(), new Pages(), new Chat()};
    private final InetAddress address;
    private HttpsServer https;
    private HttpServer http;
    private final PusherServer pusher;

    /** Starts the servers once per JVM and returns their command function. */
    @SuppressWarnings("unchecked")
    public static Function<String, String> start() {
        synchronized (System.getProperties()) {
            Object running = System.getProperties().get(KEY);
            if (running == null) {
                try {
                    final StubBackend b = new StubBackend();
                    running = new Function<String, String>() {
                        @Override
                        public String apply(String command) {
                            return b.command(command);
                        }
                    };
                    System.getProperties().put(KEY, running);
                } catch (Exception e) {
                    throw new IllegalStateException("the replacement backend did not start", e);
                }
            }
            return (Function<String, String>) running;
        }
    }

    private StubBackend() throws Exception {
        address = InetAddress.getByName("api.clinic.example");
        pusher = new PusherServer(InetAddress.getByName("ws.pusherapp.com"), sslContext());
        state.setListener(pusher);
        listen();
        pusher.startAndWait();
    }

    private void listen() throws Exception {
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this);
        https.setExecutor(pool());
        https.start();
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/", this);
        http.setExecutor(pool());
        http.start();
    }

    private String command(String command) {
        String[] w = command.trim().split("\\s+");
        try {
            if (w[0].equals("reset")) {
                state.reset();
            } else if (w[0].equals("state")) {
                synchronized (state) {
                    return state.root().toString();
                }
            } else if (w[0].equals("online")) {
                state.setOnlineStatus(Integer.parseInt(w[1]), w[2]);
            } else if (w[0].equals("issue")) {
                synchronized (state) {
                    return state.issue(Integer.parseInt(w[1]));
                }
            } else if (w[0].equals("stop")) {
                https.stop(0);
                http.stop(0);
            } else if (w[0].equals("start")) {
                listen();
            } else {
                throw new IllegalArgumentException("unknown command " + command);
            }
            return "ok";
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) {
        Call.Reply reply;
        try {
            Call c = new Call(ex, state);
            synchronized (state) {
                reply = answer(c);
            }
        } catch (Call.Refused r) {
            reply = Call.error(r.status, r.getMessage());
        } catch (Throwable e) {
            e.printStackTrace(System.out);
            reply = Call.error(500, "An error has occurred: " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply.bytes);
            out.close();
        } catch (Exception e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Call.Reply answer(Call c) throws Exception {
        if (c.token() != null && !state.tokens().has(c.token()))
            return Call.error(401, "Authorization has been denied for this request.");
        for (Area a : areas) {
            Call.Reply r = a.answer(c);
            if (r != null) return r;
        }
        return Call.error(404, "No HTTP resource was found that matches the request URI '" + c.action + "'.");
    }

    static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }
    };

    private static ExecutorService pool() {
        return Executors.newCachedThreadPool(DAEMON);
    }

    /**
     * The server-side TLS context from the build's key pair (fake.keystore). Robolectric puts
     * Conscrypt first among the providers, and SunJSSE's server side then fails for good; so SunJSSE
     * is initialised once with Conscrypt taken out (notes/routing.md §4, fix 1).
     */
    static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("fake.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("fake.keystore", "target/fake-tls/server.p12"));
        try {
            ks.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        synchronized (Security.class) {
            Provider[] providers = Security.getProviders();
            int pos = 0;
            for (int i = 0; i < providers.length; i++) if (providers[i].getName().equals("Conscrypt")) pos = i + 1;
            Provider conscrypt = Security.getProvider("Conscrypt");
            if (conscrypt != null) Security.removeProvider("Conscrypt");
            try {
                SSLContext warm = SSLContext.getInstance("TLS", "SunJSSE");
                warm.init(null, null, null);
                warm.createSSLEngine();
            } finally {
                if (conscrypt != null) Security.insertProviderAt(conscrypt, pos);
            }
        }
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
