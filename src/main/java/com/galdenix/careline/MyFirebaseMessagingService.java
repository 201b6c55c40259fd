/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification that shows the app
 * name and the message body and opens Firstactivity when tapped. Only messages that carry a
 * notification part produce one. The iid, cid and pid data values are read and passed to
 * sendNotification. A separate helper downloads an image over HTTP and decodes it into a Bitmap,
 * keeping the last result in a field.
 */
package com.galdenix.careline;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static String TAG = MyFirebaseMessagingService.class.getSimpleName();
    Bitmap bitmap;

    public MyFirebaseMessagingService() {
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A missing data key gives null here, since getData() is a plain string map.
        String iid = remoteMessage.getData().get("iid");
        String cid = remoteMessage.getData().get("cid");
        String pid = remoteMessage.getData().get("pid");
        // Data-only messages carry no notification part
        if (remoteMessage.getNotification() != null) {
            String message = remoteMessage.getNotification().getBody();

            sendNotification(iid, cid, pid, message);
        }

    }

    private void sendNotification(String iid, String cid, String pid, final String msg) {

        try {
            Intent resultIntent = new Intent(this, Firstactivity.class);
            // SINGLE_TOP with CLEAR_TOP brings an existing Firstactivity to the front instead of
            // stacking another.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.careline_notification_icon)

                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(resultPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 means each new notification replaces the one still shown rather than
            // adding another.
            mNotificationManager.notify(0, mNotifyBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread during the download. It returns null if building the URL,
     * connecting or reading throws, and also when the decoder cannot read the stream.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

}
