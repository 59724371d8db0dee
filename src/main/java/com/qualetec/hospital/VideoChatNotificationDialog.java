/*
 * Shows an incoming video or chat call prompt. onCreate reads the tool, session ID, message and
 * title extras, and init fills in the texts and, when online, starts a repeating vibration and a
 * sound. Dismiss stops the ringing and finishes. Accept stops the ringing, checks camera, audio
 * and storage permissions one after another on API 23 and above, and once all are granted starts
 * the connecting activity with the tool and session ID. Ringing pauses in onUserLeaveHint and
 * resumes in onRestart, and onDestroy cancels the vibration and releases the player. If the system
 * reports that no rationale should be shown after a refusal, a dialog sends the user to settings.
 */
package com.qualetec.hospital;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetec.R;

public class VideoChatNotificationDialog extends AppCompatActivity {
    TextView tvDismiss, tvAccepted, tvMessage, tvHeaderTittel;
    Typeface typefaceRegular, typefacLighte, typefacBold;
    Intent intent;
    String ToolSelected;
    ConnectionDetector cn;
    MediaPlayer mPlayer;
    private Vibrator vib;
    /**
     * Records whether the sound was playing when the user left, so that onRestart restarts the
     * sound only in that case.
     */
    private boolean ringPaused;
    String SessionMatrixId;
    String Message, title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videochatnotificationdialogscreen);
        intent = getIntent();
        ToolSelected = intent.getStringExtra("selectedTool");
        SessionMatrixId = intent.getStringExtra("SessionMatrixId");
        Message = intent.getStringExtra("Message");
        title = intent.getStringExtra("title");
        init();

    }

    public void init() {
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        cn = new ConnectionDetector(VideoChatNotificationDialog.this);
        tvDismiss = (TextView) findViewById(R.id.tvDismiss);
        tvAccepted = (TextView) findViewById(R.id.tvAccepted);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvHeaderTittel = (TextView) findViewById(R.id.tvHeaderTittel);


          // The message and title are rendered as HTML; a null extra leaves the text from the
          // layout unchanged.
          if (Message!=null) {
              tvMessage.setText(Html.fromHtml(Message));
          }

        if (title!=null) {
            tvHeaderTittel.setText(Html.fromHtml(title));
        }

        // Ringing starts only when online. Otherwise vib and mPlayer stay null, and the stop calls
        // in the Accept and Dismiss handlers throw inside their try blocks, so those handlers
        // still go on.
        if (cn.isConnectingToInternet()) {
            try {
                vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // The patterned call that follows takes over from this one. The pattern waits 0
                // ms, vibrates 300, pauses 700, vibrates 300 and pauses 700. Repeat index 0 loops
                // it until cancel is called.
                vib.vibrate(4000);
                long[] pattern = {0, 300, 700, 300, 700};
                vib.vibrate(pattern, 0);
                // create returns a player that is already prepared, so start can follow at once;
                // looping is not set, so the sound plays through once.
                mPlayer = MediaPlayer.create(VideoChatNotificationDialog.this, R.raw.sound);
                mPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMyApplication.getInstance().trackEvent("video/chat call rejected", "click", "Video notification dialog ,call rejected");
                onBackPressed();
            }
        });
        tvAccepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    NewMyApplication.getInstance().trackEvent("video/chat call accepted", "click", "Video notification dialog ,call accepted");
                    // Ringing is stopped before any permission prompt or screen change. The player
                    // is stopped if it is still playing, then released.
                    if (vib.hasVibrator()) vib.cancel();
                    // The player is stopped only while it is playing, but it is always released.
                    // Setting it to null then makes onDestroy and onRestart skip it.
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                    mPlayer.release();
                    mPlayer = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The checks form a cascade. A missing camera permission requests all three
                // permissions under code 225. Camera granted but audio missing requests audio and
                // storage under 227. Only storage missing requests it under 228. When all are
                // granted, the call screen opens directly.
                if (cn.isConnectingToInternet()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(VideoChatNotificationDialog.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 225);
                        } else {

                            if (ContextCompat.checkSelfPermission(VideoChatNotificationDialog.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 227);
                            } else {

                                if (ContextCompat.checkSelfPermission(VideoChatNotificationDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 228);
                                } else {
                                    startVideoChatCallinActivty();
                                }
                            }
                        }
                    } else {
                        // permissions are granted at install time before API 23
                        startVideoChatCallinActivty();
                    }
                } else {
                    Toast.makeText(VideoChatNotificationDialog.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * The base class is not called here. Ringing is stopped and the activity finishes itself.
     */
    @Override
    public void onBackPressed() {
        try {
            if (vib.hasVibrator()) vib.cancel();
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (vib != null) vib.cancel();
        ringPaused = mPlayer != null && mPlayer.isPlaying();
        if (ringPaused) mPlayer.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Vibration resumes only while both objects exist. Accept and Dismiss null the player, so
        // after either one the ringing never comes back.
        if (vib != null && mPlayer != null) {
            vib.vibrate(new long[]{0, 300, 700, 300, 700}, 0);
            if (ringPaused) mPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (vib != null) vib.cancel();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The connecting activity receives the Notification flag with the tool and session ID, and
     * this prompt finishes so it does not stay behind it.
     */
    public void startVideoChatCallinActivty() {
        startActivity(new Intent(VideoChatNotificationDialog.this, NewConectingChatandVideo.class).putExtra("Notification", true).putExtra("selectedTool", ToolSelected).putExtra("SessionMatrixId", SessionMatrixId));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 225 asked for camera, audio and storage in that order, so results 0, 1 and 2 follow
        // that order. If all are granted, the call opens. If the system still allows a rationale
        // for all three, nothing happens and Accept can be tapped again. Any permission without a
        // rationale leads to the settings dialog.
        if (requestCode == 225) {

            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                startVideoChatCallinActivty();
            } else {
                // Permission Denied
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        } else {
                            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                            permissiondialog();
                        }
                    } else {
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        permissiondialog();
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            }
        }

        // Code 227 asked for audio and then storage, and it follows the same rule with two
        // results.
        if (requestCode == 227) {

            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startVideoChatCallinActivty();
            } else {
                // Permission Denied
                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    } else {
                        permissiondialog();
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            }
        }
        if (requestCode == 228) {

            // Code 228 asked for storage alone, so only the first result is checked.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVideoChatCallinActivty();
            } else {
                // Permission Denied
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            }
        }
    }

    /**
     * Builds a new dialog on every call, telling the user to allow the permissions in settings; OK
     * cancels it.
     */
    public void permissiondialog() {
        final Dialog dialogDelteLoc = new Dialog(VideoChatNotificationDialog.this);
        dialogDelteLoc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDelteLoc.setContentView(R.layout.layout_dialog_bell_thanks);

        TextView tvHead = (TextView) dialogDelteLoc.findViewById(R.id.tvHeading);
        tvHead.setText(Html.fromHtml("PLEASE NOTE"));
        tvHead.setTypeface(typefacBold);
        TextView textView2 = (TextView) dialogDelteLoc.findViewById(R.id.textView2);
        textView2.setTypeface(typefaceRegular);
        textView2.setText(" In order to use this feature, you must manually allow all app permissions. Go to Settings > App > Permissions > Allow.\nYou are required to do this because of the android version you are using.");
        TextView close = (TextView) dialogDelteLoc.findViewById(R.id.b_ok_thanks);
        close.setTypeface(typefacBold);
        close.setText(Html.fromHtml("OK"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelteLoc.cancel();
            }
        });
        dialogDelteLoc.show();
    }

}
