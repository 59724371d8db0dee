// Stand-in for the OpenTok Android SDK's Connection (com.opentok.android): one client's connection to
// a session, with the data its token carried. Written from its caller (Room).
package com.opentok.android;

public class Connection {
    private final String connectionId;
    private final String data;

    Connection(String connectionId, String data) {
        this.connectionId = connectionId;
        this.data = data;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getData() {
        return data;
    }
}
