/*
 * Receives Firebase Cloud Messaging tokens and messages and turns the message data into either a
 * direct activity launch or a system notification. onNewToken stores a new token in Preferences
 * and flags it as present. onMessageReceived routes each message on its payload: data together
 * with a notification block goes to sendNotification, data alone goes to
 * sendNotificationWithoutNotification, and a message with empty data is dropped. Both handlers
 * copy known data keys into instance fields and then pick the target screen from the ClickAction
 * value. They also publish the expert id and chat connection id to static fields of
 * ServiceConstants and CommenUtil, where other classes can read them.
 */
package com.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.sytetix.lib.utility.CommenUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.qualetec.R;
import com.qualetec.hospital.DocotrAppointmentScreen;
import com.qualetec.hospital.MainPageQualeTec;
import com.qualetec.hospital.NewExperProfileScreen;
import com.qualetec.hospital.NewMyEPrescriptionDetailsScreen;
import com.qualetec.hospital.NewRecommendationScreen;
import com.qualetec.hospital.Preferences;
import com.qualetec.hospital.SplashScreen;
import com.qualetec.hospital.VideoChatNotificationDialog;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These fields hold the values parsed from earlier messages. Only notificationid is cleared
     * when a handler starts, so a key missing from a message leaves the previous message's value
     * in place.
     */
    Intent intent;
    String title;
    String notificationid;
    String DOCTOR_ID;
    String AppointmentId;
    String EPrescriptionId;
    String SessionMetricsId;
    String ExpertChatConnectionId;
    String Message;
    String Tool;
    String userToken;

    /**
     * Each string is a ClickAction value, compared case-insensitively in the handlers. For example
     * "expertProfile" opens NewExperProfileScreen.
     */
    final String MY_NOTIFICATION_Appointment_reminder = "expertProfile";
    final String MY_NOTIFICATION_Recommendation = "recommend";
    final String MY_NOTIFICATION_Appointment_status = "appointment";
    final String MY_NOTIFICATION_appointmentConsultation_status = "appointmentConsultation";
    final String MY_NOTIFICATION_Appointment_e_prescription = "ePrescription";
    final String MY_NOTIFICATION_Appointment_blog_article = "8";
    String url = "";

    /** A new token comes here (firebase-iid 21 never calls onTokenRefresh); it is kept as onTokenRefresh keeps it. */
    @Override
    public void onNewToken(String token) {
        // Makes the same two Preferences writes as MyFirebaseInstanceIDService.onTokenRefresh: the
        // token itself and the flag marking it as set.
        Preferences.setFcmToken(this, token);
        Preferences.setFcmTokenIsTrue(this, true);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Both branches require non-empty data, so a message with only a notification block is
        // ignored. The first branch also guarantees that getNotification() is non-null inside
        // sendNotification.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage);
        } else if (remoteMessage.getData().size() > 0) {
            sendNotificationWithoutNotification(remoteMessage);
        }
    }

    /**
     * Parses the same keys as sendNotification, plus Body and Title. It acts only when ClickAction
     * is appointmentConsultation, and then it opens VideoChatNotificationDialog at once. Any other
     * ClickAction shows nothing.
     */
    private void sendNotificationWithoutNotification(RemoteMessage remoteMessage) {
        // Cleared so that a message without a ClickAction key cannot reuse the route of the
        // previous message.
        notificationid = null;
        try {
            if (remoteMessage.getData().size() > 0) {
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println("THe Key=" + key);
                    System.out.println("THe value=" + value);
                    // Keys match case-insensitively, so "expertid" or "EXPERTID" also set the
                    // doctor id. Each key is tested on its own rather than in an else chain.
                    if (key.equalsIgnoreCase("ExpertId")) {
                        ServiceConstants.DOCTOR_ID = value;
                        DOCTOR_ID = value;
                    }
                    if (key.equalsIgnoreCase("AppointmentId")) {
                        AppointmentId = value;
                    }
                    if (key.equalsIgnoreCase("EPrescriptionId")) {
                        EPrescriptionId = value;
                    }
                    if (key.equalsIgnoreCase("ClickAction")) {
                        notificationid = value;
                    }
                    if (key.equalsIgnoreCase("SessionMetricsId")) {
                        SessionMetricsId = value;
                    }
                    if (key.equalsIgnoreCase("ExpertChatConnectionId")) {
                        ExpertChatConnectionId = value;
                    }
                    if (key.equalsIgnoreCase("Tool")) {
                        Tool = value;
                    }

                    if (key.equalsIgnoreCase("Body")) {
                        Message = value;
                    }
                    if (key.equalsIgnoreCase("Title")) {
                        title = value;
                    }

                }
            }
        } catch (Exception e) {
            // An exception while reading the data is printed and swallowed. Routing then continues
            // with whatever fields were already set.
            e.printStackTrace();
        }
        // Calling equalsIgnoreCase on the constant returns false when notificationid is null, so a
        // message with no ClickAction starts nothing.
        if (MY_NOTIFICATION_appointmentConsultation_status.equalsIgnoreCase(notificationid)) {
            intent = new Intent(this, VideoChatNotificationDialog.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
            // context, not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Notification", true);
            intent.putExtra("selectedTool", Tool);
            intent.putExtra("SessionMatrixId", SessionMetricsId);
            intent.putExtra("title", title);
            // The chat connection id goes into the static CommenUtil.DoctorChatConnectionId
            // instead of the intent, and it is written only when non-null.
            if (ExpertChatConnectionId != null) {
                CommenUtil.DoctorChatConnectionId = ExpertChatConnectionId;
            }
            if (Message != null) {
                intent.putExtra("Message", Message);
            }
            startActivity(intent);
        }
    }

    /**
     * Parses the data keys and chooses a screen from ClickAction and the stored user token. It
     * wraps that intent in a PendingIntent and posts a notification built from the notification
     * block's title and body.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        notificationid = null;
        try {
            if (remoteMessage.getData().size() > 0) {
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.equalsIgnoreCase("ExpertId")) {
                        ServiceConstants.DOCTOR_ID = value;
                        DOCTOR_ID = value;
                    }
                    if (key.equalsIgnoreCase("AppointmentId")) {
                        AppointmentId = value;
                    }
                    if (key.equalsIgnoreCase("EPrescriptionId")) {
                        EPrescriptionId = value;
                    }
                    if (key.equalsIgnoreCase("ClickAction")) {
                        notificationid = value;
                    }
                    if (key.equalsIgnoreCase("SessionMetricsId")) {
                        SessionMetricsId = value;
                    }
                    if (key.equalsIgnoreCase("ExpertChatConnectionId")) {
                        ExpertChatConnectionId = value;
                    }
                    if (key.equalsIgnoreCase("Tool")) {
                        Tool = value;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null REAL_TOKEN sends the tap to SplashScreen whatever the ClickAction is. With a
        // token present, ClickAction selects the screen.
        userToken = Preferences.getREAL_TOKEN(this);
        if (userToken != null) {
            if (MY_NOTIFICATION_Appointment_reminder.equalsIgnoreCase(notificationid)) {
                intent = new Intent(this, NewExperProfileScreen.class);
                // CLEAR_TASK combined with NEW_TASK makes the target the only activity in a fresh
                // task when the notification is tapped.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Notification", true);
            } else if (MY_NOTIFICATION_Recommendation.equalsIgnoreCase(notificationid)) {
                intent = new Intent(this, NewRecommendationScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Notification", true);
                intent.putExtra("DOCTOR_ID", DOCTOR_ID);
            } else if (MY_NOTIFICATION_Appointment_status.equalsIgnoreCase(notificationid)) {
                intent = new Intent(this, DocotrAppointmentScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("AppointmentIdPassed", AppointmentId);
                intent.putExtra("Notification", true);
            } else if (MY_NOTIFICATION_Appointment_e_prescription.equalsIgnoreCase(notificationid)) {
                intent = new Intent(this, NewMyEPrescriptionDetailsScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Notification", true);
                intent.putExtra("EPrecription", EPrescriptionId);
            } else if (MY_NOTIFICATION_appointmentConsultation_status.equalsIgnoreCase(notificationid)) {
                // In this case the title and body come from the notification block, not from the
                // Title and Body data keys. The dialog starts immediately, and the notification
                // below is still posted with the same intent.
                title = remoteMessage.getNotification().getTitle();
                Message = remoteMessage.getNotification().getBody();
                intent = new Intent(this, VideoChatNotificationDialog.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Notification", true);
                intent.putExtra("selectedTool", Tool);
                intent.putExtra("SessionMatrixId", SessionMetricsId);
                intent.putExtra("title", title);
                if (ExpertChatConnectionId != null) {
                    CommenUtil.DoctorChatConnectionId = ExpertChatConnectionId;
                }
                if (Message != null) {
                    intent.putExtra("Message", Message);
                }
                startActivity(intent);
            } else {
                // Reached for a missing or unknown ClickAction, for example null when the key is
                // absent. It opens the main page with setPagerTag 0 and Notification set to false.
                intent = new Intent(this, MainPageQualeTec.class);
                intent.putExtra("Notification", false);
                intent.putExtra("EPrecription", false);
                intent.putExtra("setPagerTag", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            intent = new Intent(this, SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every message updates one shared
        // PendingIntent with the newest extras. FLAG_ONE_SHOT lets that PendingIntent fire only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder;
        // The two branches build the same notification, except that from API 21 the accent colour
        // is also set through setColor.
        if (Build.VERSION.SDK_INT < 21) {
            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.appicone)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody()))
                    .setAutoCancel(true)
                    .setSound(defaultSound)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 makes each new notification replace the one shown before, so only the
            // latest message stays visible.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        } else {
            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.appicone)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody()))
                    .setAutoCancel(true)
                    .setSound(defaultSound)
                    .setContentIntent(pendingIntent)
                    .setColor(ContextCompat.getColor(this, R.color.Recommendation));

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }
}
