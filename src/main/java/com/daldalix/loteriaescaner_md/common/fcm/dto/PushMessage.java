/*
 * Turns a RemoteMessage into the title, text, URL, date and lottery that the messaging service
 * shows. The notification payload's title and body are read first. Then the data keys title,
 * message, url and fecha override them when present. The lottery is resolved from the final title.
 */
package com.daldalix.loteriaescaner_md.common.fcm.dto;

import com.daldalix.loteriaescaner_md.common.ennum.NotificationChannel2;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PushMessage {
    private String title;
    /**
     * Defaults to empty, so getDate returns "" instead of null when the push has no fecha.
     */
    private String title2 = "";
    private String message;
    private String url;
    private NotificationChannel2 lottery;

    public PushMessage(RemoteMessage remoteMessage) {
        RemoteMessage.Notification msg = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        if (null != msg) {
            if (null != msg.getTitle()) {
                this.title = msg.getTitle();
            }
            if (null != msg.getBody()) {
                this.message = msg.getBody();
            }
        }        if (null != data.get("title")) {
            this.title = data.get("title");
        }
        if (null != data.get("message")) {
            this.message = data.get("message");
        }
        if (null != data.get("url")) {
            this.url = data.get("url");
        }
        if (null != data.get("fecha")) {
            this.title2 = data.get("fecha");
        }
        // The channel comes from the title text, not from a separate data key. So the title
        // decides the topic check, notification channel and tag.
        this.lottery = NotificationChannel2.fromName(this.title);
    }

    public NotificationChannel2 getLottery() {
        return this.lottery;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the fecha data value, which is kept in title2.
     */
    public String getDate() {
        return title2;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

}
