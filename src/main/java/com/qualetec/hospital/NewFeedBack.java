package com.qualetec.hospital;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualetec.R;

/**
 * Feedback by e-mail: the subject and message typed here go to the user's mail app, addressed to
 * the hospital. Three buttons lead to the hospital's feedback forms (OPD, ward, questionnaire).
 */
public class NewFeedBack extends AppCompatActivity implements View.OnClickListener {

    static final String FEEDBACK_EMAIL = "feedback@hospital.example";

    Toolbar toolBar;
    EditText evSubject, evMessage;
    ConnectionDetector cn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfeedback);
        cn = new ConnectionDetector(this);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Feedback");
        }
        evSubject = (EditText) findViewById(R.id.evSubject);
        evMessage = (EditText) findViewById(R.id.evMessage);
        ((Button) findViewById(R.id.btnSendFeedback)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnOpdFeedback)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnWardFeedback)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnHospitalFeedback)).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewFeedBack  screen");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendFeedback:
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
                intent.putExtra(Intent.EXTRA_SUBJECT, evSubject.getText().toString().trim());
                intent.putExtra(Intent.EXTRA_TEXT, evMessage.getText().toString().trim());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No e-mail app found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnOpdFeedback:
                startActivity(new Intent(this, newFeedBackMainOpd.class));
                break;
            case R.id.btnWardFeedback:
                startActivity(new Intent(this, Orgfeedbacknew.class));
                break;
            case R.id.btnHospitalFeedback:
                startActivity(new Intent(this, OrgFeedbackScreen.class));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
