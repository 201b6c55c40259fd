/*
 * Feeds RemoteMessages built from Bundles straight to the app's messaging service, then reads the
 * posted notifications from the shadow NotificationManager. The first test finds the service the
 * way the messaging host does and checks the text of the notification and where its tap leads. The
 * second sends a message with data only and expects nothing posted. Neither login nor server state
 * is involved.
 */
package com.galdenix.careline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A received push message becomes a notification that opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void receivedMessageIsPostedAsNotificationOpeningSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As the messaging host does: find the app's service for the messaging event, then hand it the message.
        String name = context.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(context.getPackageName()), 0).serviceInfo.name;
        Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
        Bundle bundle = new Bundle();
        // These RemoteMessage keys mark the bundle as carrying a notification payload, and
        // gcm.n.body becomes its body text.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "Your service is booked");
        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage(bundle));

        // get(0) needs at least one posted notification and throws on an empty list.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Your service is booked", shadowOf(notification).getContentText());
        assertEquals(Firstactivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsNoNotification() {
        Bundle bundle = new Bundle();
        // Without the gcm.n keys the message has no notification part, only data.
        bundle.putString("iid", "7");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));

        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }
}
