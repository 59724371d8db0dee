// Stand-in for the OpenTok Android SDK's Session (com.opentok.android; the video/chat media service),
// whose native core no registry serves. Written from its caller (com.qualetec.android.opentokrtc.Room).
// No media flows: sessions of one process that share a session id meet in a process-wide registry,
// and connection, stream and signal events travel between them on the main looper.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class Session {
    // connected sessions by session id
    private static final HashMap<String, ArrayList<Session>> connected = new HashMap<String, ArrayList<Session>>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String sessionId;
    private Connection connection;
    private Stream stream;

    public Session(Context context, String apiKey, String sessionId) {
        this.sessionId = sessionId;
    }

    public void connect(String token) {
        connection = new Connection(UUID.randomUUID().toString(), connectionData(token));
        ArrayList<Session> others = connectedSessions();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onConnected();
            }
        });
        // streams already published in the session reach the newcomer
        for (Session other : others) {
            if (other.stream != null) {
                postStreamReceived(this, other.stream);
            }
        }
        others.add(this);
    }

    public void disconnect() {
        if (connection == null) {
            return;
        }
        final Connection gone = connection;
        final Stream dropped = stream;
        ArrayList<Session> sessions = connectedSessions();
        sessions.remove(this);
        connection = null;
        stream = null;
        for (final Session other : sessions) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (dropped != null) {
                        other.onStreamDropped(dropped);
                    }
                    other.onConnectionDestroyed(gone);
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDisconnected();
            }
        });
    }

    public void publish(Publisher publisher) {
        stream = new Stream(connection, publisher.getName());
        for (Session other : connectedSessions()) {
            if (other != this) {
                postStreamReceived(other, stream);
            }
        }
    }

    public void subscribe(Subscriber subscriber) {
        // the subscriber's view is all there is to attach: no media reaches it
    }

    // delivered to every connection of the session, the sender's own included
    public void sendSignal(final String type, final String data) {
        if (connection == null) {
            postError(new OpentokError("Session is not connected"));
            return;
        }
        final Connection from = connection;
        for (final Session session : connectedSessions()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    session.onSignalReceived(type, data, from);
                }
            });
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    protected void onConnected() {
    }

    protected void onDisconnected() {
    }

    protected void onStreamReceived(Stream stream) {
    }

    protected void onStreamDropped(Stream stream) {
    }

    protected void onConnectionDestroyed(Connection connection) {
    }

    protected void onSignalReceived(String type, String data, Connection connection) {
    }

    protected void onArchiveStarted(String id, String name) {
    }

    protected void onArchiveStopped(String id) {
    }

    protected void onError(OpentokError error) {
    }

    private ArrayList<Session> connectedSessions() {
        ArrayList<Session> sessions = connected.get(sessionId);
        if (sessions == null) {
            sessions = new ArrayList<Session>();
            connected.put(sessionId, sessions);
        }
        return sessions;
    }

    private void postStreamReceived(final Session to, final Stream stream) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                to.onStreamReceived(stream);
            }
        });
    }

    private void postError(final OpentokError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onError(error);
            }
        });
    }

    // the data the token's issuer gave the connection: the token's connection_data parameter
    // (token as a form-encoded string, value URL-encoded), or null when it has none
    private static String connectionData(String token) {
        if (token == null) {
            return null;
        }
        for (String pair : token.split("&")) {
            if (pair.startsWith("connection_data=")) {
                try {
                    return java.net.URLDecoder.decode(pair.substring("connection_data=".length()), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
