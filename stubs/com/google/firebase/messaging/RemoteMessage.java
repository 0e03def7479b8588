/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (stubs/): a push message's data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    /** The message's string entries, as an ArrayMap. */
    public Map<String, String> getData() {
        Map<String, String> data = new ArrayMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Keeps every string extra; the real getData drops reserved keys such as from and keys
            // starting with google.
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
