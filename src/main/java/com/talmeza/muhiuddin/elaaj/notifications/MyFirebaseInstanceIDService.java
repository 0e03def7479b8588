/*
 * Reacts to each instance ID token refresh by reading the current token from FirebaseInstanceId,
 * logging it under the tag ContentValues and passing it to sendRegistrationToServer.
 */
package com.talmeza.muhiuddin.elaaj.notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private void sendRegistrationToServer(String token) {
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("ContentValues", "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }
}
