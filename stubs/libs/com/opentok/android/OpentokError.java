// Stand-in for the OpenTok Android SDK's OpentokError (com.opentok.android). Written from its caller
// (Room).
package com.opentok.android;

public class OpentokError {
    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
