// Stand-in for the OpenTok Android SDK's Stream (com.opentok.android): what a publisher sends into a
// session, as others see it. Written from its callers (Room, Participant).
package com.opentok.android;

public class Stream {
    private final Connection connection;
    private final String name;

    Stream(Connection connection, String name) {
        this.connection = connection;
        this.name = name;
    }

    public Connection getConnection() {
        return connection;
    }

    public String getName() {
        return name;
    }

    // a stand-in publisher always sends video
    public boolean hasVideo() {
        return true;
    }
}
