/*
 * Receives Firebase Cloud Messaging pushes and turns each one that carries a notification payload
 * into a system notification. onMessageReceived passes only the payload's body text to
 * sendNotification. sendNotification builds a notification that, when tapped, opens Firstactivity
 * and plays the default notification sound.
 */
package com.galdenix.careline.PushNotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.galdenix.careline.Firstactivity;
import com.galdenix.careline.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static String TAG = "MyFirebaseMessagingService";
    Bitmap bitmap;

    public MyFirebaseMessagingService() {

    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getData().size();

        // Data-only messages carry no notification payload
        if (remoteMessage.getNotification() != null) {
            // Only the body is passed on; the title that is shown always comes from the app_name
            // string resource.
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String messageBody) {
        try {
            Intent intent = new Intent(this, Firstactivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing Firstactivity at the top of the stack
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_verygood_notification)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(messageBody).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Notification id 0 is fixed, so each new push replaces the one still showing rather
            // than adding another.
            mNotifyMgr.notify(0, mNotificationBuilder.build());
        }catch (Exception ex) {
            // Any failure while building or posting the notification is printed and swallowed, so
            // that push produces no notification and no crash.
            ex.printStackTrace();
        }
    }


}
