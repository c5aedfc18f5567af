// Stand-in for Firebase messaging's RemoteMessage, read from a downstream message's JSON ({"message_id", "data": {...}, "notification": {"title", "body"}}).
package com.google.firebase.messaging;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RemoteMessage {
    private final String messageId;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    /**
     * Parses a JSON string; Google's RemoteMessage has no such constructor and is built from a
     * Bundle.
     */
    public RemoteMessage(String json) throws JSONException {
        JSONObject message = new JSONObject(json);
        messageId = message.optString("message_id", null);
        JSONObject dataJson = message.optJSONObject("data");
        if (dataJson != null) {
            for (Iterator<String> keys = dataJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, dataJson.getString(key));
            }
        }
        JSONObject notificationJson = message.optJSONObject("notification");
        notification = notificationJson == null ? null
                : new Notification(notificationJson.optString("title", null), notificationJson.optString("body", null));
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification block, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
