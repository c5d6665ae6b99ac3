/*
 * Receives Firebase Cloud Messaging pushes and turns each message that has a notification part
 * into a system notification. When the data payload carries the app package name key, the package
 * name and banner URL from that payload ride along as extras on the intent that opens
 * CrossPromoMainActivity when the notification is tapped. On Android O and later the channel is
 * created before the notification is posted.
 */
package com.zalvedor.losebellyfatinthirtydays.fcm;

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
import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.CrossPromoMainActivity;
import com.zalvedor.losebellyfatinthirtydays.utils.AppUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "AbsWorkoutFCM";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Both values stay null unless the data payload contains the package name key; the banner
        // URL is read only in that case and is itself null when its key is absent.
        String app_package_name = null;
        String app_banner_url = null;

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Map<String, String> data = remoteMessage.getData();
            if (data.containsKey(AppUtils.APP_PACKAGE_NAME)) {
                app_package_name = data.get(AppUtils.APP_PACKAGE_NAME);
                app_banner_url = data.get(AppUtils.APP_BANNER_URL);

            }
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }



        // Only messages with a notification part are shown; a data-only message has no title or
        // body to show.
        if (remoteMessage.getNotification() != null)
            sendNotification(app_package_name, app_banner_url, remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
    }


    /**
     * Either extra may be null, for example when the push had no data payload; the receiving
     * activity gets them as null string extras.
     */
    private void sendNotification(String app_package_name, String app_banner_url, String messageBody, String title) {
        Intent intent = new Intent(this, CrossPromoMainActivity.class);
        intent.putExtra(AppUtils.APP_PACKAGE_NAME, app_package_name);
        intent.putExtra(AppUtils.APP_BANNER_URL, app_banner_url);
        // With CLEAR_TOP, if CrossPromoMainActivity is already in the task, the activities above
        // it are finished instead of a second copy being stacked on them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Every notification from this service shares request code 0, so a new message's extras
        // replace those of the pending intent still unopened; the intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /*Request code*/, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The same id names the builder's channel and the channel created below for Oreo and
        // later, so the two must match or the notification has no channel to post to.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.noti_losebelly)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);





        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this for every message is harmless.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // The fixed id 0 makes each new notification replace the one still shown instead of
            // stacking beside it.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
}
