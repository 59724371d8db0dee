// Stand-in for the OpenTok Android SDK's Subscriber (com.opentok.android): the view of another
// client's stream. Written from its caller (com.qualetec.android.opentokrtc.Participant). Its view is
// an empty surface: no media is received.
package com.opentok.android;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

public class Subscriber {
    private final Stream stream;
    private final SurfaceView view;
    private boolean subscribeToVideo = true;

    public Subscriber(Context context, Stream stream) {
        this.stream = stream;
        this.view = new SurfaceView(context);
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return view;
    }

    public boolean getSubscribeToVideo() {
        return subscribeToVideo;
    }

    public void setSubscribeToVideo(boolean subscribeToVideo) {
        this.subscribeToVideo = subscribeToVideo;
    }
}
