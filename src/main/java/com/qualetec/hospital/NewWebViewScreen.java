/*
 * Shows the web page whose address arrives in the "UrlShow" extra, in a WebView with JavaScript
 * enabled. On each resume it logs a screen view through NewMyApplication when a connection is
 * present and shows a "No Internet Connection" toast when it is not.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetec.R;

public class NewWebViewScreen extends AppCompatActivity {
    ConnectionDetector cn;
    Context context = this;
    TextView txt_expertname_in_header;
    Typeface typefaceRegular ;
    boolean flag = false;
    Intent intent;
    ImageView ivexpert_profile_header_back;
    String  RequiredCharge;
    WebView webviewCcavanue;
    String urlGet;
    private ProgressDialog dialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newwebviewscreen);
        cn = new ConnectionDetector(NewWebViewScreen.this);
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        txt_expertname_in_header = (TextView)findViewById(R.id.txt_expertname_in_header);
        txt_expertname_in_header.setTypeface(typefaceRegular);

         intent = getIntent();
            ivexpert_profile_header_back =(ImageView) findViewById(R.id.ivexpert_profile_header_back);
            urlGet=intent.getStringExtra("UrlShow");
            webviewCcavanue=(WebView) findViewById(R.id.webviewCcavanue);
            webviewCcavanue.getSettings().setJavaScriptEnabled(true);
            // The page loads straight away in onCreate, and connectivity is not checked before it.
            webviewCcavanue.loadUrl(urlGet);
        }


    @Override
    protected void onResume() {
        // The connectivity check only decides between analytics tracking and the toast; it does
        // not reload or block the page.
        if (cn.isConnectingToInternet())
        {
            NewMyApplication.getInstance().trackScreenView("NewWebViewScreen  screen");
        }
        else
        {
            Toast.makeText(NewWebViewScreen.this, "No Internet Connection",Toast.LENGTH_SHORT).show();

        }

        super.onResume();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



}
