package com.qualetec.stubserver;

import com.pusher.java_websocket.SSLSocketChannel2;
import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.DefaultSSLWebSocketServerFactory;
import com.pusher.java_websocket.server.WebSocketServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.channels.ByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * Stands in for the hosted Pusher service the app's pusher-java-client connects to by default
 * (wss://ws.pusherapp.com:443): Pusher protocol 5 over java-websocket's SSL server on the hosts
 * file's address for ws.pusherapp.com. It answers connect (connection_established), subscribe
 * (subscription_succeeded) and ping (pong), and when the backend changes a doctor's online status it
 * publishes updateOnlineExperts on onlineExpertsStatusChannel with the URL-encoded JSON the app reads.
 */
class PusherServer implements State.StatusListener {

    static final String CHANNEL = "onlineExpertsStatusChannel";
    private final InetSocketAddress address;
    private final SSLContext ssl;
    private final Map<WebSocket, Set<String>> subscriptions = Collections.synchronizedMap(new HashMap<WebSocket, Set<String>>());
    private final AtomicInteger sockets = new AtomicInteger();
    private volatile boolean bindFailed;

    PusherServer(InetAddress host, SSLContext ssl) {
        this.address = new InetSocketAddress(host, 443);
        this.ssl = ssl;
    }

    /** Starts the server and waits until it listens (readiness by a failing bind, never a probe connect). */
    void startAndWait() throws Exception {
        for (int attempt = 0; attempt < 5; attempt++) {
            bindFailed = false;
            server().start();
            for (int i = 0; i < 200 && !bindFailed; i++) {
                Thread.sleep(10);
                ServerSocket probe = new ServerSocket();
                try {
                    probe.bind(address);
                } catch (BindException listening) {
                    return;
                } finally {
                    probe.close();
                }
            }
        }
        throw new IllegalStateException("the Pusher replacement could not listen on " + address);
    }

    private WebSocketServer server() {
        WebSocketServer server = new WebSocketServer(address) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                subscriptions.put(conn, new HashSet<String>());
                String socketId = sockets.incrementAndGet() + "." + System.identityHashCode(conn);
                send(conn, "pusher:connection_established", null,
                        Call.obj("socket_id", socketId, "activity_timeout", 120).toString());
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                try {
                    JSONObject m = new JSONObject(message);
                    String event = m.optString("event");
                    if (event.equals("pusher:subscribe")) {
                        String channel = m.optJSONObject("data").optString("channel");
                        Set<String> channels = subscriptions.get(conn);
                        if (channels != null) channels.add(channel);
                        send(conn, "pusher_internal:subscription_succeeded", channel, "{}");
                    } else if (event.equals("pusher:unsubscribe")) {
                        Set<String> channels = subscriptions.get(conn);
                        if (channels != null) channels.remove(m.optJSONObject("data").optString("channel"));
                    } else if (event.equals("pusher:ping")) {
                        send(conn, "pusher:pong", null, "{}");
                    }
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                subscriptions.remove(conn);
            }

            @Override
            public void onError(WebSocket conn, Exception e) {
                if (conn == null && e instanceof BindException) bindFailed = true;
                else if (conn == null) e.printStackTrace(System.out);
            }
        };
        // One executor per connection (the stock factory shares one and shuts it down when the first
        // connection closes) and TLS 1.2 only (1.3 hangs now and then with this server): routing.md §8.
        server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl) {
            @Override
            public ByteChannel wrapChannel(SocketChannel channel, SelectionKey key) throws IOException {
                SSLEngine e = sslcontext.createSSLEngine();
                e.setUseClientMode(false);
                e.setEnabledProtocols(new String[]{"TLSv1.2"});
                return new SSLSocketChannel2(channel, e, Executors.newSingleThreadExecutor(StubBackend.DAEMON), key);
            }
        });
        return server;
    }

    private static void send(WebSocket conn, String event, String channel, String data) {
        JSONObject o = Call.obj("event", event, "data", data);
        if (channel != null) State.put(o, "channel", channel);
        conn.send(o.toString());
    }

    /**
     * Publishes the statuses of every doctor not Offline (the app takes a doctor missing from the
     * list as Offline) to every connection subscribed to the status channel.
     */
    @Override
    public void statusChanged(JSONArray doctors) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < doctors.length(); i++) {
            JSONObject doctor = doctors.optJSONObject(i);
            if (!"Offline".equals(doctor.optString("OnlineStatus")))
                list.put(Call.obj("ChatConnectionId", doctor.optString("ChatConnectionId"),
                        "Status", doctor.optString("OnlineStatus"), "IvrLogin", doctor.optBoolean("IvrLoginStatus")));
        }
        String payload;
        try {
            payload = URLEncoder.encode(Call.obj("expertConnectionStatusList", list).toString(), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        synchronized (subscriptions) {
            for (Map.Entry<WebSocket, Set<String>> e : subscriptions.entrySet())
                if (e.getValue().contains(CHANNEL)) send(e.getKey(), "updateOnlineExperts", CHANNEL, payload);
        }
    }
}
