/*
 * Builds a padded TextView in code as the fragment's whole view, hidden until showSubscriberWidget
 * makes it visible. initSubscriberUI fills it with the name of the current participant read from
 * MainActivitynewTok.mRoom.
 */
package com.qualetec.android.opentokrtc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The bar over the participant's video: shows whom the user is seeing.
 */
public class SubscriberControlFragment extends Fragment {
    private TextView tvName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvName = new TextView(getActivity());
        tvName.setPadding(24, 16, 24, 16);
        tvName.setVisibility(View.GONE);
        return tvName;
    }

    public void showSubscriberWidget(boolean show) {
        // Calls made before onCreateView has created tvName do nothing, and no name is set while
        // the room has no current participant.
        if (tvName != null) {
            tvName.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void initSubscriberUI() {
        Participant participant = MainActivitynewTok.mRoom.getCurrentParticipant();
        if (tvName != null && participant != null) {
            tvName.setText(participant.getName());
        }
    }
}
