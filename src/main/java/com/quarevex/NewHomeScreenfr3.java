/*
 * Shows one home-screen page from the newhomescreenimage4 layout. Roboto Light is applied to
 * tvEprescription and Roboto Regular to tvdescription, with both fonts loaded from the app's
 * assets.
 */
package com.quarevex;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetec.R;

public class NewHomeScreenfr3 extends Fragment {

    Typeface typefaceRegular, typefacLighte;
    TextView tvEprescription, tvdescription;

    View view = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens only while the view field is null, so a repeated onCreateView reuses
        // the first view. The fonts and text views are set up again on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.newhomescreenimage4, container, false);
        }
        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");

        tvEprescription = (TextView)view.findViewById(R.id.tvEprescription);
        tvEprescription.setTypeface(typefacLighte);

        tvdescription = (TextView)view.findViewById(R.id.tvdescription);
        tvdescription.setTypeface(typefaceRegular);





        return view;
    }



}
