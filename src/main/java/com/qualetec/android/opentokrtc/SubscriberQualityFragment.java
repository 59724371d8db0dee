/*
 * Supplies a fixed poor-network notice as a padded TextView built in code. It starts hidden, and
 * only showSubscriberWidget switches it between VISIBLE and GONE.
 */
package com.qualetec.android.opentokrtc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The warning shown over the participant's video while the connection is too poor for video.
 */
public class SubscriberQualityFragment extends Fragment {
    private TextView tvQuality;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvQuality = new TextView(getActivity());
        tvQuality.setText("Poor network: video paused");
        tvQuality.setPadding(24, 16, 24, 16);
        tvQuality.setVisibility(View.GONE);
        return tvQuality;
    }

    public void showSubscriberWidget(boolean show) {
        // Calls made before onCreateView has created the view are ignored rather than failing.
        if (tvQuality != null) {
            tvQuality.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
