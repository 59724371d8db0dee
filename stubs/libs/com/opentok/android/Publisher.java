// Stand-in for the OpenTok Android SDK's Publisher (com.opentok.android; the camera and microphone
// side of a session). Written from its callers (Room, CallReciever). Its view is an empty surface:
// no camera is opened.
package com.opentok.android;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

public class Publisher {
    private final SurfaceView view;
    private String name;
    private boolean publishAudio = true;

    public Publisher(Context context, String name) {
        this.view = new SurfaceView(context);
        this.name = name;
    }

    String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // the styles only tell a renderer how to scale the video, and the stand-in renders none
    public void setStyle(String key, String value) {
    }

    public View getView() {
        return view;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }
}
