/*
 * Shows a titleless, animated dialog where the user types an Aadhaar number. Done runs
 * checkValidation, and when it passes, the trimmed text goes to the AddAdharchardInterface
 * callback and the dialog closes. Cancel and back close it without calling the callback. The
 * callback comes in through the constructor, and onCreate calls init to bind the views after
 * setContentView.
 */
package com.cylanor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.AddAdharchardInterface;
import com.qualetec.R;

public class AddAadhaarCard extends Dialog {

    private Context context;
    private TextView tvAppointment, tvCancel, tvDone;
    private EditText evAddCardNumber;
    private AddAdharchardInterface lisner;

    public AddAadhaarCard(@NonNull Context context, AddAdharchardInterface lisner) {
        super(context);
        this.context = context;
        this.lisner = lisner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // The animation style is set on the window's attributes, which is why a missing window
            // is checked for first.
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        setContentView(R.layout.addadharcarddialog);
        init();

    }

    public void init() {

        Typeface font2 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        Typeface font3 = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");

        // These lookups need the layout set in onCreate; calling init earlier would leave every
        // view null.
        tvDone = (TextView) findViewById(R.id.tvDone);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvAppointment = (TextView) findViewById(R.id.tvAppointment);
        evAddCardNumber = (EditText) findViewById(R.id.evAddCardNumber);

        tvAppointment.setTypeface(font3);
        tvCancel.setTypeface(font3);
        tvDone.setTypeface(font3);

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the text only after validation passes, and it receives the
                // same trimmed text that was checked.
                if (checkValidation()) {
                    lisner.addAdhar(evAddCardNumber.getText().toString().trim());
                    dismiss();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns true only when the trimmed input has at least 12 characters, and every character
     * counts. So "1234 5678 9012" (14 with spaces) passes, while "1234 5678" (9) is refused with a
     * toast and keeps the dialog open.
     */
    private boolean checkValidation() {
        if (evAddCardNumber.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, "Please enter aadhaar number", Toast.LENGTH_SHORT).show();
            return false;
        } else if (evAddCardNumber.getText().toString().trim().length() < 12) {
            Toast.makeText(context, "Please enter valid aadhaar card number", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

}
