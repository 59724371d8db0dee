/*
 * Runs a consultation. onCreate reads the room's ids from the intent, loads the stored chat
 * history for this user and doctor, and connects a Room. The public Add*, status and view methods
 * are the hooks that Room and ChatViewAdaptor call to add rows and update the video area. Rows
 * past historyCount belong to this session and are written to the database when the screen is
 * destroyed. mIsBound marks when the camera, the picker or a file viewer started from here is in
 * front, so the pause and resume hooks leave the room running. Ending passes through a static
 * once-only flag, disconnects, tells the server and then finishes the screen.
 */
package com.qualetec.android.opentokrtc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ChatViewAdaptor;
import com.bean.VideoChatBean;
import com.qualetec.R;
import com.qualetec.hospital.DatabaseHandler;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.Preferences;
import com.service.ServiceProcessor;
import com.sytetix.lib.utility.CommenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The consultation screen: joins the room's OpenTok session through Room, shows the doctor's video
 * and the user's preview (video mode), and the chat, whose text travels as Room signals and whose
 * files go through ChatViewAdaptor's upload. Leaving ends the room on the server.
 */
public class MainActivitynewTok extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so the control fragments can reach it as MainActivitynewTok.mRoom. It is null until
     * onCreate builds it, and each new instance replaces it.
     */
    public static Room mRoom;
    /**
     * Static so the static setTimer can update it without an activity reference. It holds the view
     * of the most recently created instance.
     */
    private static TextView tvTimer;
    /**
     * Distinguish the camera result from the file-picker result in onActivityResult.
     */
    private int REQUEST_CAMERA = 300, SELECT_FILE = 301;
    public PublisherControlFragment mPublisherFragment;
    public SubscriberControlFragment mSubscriberFragment;
    public SubscriberQualityFragment mSubscriberQualityFragment;
    TextView tvDoctorName, tvArchiving, tvAudioOnly, tvEndCall, tvSend, tvAttach;
    ImageView imgvLeftArrow, imgvRightArrow;
    View loadingSub, loadingUser;
    ViewPager pagerSubscribers;
    ViewGroup publisherView;
    RecyclerView rclvChat;
    EditText evMessage;
    ProgressDialog connectingDialog;
    /**
     * The first historyCount entries come from the database; later entries are added during this
     * session.
     */
    ArrayList<VideoChatBean> chatList;
    ChatViewAdaptor chatViewAdaptor;
    DatabaseHandler db;
    /**
     * timeStamp is the file name the camera was told to write to, and it must survive a recreation
     * that happens while the camera is in front.
     */
    String userId, doctorId, chatFolder, timeStamp;
    /**
     * Boundary between stored history and this session's rows, used by onDestroy.
     */
    int historyCount;
    // Set while a file viewer opened from the chat is in front, so the video keeps running.
    boolean mIsBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored so that a photo taken while the activity was recreated can still be found in
        // onActivityResult.
        if (savedInstanceState != null) {
            timeStamp = savedInstanceState.getString("timeStamp");
        }
        setContentView(R.layout.activity_main_newtok);
        Intent intent = getIntent();
        userId = intent.getStringExtra("UserId");
        doctorId = intent.getStringExtra("DoctorId");

        tvTimer = (TextView) findViewById(R.id.tvTimer);
        // Initial label from the session length in minutes, 0 if the extra is missing. setTimer
        // later overwrites it.
        tvTimer.setText(intent.getIntExtra("MaxSessionTime", 0) + " min");
        ((TextView) findViewById(R.id.tvTitle)).setText(intent.getStringExtra("DoctorName"));
        tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
        tvArchiving = (TextView) findViewById(R.id.tvArchiving);
        tvAudioOnly = (TextView) findViewById(R.id.tvAudioOnly);
        tvEndCall = (TextView) findViewById(R.id.tvEndCall);
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvAttach = (TextView) findViewById(R.id.tvAttach);
        imgvLeftArrow = (ImageView) findViewById(R.id.imgvLeftArrow);
        imgvRightArrow = (ImageView) findViewById(R.id.imgvRightArrow);
        loadingSub = findViewById(R.id.loadingSub);
        loadingUser = findViewById(R.id.loadingUser);
        pagerSubscribers = (ViewPager) findViewById(R.id.pagerSubscribers);
        publisherView = (ViewGroup) findViewById(R.id.publisherview);
        evMessage = (EditText) findViewById(R.id.evMessage);
        tvEndCall.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvAttach.setOnClickListener(this);
        imgvLeftArrow.setOnClickListener(this);
        imgvRightArrow.setOnClickListener(this);
        // Chat-only rooms have no video area.
        findViewById(R.id.relVideo).setVisibility(CommenUtil.Video ? View.VISIBLE : View.GONE);

        mPublisherFragment = new PublisherControlFragment();
        mSubscriberFragment = new SubscriberControlFragment();
        mSubscriberQualityFragment = new SubscriberQualityFragment();
        // commitNow attaches the three control fragments synchronously, so their views exist
        // before the room connects below.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_pub_container, mPublisherFragment)
                .add(R.id.fragment_sub_container, mSubscriberFragment)
                .add(R.id.fragment_sub_quality_container, mSubscriberQualityFragment)
                .commitNow();

        // The chat folder is named after the package, under external storage. mkdirs returns false
        // when the folder already exists, and that result is ignored.
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName());
        folder.mkdirs();
        chatFolder = folder.getPath();
        db = new DatabaseHandler(this);
        // History is loaded for this user and doctor pair only.
        chatList = db.getChatHistory(userId, doctorId);
        historyCount = chatList.size();
        rclvChat = (RecyclerView) findViewById(R.id.rclvChat);
        rclvChat.setLayoutManager(new LinearLayoutManager(this));
        chatViewAdaptor = new ChatViewAdaptor(this, chatList);
        rclvChat.setAdapter(chatViewAdaptor);

        evMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The doctor is told once, when the user starts a message.
                if (s.length() == 0 && after > 0 && mRoom != null) {
                    mRoom.sendQualeTecUserTypingMessage();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Non-cancellable, so the user cannot dismiss it. It stays up until dialogClose is called.
        connectingDialog = new ProgressDialog(this);
        connectingDialog.setMessage("Connecting...");
        connectingDialog.setCancelable(false);
        connectingDialog.show();
        // Session id, token and API key come from the launching intent; a missing extra arrives as
        // null.
        mRoom = new Room(this, CommenUtil.UserName, intent.getStringExtra("SessionId"), intent.getStringExtra("Token"),
                intent.getStringExtra("ApiKey"), CommenUtil.UserName);
        mRoom.setParticipantsViewContainer(pagerSubscribers, null);
        mRoom.setPreviewView(publisherView);
        // Connects only after the container and preview views are assigned, so the room has
        // somewhere to place video.
        mRoom.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewMyApplication.getInstance().trackScreenView("MainActivitynewTok  screen");
        // When returning from an activity opened here, the room was not paused, so it is not
        // resumed either. The flag is then cleared, so the next ordinary pause pauses the room.
        if (!mIsBound) {
            mRoom.onResume();
        }
        mIsBound = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the room only when the user left the screen by other means than an activity
        // opened from here.
        if (!mIsBound) {
            mRoom.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved for the restore step in onCreate.
        outState.putString("timeStamp", timeStamp);
    }

    @Override
    protected void onDestroy() {
        // This session's rows join the history of this user and doctor.
        for (int i = historyCount; i < chatList.size(); i++) {
            chatList.get(i).setImageArray(null);
            db.insertChatMessage(chatList.get(i));
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The negative button has no listener, so Cancel just closes the dialog and the call goes
        // on.
        new AlertDialog.Builder(this).setMessage("End the consultation?")
                .setPositiveButton("End", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EndRoomServiceCall();
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvEndCall:
                // The end button goes through the same confirmation as Back.
                onBackPressed();
                break;
            case R.id.tvSend:
                // Trimmed, so a message of only spaces is ignored.
                String message = evMessage.getText().toString().trim();
                if (!message.isEmpty()) {
                    // The session echoes the signal back, and Room then adds the user's row.
                    mRoom.sendQualeTecChatMessage(message);
                    // The field is cleared right away; the row appears only when the signal comes
                    // back.
                    evMessage.setText("");
                }
                break;
            case R.id.tvAttach:
                chooseFile();
                break;
            case R.id.imgvLeftArrow:
                // ViewPager clamps out-of-range indexes, so pressing an arrow at either end leaves
                // the page unchanged.
                pagerSubscribers.setCurrentItem(pagerSubscribers.getCurrentItem() - 1);
                break;
            case R.id.imgvRightArrow:
                pagerSubscribers.setCurrentItem(pagerSubscribers.getCurrentItem() + 1);
                break;
        }
    }

    /**
     * Does nothing if no instance has created the timer view yet.
     */
    public static void setTimer(String time) {
        if (tvTimer != null) {
            tvTimer.setText(time);
        }
    }

    /**
     * Shared row builder. The ids come from the intent, and Date and Time both get the same
     * createdAt text.
     */
    private VideoChatBean newRow(String type, int chatMessageType, String sender, String message, String createdAt) {
        VideoChatBean bean = new VideoChatBean();
        bean.setUserId(userId);
        bean.setDoctorId(doctorId);
        bean.setType(type);
        bean.setChatMessageType(chatMessageType);
        bean.setMessageSenderName(sender);
        bean.setMessage(message);
        bean.setDate(createdAt);
        bean.setTime(createdAt);
        return bean;
    }

    /**
     * Notifies a single insert at the end and scrolls so the newest row is visible.
     */
    private void addRow(VideoChatBean bean) {
        chatList.add(bean);
        chatViewAdaptor.notifyItemInserted(chatList.size() - 1);
        rclvChat.scrollToPosition(chatList.size() - 1);
    }

    /**
     * A notice row with type "Normal" and no sender name.
     */
    public void AddNormalMessage(String msg, String createdAt) {
        addRow(newRow("Normal", 1, "", msg, createdAt));
    }

    /**
     * Doctor text rows always get sendReportCheck set to true.
     */
    public void AddDoctorMessage(String sender, String msg, String type, String createdAt) {
        VideoChatBean bean = newRow(type, 1, sender, msg, createdAt);
        bean.setSendReportCheck(true);
        addRow(bean);
    }

    /**
     * A file from the doctor: the adapter downloads it into the chat folder under the link text.
     */
    public void AddDoctorImage(String sender, String msg, String createdAt) {
        VideoChatBean bean = newRow("User", 3, sender, msg, createdAt);
        // Html.fromHtml drops the markup, so a message like a link tag leaves its visible text as
        // the file name. Image names keep their case.
        bean.setFileName(Html.fromHtml(msg).toString().trim());
        bean.setFilePath(chatFolder);
        addRow(bean);
    }

    public void AddDoctorFile(String sender, String msg, String type, String createdAt) {
        VideoChatBean bean = newRow("User", 2, sender, msg, createdAt);
        bean.setFileType(type);
        // File names are lower-cased, unlike image names above.
        bean.setFileName(Html.fromHtml(msg).toString().toLowerCase().trim());
        bean.setFilePath(chatFolder);
        addRow(bean);
    }

    public void AddUserdMessage(String user, String msg, String createdAt, boolean sent) {
        VideoChatBean bean = newRow("User", 1, user, msg, createdAt);
        // For the user's own rows, sendReportCheck records whether sending succeeded.
        bean.setSendReportCheck(sent);
        addRow(bean);
    }

    public void TypingStatus(String status) {
        // Any status other than "typing", compared case-insensitively, hides the doctor-name
        // label.
        tvDoctorName.setVisibility(status.equalsIgnoreCase("typing") ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends the room once: leaves the OpenTok session and tells the server, then closes.
     */
    public void EndRoomServiceCall() {
        // The flag is static, so once set it blocks every later call on any instance.
        if (CommenUtil.EndCallService_Executed) {
            return;
        }
        CommenUtil.EndCallService_Executed = true;
        // Leaves the session before the server request. The screen finishes only when that request
        // returns.
        mRoom.disconnect();
        new EndChatRoomAsync().execute();
    }

    public void dialogClose() {
        if (connectingDialog != null && connectingDialog.isShowing()) {
            connectingDialog.dismiss();
        }
    }

    public void updateArchivingStatus(boolean archiving) {
        tvArchiving.setVisibility(archiving ? View.VISIBLE : View.GONE);
    }

    public void showArrowsOnSubscriber() {
        // One participant needs no paging, so the arrows show only for two or more.
        int arrows = mRoom.getParticipants().size() > 1 ? View.VISIBLE : View.GONE;
        imgvLeftArrow.setVisibility(arrows);
        imgvRightArrow.setVisibility(arrows);
    }

    public void setPublisherMargins() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) publisherView.getLayoutParams();
        // 16 dp converted to pixels; at density 2.0 this gives a 32 px margin on each side.
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        publisherView.setLayoutParams(params);
    }

    public void setAudioOnlyView(boolean audioOnly, Participant participant) {
        // Audio-only hides the participant's video and shows the participant's name in its place.
        participant.getView().setVisibility(audioOnly ? View.GONE : View.VISIBLE);
        tvAudioOnly.setText(participant.getName());
        tvAudioOnly.setVisibility(audioOnly ? View.VISIBLE : View.GONE);
    }

    public View getLoadingSub() {
        return loadingSub;
    }

    public View getLodingUser() {
        return loadingUser;
    }

    /**
     * Call this just before starting another activity, so onPause keeps the room running.
     */
    public void inetalizemIsBound() {
        mIsBound = true;
    }

    public void openFile(String path, String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type != null ? type : "*/*");
        // NO_HISTORY drops the viewer from the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            // The flag is set before starting so the onPause that follows sees it. The catch
            // clears it because nothing was opened.
            inetalizemIsBound();
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mIsBound = false;
            Toast.makeText(this, "No app found to open " + fileName, Toast.LENGTH_SHORT).show();
        }
    }

    public void zoomImageFromThumb(ImageView thumbView, String path) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zoomingimagereport);
        // The image is decoded locally and synchronously, so the dialog's spinner is not needed.
        dialog.findViewById(R.id.progressBar1).setVisibility(View.GONE);
        ((ImageView) dialog.findViewById(R.id.expanded_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        dialog.findViewById(R.id.relImageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * After ChatViewAdaptor uploaded a file: its link (the reply's body) goes to the doctor.
     */
    public void sendImageMessage(String response) {
        try {
            // A false return from the room shows a retry toast. An exception is only reported to
            // tracking, and the user sees nothing.
            if (!mRoom.sendChatImageFile(response)) {
                Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            NewMyApplication.getInstance().trackException(e);
        }
    }

    private void chooseFile() {
        final CharSequence[] options = {"Take Photo", "Choose File", "Cancel"};
        new AlertDialog.Builder(this).setTitle("Send a file").setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Set before either choice starts an activity; the Cancel branch clears it again.
                inetalizemIsBound();
                if (item == 0) {
                    // The US locale keeps month abbreviations in English, and the pattern uses
                    // only letters, digits and underscores for the name.
                    timeStamp = "Chat_" + new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US).format(new Date()) + ".jpg";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes to this file, and its result may carry
                    // no data, so onActivityResult rebuilds the path from timeStamp.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(chatFolder, timeStamp)));
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (item == 1) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, SELECT_FILE);
                } else {
                    mIsBound = false;
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * The picked file is copied into the chat folder and added as the user's file row, which
     * ChatViewAdaptor uploads when it first binds it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns here with nothing added and the flag still cleared
        // by onResume.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            File file;
            InputStream in;
            if (requestCode == REQUEST_CAMERA) {
                // The camera already wrote this file, so it is only read back.
                file = new File(chatFolder, timeStamp);
                in = new FileInputStream(file);
            } else if (requestCode == SELECT_FILE && data != null && data.getData() != null) {
                Uri uri = data.getData();
                String name = uri.getLastPathSegment();
                // The provider's display name is preferred; the URI's last path segment is used
                // when no name is available.
                Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        name = cursor.getString(0);
                    }
                    cursor.close();
                }
                // getName drops any directory part of the name, so the copy lands directly in the
                // chat folder. An existing file with the same name is overwritten.
                file = new File(chatFolder, new File(name).getName());
                in = getContentResolver().openInputStream(uri);
            } else {
                return;
            }
            // The whole file is read into memory because the bytes become the row's imageArray.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            // Only picked files are written out; the camera's file is already in place.
            if (requestCode == SELECT_FILE) {
                FileOutputStream out = new FileOutputStream(file);
                out.write(bytes.toByteArray());
                out.close();
            }
            String name = file.getName();
            // Only .jpg and .png, in any case, count as images. "scan.PNG" becomes an image row
            // with its full path, and "notes.pdf" becomes a file row with the folder path.
            boolean image = name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".png");
            // Twelve-hour time with an AM/PM marker, such as 02:30 PM.
            String createdAt = new SimpleDateFormat("hh:mm aa", Locale.US).format(new Date());
            // An image row shows the file itself (full path); a file row opens folder + name.
            VideoChatBean bean = newRow("Doctor", image ? 3 : 2, CommenUtil.UserName, name, createdAt);
            bean.setFileName(name);
            bean.setFilePath(image ? file.getPath() : chatFolder);
            // The bytes stay on the row for the adapter's upload and are cleared in onDestroy
            // before saving.
            bean.setImageArray(bytes.toByteArray());
            addRow(bean);
        } catch (Exception e) {
            NewMyApplication.getInstance().trackException(e);
            Toast.makeText(this, "File could not be read", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the chat room id with the stored token off the main thread. The reply body, or null
     * after an exception, goes to onPostExecute.
     */
    class EndChatRoomAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();
                // The room id is read from CommenUtil's static field, not from this screen's
                // intent.
                json.put("ChatRoomId", CommenUtil.ChatRoomIdwhenInitiateChatRoom);
                String token = Preferences.getREAL_TOKEN(MainActivitynewTok.this);
                return ServiceProcessor.postLoginRegisterService(MainActivitynewTok.this, json, "https://chat.service.example/api/UserChat/EndChatRoom", token);
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Marked as ended whether or not the server request succeeded.
            CommenUtil.EndCall = "Ended";
            String message = "Consultation ended";
            try {
                if (result != null) {
                    // Shows the server's "Message" when the reply is JSON that has one. A reply
                    // that is not JSON falls into the catch and keeps the default text.
                    message = new JSONObject(result).optString("Message", message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(MainActivitynewTok.this, message, Toast.LENGTH_SHORT).show();
            // The screen closes in every case, including after a failed request.
            finish();
        }
    }
}
