/*
 * Builds a single text view in code that stays hidden until showPublisherWidget(true). A tap flips
 * the room publisher's audio, then the label is redrawn through initPublisherUI. All access to the
 * publisher goes through the static mRoom of MainActivitynewTok.
 */
package com.qualetec.android.opentokrtc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opentok.android.Publisher;

/**
 * The bar over the user's own video: mutes and unmutes the published audio.
 */
public class PublisherControlFragment extends Fragment {
    private TextView tvMute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvMute = new TextView(getActivity());
        // Padding values are raw pixels, not dp.
        tvMute.setPadding(24, 16, 24, 16);
        tvMute.setVisibility(View.GONE);
        tvMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Publisher publisher = MainActivitynewTok.mRoom.getPublisher();
                // Before the room has a publisher, a tap does nothing.
                if (publisher != null) {
                    publisher.setPublishAudio(!publisher.getPublishAudio());
                    initPublisherUI();
                }
            }
        });
        return tvMute;
    }

    public void showPublisherWidget(boolean show) {
        // Calls made before onCreateView has built the view are ignored.
        if (tvMute != null) {
            tvMute.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void initPublisherUI() {
        // MainActivitynewTok.mRoom must already be set when this runs.
        Publisher publisher = MainActivitynewTok.mRoom.getPublisher();
        if (tvMute != null) {
            // The label names the action a tap would take: "Unmute" while audio is off, and "Mute"
            // otherwise, including when there is no publisher.
            tvMute.setText(publisher != null && !publisher.getPublishAudio() ? "Unmute" : "Mute");
        }
    }
}
