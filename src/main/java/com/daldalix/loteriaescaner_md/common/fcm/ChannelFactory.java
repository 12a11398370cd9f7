package com.daldalix.loteriaescaner_md.common.fcm;

import android.app.NotificationChannel;

public abstract class ChannelFactory {

    /**
     * Creates a NotificationChannel object
     *
     * @param channelId   channelId
     * @param channelName channelName
     * @param importance  importance
     * @return new Channel
     */
    public static NotificationChannel createChannel(String channelId, CharSequence channelName, int importance) {
        // The NotificationChannel constructor exists only from API 26, so call this only behind an
        // SDK check.
        return new NotificationChannel(
                channelId,
                channelName,
                importance);
    }
}
