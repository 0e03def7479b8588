/*
 * Turns incoming Firebase data messages into an update notification that opens this app's store
 * listing. The constructor copies the version that Globals fetched from remote config.
 * onMessageReceived compares it with the installed versionCode and calls showNotification only
 * when the two are equal. Globals fetches asynchronously, so the copy holds whatever had arrived
 * when the service was built. Before a successful fetch it is 0, so an installed versionCode of 12
 * never matches and no notification appears.
 */
package com.talmeza.muhiuddin.elaaj.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talmeza.muhiuddin.elaaj.R;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static String logTag = "Notification";

    final String appPackage = "com.talmeza.muhiuddin.elaaj";
    /**
     * Read once per service instance; later fetches in Globals do not update it.
     */
    private int firebaseConfigVersion;

    public MyFirebaseMessagingService() {
        firebaseConfigVersion = Globals.getConfigVersion();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int versionCode = pinfo.versionCode;

        Log.d(logTag, "Firebbase Config Version: " + firebaseConfigVersion);
        Log.d(logTag, "App Version: " + versionCode);

        // Only notify when the installed version matches the remote config version.
        if (versionCode == firebaseConfigVersion) {
            ArrayMap data = (ArrayMap) remoteMessage.getData();
            showNotification(data);
        }
    }

    private void showNotification(ArrayMap data) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market scheme targets an installed store app first.
        intent.setData(Uri.parse("market://details?id=" + appPackage));
        // Without an app store, the listing opens on the web.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The payload must contain both the title and key entries, since each is converted with
        // toString.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data.get("title").toString())
                .setContentText(data.get("key").toString())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
