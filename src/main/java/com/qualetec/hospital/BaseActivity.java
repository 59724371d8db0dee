package com.qualetec.hospital;

import android.support.v7.app.AppCompatActivity;

/**
 * The activity the home screen (MainPageQualeTec) is built on.
 */
public class BaseActivity extends AppCompatActivity {
}
