/*
 * Starts StartChatRoomAsync as soon as the screen is created, and the task posts the session id
 * and tool. onPostExecute either shows a message and leaves through close(), or copies the room
 * data into a ChatroomDataBean. On success it publishes the room's ids to CommenUtil for the call
 * screen and opens MainActivitynewTok with the OpenTok session, key and token. Back and Cancel
 * both cancel the task and leave through close().
 */
package com.qualetec.hospital;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.ChatroomDataBean;
import com.qualetec.R;
import com.qualetec.android.opentokrtc.MainActivitynewTok;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.sytetix.lib.utility.CommenUtil;

import org.json.JSONObject;

/**
 * "Connecting" screen: asks the server to open a chat or video room for the chosen session
 * ("SessionMatrixId", "selectedTool") and hands the room's OpenTok session to MainActivitynewTok.
 * A refusal shows the server's message and closes.
 */
public class NewConectingChatandVideo extends AppCompatActivity {
    String selectedTool, SessionMatrixId;
    /**
     * True when the screen was opened from a call notification. close() uses it to decide what to
     * show after finishing.
     */
    boolean Notification;
    StartChatRoomAsync startChatRoomAsync;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newconectingchatandvideo);
        Intent intent = getIntent();
        selectedTool = intent.getStringExtra("selectedTool");
        SessionMatrixId = intent.getStringExtra("SessionMatrixId");
        Notification = intent.getBooleanExtra("Notification", false);
        // Room publishes the camera only in video mode.
        CommenUtil.Video = "Video".equalsIgnoreCase(selectedTool);
        ((TextView) findViewById(R.id.tvConnecting)).setText("Connecting " + selectedTool + " with " + ServiceConstants.DOCTOR_NAME + "...");
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The task is kept in a field so that onBackPressed can cancel it.
        startChatRoomAsync = new StartChatRoomAsync();
        startChatRoomAsync.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewMyApplication.getInstance().trackScreenView("NewConectingChatandVideo  screen");
    }

    @Override
    public void onBackPressed() {
        // After cancel, AsyncTask skips onPostExecute, so no call screen opens once the user has
        // left.
        startChatRoomAsync.cancel(true);
        close();
    }

    /**
     * Opened from a call notification there is no screen below, so the main page is opened.
     */
    private void close() {
        if (Notification) {
            startActivity(new Intent(this, MainPageQualeTec.class));
        }
        finish();
    }

    class StartChatRoomAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();
                // The request key is "SessionMetricsId", filled from the "SessionMatrixId" extra.
                json.put("SessionMetricsId", SessionMatrixId);
                json.put("Tool", selectedTool);
                String token = Preferences.getREAL_TOKEN(NewConectingChatandVideo.this);
                return ServiceProcessor.postLoginRegisterService(NewConectingChatandVideo.this, json, "https://chat.service.example/api/UserChat/StartChatRoom", token);
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null means the post threw or returned nothing: the user sees a retry toast and the
            // screen closes.
            if (result == null) {
                Toast.makeText(NewConectingChatandVideo.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                close();
                return;
            }
            try {
                JSONObject mainObject = new JSONObject(result);
                // Any status other than 200 shows the server's top-level Message, or the retry
                // text when there is none, and closes.
                if (CommenUtil.responseCode != 200) {
                    Toast.makeText(NewConectingChatandVideo.this, mainObject.optString("Message", getResources().getString(R.string.Try_Some_Time)), Toast.LENGTH_LONG).show();
                    close();
                    return;
                }
                // Data arrives as a string holding JSON. The fields read with getString or getInt
                // are required: if one is missing, it throws into the catch below. The opt fields
                // default to 0 or an empty string.
                JSONObject data = new JSONObject(mainObject.getString("Data"));
                ChatroomDataBean room = new ChatroomDataBean();
                room.setChatRoomId(data.getString("ChatRoomId"));
                room.setExpertChatConnectionId(data.getString("ExpertChatConnectionId"));
                room.setUserChatConnectionIdStr(data.getString("UserChatConnectionIdStr"));
                room.setExpertChatConnectionIdStr(data.getString("ExpertChatConnectionIdStr"));
                room.setMaxSessionTime(data.optInt("MaxSessionTime"));
                room.setOpenTokSessionId(data.getString("OpenTokSessionId"));
                // The key is read as an int and passed on as a string, so 12345 becomes "12345".
                room.setOpenTokApiKey(data.getInt("OpenTokApiKey"));
                room.setOpenTokToken(data.getString("OpenTokToken"));
                room.setUserId(data.optLong("UserId"));
                room.setUserFirstName(data.optString("UserFirstName"));
                room.setUserLastName(data.optString("UserLastName"));
                room.setExpertId(data.optLong("ExpertId"));
                room.setExpertFirstName(data.optString("ExpertFirstName"));
                room.setExpertLastName(data.optString("ExpertLastName"));

                // Room signs its messages with these and tells the doctor's messages by
                // "Expert~" + DoctorChatConnectionId.
                CommenUtil.ChatRoomIdwhenInitiateChatRoom = room.getChatRoomId();
                CommenUtil.ChatRoomInitiatedBy = room.getUserChatConnectionIdStr();
                CommenUtil.ChatRoomInitiatedTo = room.getExpertChatConnectionIdStr();
                CommenUtil.DoctorChatConnectionId = room.getExpertChatConnectionId();
                CommenUtil.UserName = room.getUserFirstName() + " " + room.getUserLastName();
                // The end-call markers are cleared before the call screen opens, so values from an
                // earlier call do not carry over.
                CommenUtil.EndCallService_Executed = false;
                CommenUtil.EndCall = "";

                Intent intent = new Intent(NewConectingChatandVideo.this, MainActivitynewTok.class);
                intent.putExtra("SessionId", room.getOpenTokSessionId());
                intent.putExtra("ApiKey", String.valueOf(room.getOpenTokApiKey()));
                intent.putExtra("Token", room.getOpenTokToken());
                intent.putExtra("DoctorName", room.getExpertFirstName() + " " + room.getExpertLastName());
                // The ids are passed as strings. A missing id reads as 0 and is sent as "0".
                intent.putExtra("DoctorId", String.valueOf(room.getExpertId()));
                intent.putExtra("UserId", String.valueOf(room.getUserId()));
                intent.putExtra("MaxSessionTime", room.getMaxSessionTime());
                startActivity(intent);
                // This screen is finished so that leaving the call does not return to
                // "Connecting".
                finish();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                // Any missing required field or bad Data ends here: a retry toast is shown and the
                // screen leaves through close().
                Toast.makeText(NewConectingChatandVideo.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                close();
            }
        }
    }
}
