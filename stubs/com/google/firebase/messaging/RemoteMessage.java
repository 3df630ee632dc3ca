// Stand-in for a Firebase Cloud Messaging message (no Google server here): built from a bundle of
// extras; "from" is the sender, every other string extra is the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    @SuppressWarnings("deprecation")
    public RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Only "from" is dropped here, while Firebase's getData also omits reserved google.-
            // and gcm.-prefixed keys.
            if (!"from".equals(key) && value instanceof String) {
                map.put(key, (String) value);
            }
        }
        data = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }
}
