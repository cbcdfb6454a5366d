package com.obmeren.apsession.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obmeren.apsession.R;
import com.obmeren.apsession.common.Constants;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.utils.NotificationCenter;
import com.obmeren.apsession.view.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Firebase Cloud Messaging pushes, bumps the stored unread counter for each one and shows
 * a system notification that opens MainActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Bump the unread notification counter and tell listeners to refresh.
        Constants.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The counter reads 0 when nothing is stored, so the first message stores 1.
                // SessionManager must already be initialised here.
                int notificationCount = SessionManager.getInstance().getNotificationcount();
                notificationCount = notificationCount + 1;
                SessionManager.getInstance().setNotificationcount(notificationCount);
                NotificationCenter.getInstance().postNotificationNameInternal(NotificationCenter.refreshNotification, true, new Object[]{null});
            }
        });

        // The counter is bumped before the payload is parsed, so a message whose payload fails to
        // parse, or that has no "message" entry, is still counted but shows no notification.
        try {
            // The data entry "message" is itself JSON text with its own "message" field. For
            // example, the entry {"message":"Hi"} gives the body Hi.
            String message = remoteMessage.getData().get("message");
            if (message != null) {
                sendNotification(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param message JSON payload whose "message" field is shown as the notification text.
     */
    private void sendNotification(String message) throws JSONException {
        // getString throws JSONException when the field is absent, and then nothing is posted.
        String body = new JSONObject(message).getString("message");

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK only takes effect together with NEW_TASK. It leaves MainActivity as the only
        // activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);


        PendingIntent pendingIntent;

        // FLAG_IMMUTABLE exists only from API 23. Request code 0 with the same intent means every
        // notification shares one PendingIntent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The builder and the channel must use the same id, or from Oreo on the notification is
        // not shown.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.applogo)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, so
            // repeating this for every message is harmless.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each notification replace the previous one, while the counter still
        // counts every message.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void scheduleJob() {
    }

    private void sendRegistrationToServer(String token) {
    }

}
