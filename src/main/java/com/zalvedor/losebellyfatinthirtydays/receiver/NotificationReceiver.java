/*
 * Posts one reminder notification each time a broadcast arrives. onReceive stores the context in a
 * field, builds five candidate message strings, makes sure the notification channel exists and
 * then calls setLocalNotification. That method picks one message at random and shows it with a
 * large banner picture; tapping it opens CrossPromoMainActivity. Because setLocalNotification
 * reads the context field, onReceive must set it first.
 */
package com.zalvedor.losebellyfatinthirtydays.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.zalvedor.losebellyfatinthirtydays.R;
import com.zalvedor.losebellyfatinthirtydays.activities.CrossPromoMainActivity;

import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Shared by the channel and the builder; on Android 8 and later, a notification whose channel
     * id was never created is not shown.
     */
    private final String CHANNEL_ID = "reminder_notification";
    public SharedPreferences preferences;
    public Context context;
    public String appTitle = "Lose Belly Fat", message;

    /**
     * Channels exist only from API 26, and below that the builder's channel id is ignored.
     * Creating a channel that already exists does not reset the user's importance choice, so this
     * call can simply repeat on every broadcast.
     */
    private void createNotificationChannel(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Reminder Notification", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Include all the notifications");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    private void setLocalNotification(String[] noti_msg) {

        Random rn = new Random();
        // Gives a uniform index from 0 to length-1; with the five messages from onReceive, that is
        // 0 to 4. An empty array would make nextInt throw.
        int messageIndex = rn.nextInt(noti_msg.length);
        message = noti_msg[messageIndex];

        Bitmap bitmapLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_banner);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, CrossPromoMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.noti_losebelly)
                .setContentTitle(appTitle)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapLogo).setBigContentTitle(appTitle).setSummaryText(message))
                .setAutoCancel(true);
        if (notificationManager != null) {
            // The fixed id 100 means a new reminder replaces one still on screen instead of
            // stacking beside it.
            notificationManager.notify(100, builder.build());
        }
    }

    @Override
    public void onReceive(Context cntxt, Intent intent) {
        // Must come first, because setLocalNotification reads this field instead of taking a
        // context argument.
        context = cntxt;
        preferences = context.getSharedPreferences("radio_button", Context.MODE_PRIVATE);

        String[] messages = new String[]{context.getString(R.string.textfornoti1), context.getString(R.string.textfornoti2), context.getString(R.string.textfornoti3), context.getString(R.string.textfornoti4), context.getString(R.string.textfornoti5)};

        createNotificationChannel(cntxt);
        setLocalNotification(messages);
    }
}
