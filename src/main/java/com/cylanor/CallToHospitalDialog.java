/*
 * Wraps the given number in a small title-less dialog. onCreate prepares the window and layout,
 * then init styles the three text views and wires both buttons. Each button dismisses the dialog
 * first.
 */
package com.cylanor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualetec.R;

/**
 * Shows the hospital's phone number. Call places the call (the caller holds CALL_PHONE);
 * Cancel and Back close the dialog.
 */
public class CallToHospitalDialog extends Dialog {

    private Context context;
    private String phoneNumber;

    public CallToHospitalDialog(@NonNull Context context, String phoneNumber) {
        super(context);
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getWindow can be null, so the animation is set only when a window exists.
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        setContentView(R.layout.calltohospitaldialog);
        init();
    }

    public void init() {
        // Both fonts are read from the app's assets each time init runs. A missing asset file
        // makes createFromAsset throw.
        Typeface font2 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        Typeface font3 = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");

        TextView tvHospitalNumber = (TextView) findViewById(R.id.tvHospitalNumber);
        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        TextView tvCall = (TextView) findViewById(R.id.tvCall);
        tvHospitalNumber.setTypeface(font2);
        tvCancel.setTypeface(font3);
        tvCall.setTypeface(font3);
        // Displayed exactly as passed, and reused unchanged in the tel: URI below.
        tvHospitalNumber.setText(phoneNumber);

        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the call starts so the dialog is not left showing when the user
                // comes back.
                dismiss();
                // ACTION_CALL places the call directly, with no dial screen for the user to
                // confirm first.
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
