/*
 * Tests the Firebase work. The remote config fetch, started by the application's onCreate, keeps a
 * version in Globals. The messaging service posts an update notification linking to the app's
 * store listing, but only when that version is the app's own. The token refresh service logs a
 * line.
 */
package com.talmeza.muhiuddin.elaaj;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.talmeza.muhiuddin.elaaj.notifications.MyFirebaseInstanceIDService;
import com.talmeza.muhiuddin.elaaj.notifications.MyFirebaseMessagingService;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirebaseJobsTest extends AppTest {

    /** Publishes the version on the replacement server, then starts the app's config fetch again. */
    private static void publishVersion(String version) {
        System.setProperty("update_message_version", version);
        // idle delivers the fetched value before the test reads it.
        app().onCreate();
        idle();
    }

    private static List<Notification> push() {
        // The title and key extras become the notification's title and text, as the second test
        // asserts.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "New version").putExtra("key", "Please update");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void remoteConfigKeepsTheFetchedVersion() {
        // Nothing has been published yet, so the version is still the 0 that AppTest's cleanup
        // left.
        idle();
        assertEquals(0, Globals.getConfigVersion());

        publishVersion("7");
        assertEquals(7, Globals.getConfigVersion());
    }

    @Test
    public void pushNotifiesWhenTheConfigVersionIsTheAppsVersion() throws Exception {
        publishVersion("1");
        // Registers an activity for ACTION_VIEW on market: URIs, so the store link in the
        // notification has something to resolve to.
        ComponentName storeApp = new ComponentName("store.app", "store.app.Listing");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(storeApp);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(storeApp, market);

        List<Notification> posted = push();
        assertEquals(1, posted.size());
        assertEquals("New version", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Please update", shadowOf(posted.get(0)).getContentText().toString());
        Intent store = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The store intent points at the app's own package id.
        assertEquals("market://details?id=com.talmeza.muhiuddin.elaaj", store.getDataString());
    }

    @Test
    public void pushNotifiesNothingWhenTheVersionsDiffer() {
        // No version is published, so 0 stays and differs from the app's version, and nothing is
        // posted.
        idle();

        assertEquals(0, push().size());
    }

    @Test
    public void tokenRefreshLogsTheCurrentToken() {
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT");
        Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);

        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(token.length() > 0);
        // The token is expected as the first log entry under the tag "ContentValues".
        assertEquals("Refreshed token: " + token, ShadowLog.getLogsForTag("ContentValues").get(0).msg);
    }
}
