/*
 * Turns incoming Firebase Cloud Messaging pushes into Android notifications, and resyncs topic
 * subscriptions from preferences when the token is refreshed. In onMessageReceived, a push
 * carrying the data key CONFIG_STATE only sets a stale flag. Any other push is wrapped in a
 * PushMessage and checked against the pending draw dates read from the local database. A matching
 * draw gets a fixed "pending draw" notification that opens HistoricoActivity. Otherwise the push's
 * own text is shown, but only if its channel is Default or enabled in preferences. The preferences
 * field is assigned in onMessageReceived before isTopicEnabled reads it.
 */
package com.daldalix.loteriaescaner_md.common.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.daldalix.loteriaescaner_md.R;
import com.daldalix.loteriaescaner_md.activity.HistoricoActivity;
import com.daldalix.loteriaescaner_md.activity.MainActivity;
import com.daldalix.loteriaescaner_md.common.db.SQLiteDatabaseHandler;
import com.daldalix.loteriaescaner_md.common.ennum.NotificationChannel2;
import com.daldalix.loteriaescaner_md.common.fcm.dto.PushMessage;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseMessaging extends FirebaseMessagingService {

    /**
     * Created anew for each non-configuration message in onMessageReceived and used only there.
     */
    private SQLiteDatabaseHandler database;
    private SharedPreferences preferences;

    private boolean isTopicEnabled(NotificationChannel2 channel) {
        // The key is the lowercase enum name in the default preferences ("nacionalExtra" as
        // MainActivity stores it), and a missing key counts as disabled. preferences must be assigned first, as onMessageReceived does.
        return this.preferences.getBoolean(channel == NotificationChannel2.NacionalExtra ? "nacionalExtra" : channel.name().toLowerCase(), false);
    }

    /**
     * Logs the subscribe_topic string followed by the enum name, prefixed with "ERROR-" when the
     * task failed; the entry key must be a NotificationChannel2 or the cast throws.
     */
    private void onSubscribeTopicResult(Map.Entry entry, Task task) {
        String message =  getResources().getString(R.string.subscribe_topic) + ((NotificationChannel2)entry.getKey()).name();
        Log.d("FirebaseMessaging", task.isSuccessful() ?
                message : "ERROR-" + getResources().getString(R.string.subscribe_topic) + ((NotificationChannel2)entry.getKey()).name());
    }

    /**
     * Same as onSubscribeTopicResult but with the unsubscribe_topic string.
     */
    private void onUnsubscribeTopicResult(Map.Entry entry, Task task) {
        String message =  getResources().getString(R.string.unsubscribe_topic) + ((NotificationChannel2)entry.getKey()).name();
        Log.d("FirebaseMessaging", task.isSuccessful() ?
                message : "ERROR-" + getResources().getString(R.string.unsubscribe_topic) + ((NotificationChannel2)entry.getKey()).name());
    }

    /**
     * Shows the notification with the message's own title and body
     *
     * @param pushMessage Payload of the message
     */
    private void notifyDefault(PushMessage pushMessage) {
        showNotification(false, pushMessage);
    }

    /**
     * Builds and shows the given notification
     *
     * @param pushMessage Push message associated to Firebase message
     */
    private void showNotification(boolean pendienteSorteo, PushMessage pushMessage) {
        // A pending draw replaces the push's title and text with fixed string resources, while the
        // channel, tag and target still come from the push's lottery.
        String tittleTmp = (pendienteSorteo) ? getResources().getString(R.string.action_sorteo_guardado) : pushMessage.getTitle();
        String messageTmp = (pendienteSorteo) ? getResources().getString(R.string.action_sorteo_pendiente) : pushMessage.getMessage();
        Intent intentMain = new Intent(this, MainActivity.class);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Builder and channel share this id; on Android 8.0 and later a notification needs a
        // registered channel, so the channel is created before notify is called.
        String channelId = pushMessage.getLottery().getChannelId();
        String channelName = pushMessage.getLottery().getTitle();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_app_notif)
                .setContentTitle(tittleTmp)
                .setColor(ContextCompat.getColor(this, R.color.accentColor))
                .setContentText(messageTmp)
                .setAutoCancel(true)
                .setSound(soundUri);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = ChannelFactory.createChannel(channelId, channelName, importance);
            manager.createNotificationChannel(channel);
        }
        // If there's a url link the OS will handle the link
        if (pushMessage.getUrl() != null) {
            // A URL push opens the link through ACTION_VIEW instead of an app screen.
            Intent url = new Intent(Intent.ACTION_VIEW, Uri.parse(pushMessage.getUrl()));
            builder.setContentIntent(PendingIntent.getActivity(this, 0, url, PendingIntent.FLAG_IMMUTABLE));
            // The tag is the current time in milliseconds, so each URL push gets its own entry
            // instead of replacing an earlier one.
            notificationId = String.valueOf(System.currentTimeMillis());
            manager.notify(notificationId, 3, builder.build());
        } else {
            Intent targetAction;
            // Pending draws open the saved-draws history; other pushes open MainActivity.
            if (pendienteSorteo) {
                targetAction = new Intent(this, HistoricoActivity.class);
            } else {
                targetAction = new Intent(this, MainActivity.class);
                // The draw name is carried as the notif_screen query parameter of the intent data.
                Uri data = new Uri.Builder()
                        .scheme("data")
                        .appendQueryParameter("notif_screen", pushMessage.getLottery().getSorteoName())
                        .build();
                targetAction.setData(data);
            }
            // addParentStack adds the parent chain declared for MainActivity, so Back from the
            // opened screen goes through those parents and does not leave the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(targetAction);
            // Every notification uses request code 0; FLAG_UPDATE_CURRENT makes an existing
            // matching PendingIntent take this intent's contents.
            builder.setContentIntent(stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // The tag is the draw name with id 1, so a later push for the same lottery replaces
            // the earlier notification, pending or not.
            notificationId = pushMessage.getLottery().getSorteoName();
            manager.notify(notificationId, 1, builder.build());
        }
    }

    /**
     * Consult shared preferences and process api calls to add or remove notifications channels
     * (Firebase messaging topics).
     */
    private void syncTopicSubscriptions() {
        boolean nacional;
        boolean nacionalExtra;
        boolean primitiva;
        boolean bonoloto;
        boolean gordo;
        boolean euromillon;
        boolean quiniela;
        boolean eurodreams;
        com.google.firebase.messaging.FirebaseMessaging messaging;
        // The default preferences, where MainActivity stores the topic flags.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        nacional = prefs.getBoolean("nacional", false);
        nacionalExtra = prefs.getBoolean("nacionalExtra", false);
        primitiva = prefs.getBoolean("primitiva", false);
        bonoloto = prefs.getBoolean("bonoloto", false);
        gordo = prefs.getBoolean("gordo", false);
        euromillon = prefs.getBoolean("euromillon", false);
        quiniela = prefs.getBoolean("quiniela", false);
        eurodreams = prefs.getBoolean("eurodreams", false);
        // One entry per topic: Quinigol is read inline, and Default is forced to true so it is
        // always subscribed. HashMap order is unspecified, so the calls run in no fixed order.
        Map<NotificationChannel2, Boolean> subscriptions = new HashMap<>();
        subscriptions.put(NotificationChannel2.Nacional, nacional);
        subscriptions.put(NotificationChannel2.NacionalExtra, nacionalExtra);
        subscriptions.put(NotificationChannel2.Primitiva, primitiva);
        subscriptions.put(NotificationChannel2.Bonoloto, bonoloto);
        subscriptions.put(NotificationChannel2.Euromillon, euromillon);
        subscriptions.put(NotificationChannel2.Gordo, gordo);
        subscriptions.put(NotificationChannel2.EuroDreams, eurodreams);
        subscriptions.put(NotificationChannel2.Quiniela, quiniela);
        subscriptions.put(NotificationChannel2.Quinigol, prefs.getBoolean("quinigol", false));
        subscriptions.put(NotificationChannel2.Default, true);
        // Each topic name is the enum constant name. Subscribe and unsubscribe are asynchronous
        // and report only through the logging listeners, so this method returns before any result
        // is known.
        for (Map.Entry entry : subscriptions.entrySet()) {
            if ((boolean) entry.getValue()) {
                messaging = com.google.firebase.messaging.FirebaseMessaging.getInstance();
                messaging
                        .subscribeToTopic(((NotificationChannel2) entry.getKey()).name())
                        .addOnCompleteListener(task -> onSubscribeTopicResult(entry, task));
            } else {
                messaging = com.google.firebase.messaging.FirebaseMessaging.getInstance();
                messaging
                        .unsubscribeFromTopic(((NotificationChannel2) entry.getKey()).name())
                        .addOnCompleteListener(task -> onUnsubscribeTopicResult(entry, task));
            }
        }
    }

    /**
     * Checks whether the draw key matches one of the pending draws. Keys of the Nacional
     * lotteries are also compared in their two alternative forms.
     *
     * @param pendingDates dates of the pending draws
     * @param compared     draw key built from the message date and lottery name
     * @return true if a draw is pending
     */
    private boolean isPendingDraw(List pendingDates, String compared) {
        // Keys of Nacional lotteries (NACIONAL, NACIONALEXTRA) are matched only in their two
        // rewritten forms. The unchanged key is not looked up for them.
        if (compared.contains("NACIONAL")) {
            return (
                    pendingDates.contains(this.expandNacionalKey(compared)) ||
                            pendingDates.contains(this.shortenDrawKey(compared)));
        }

        // For every other lottery, only an exact match with a pending entry counts.
        return pendingDates.contains(compared);
    }

    /**
     * Joins the first and third dash-separated parts of the key
     *
     * @param key key
     * @return shortened key
     */
    private String shortenDrawKey(String key) {
        // Needs at least three dash-separated parts or the index throws; for example "X-Y-Z" gives
        // "X-Z" and "A-B-C-D" gives "A-C".
        String[] array = key.split("-");
        return array[0] + "-" + array[2];
    }

    /**
     * Joins the third slash-separated part of the first dash-separated part with the second
     * and third dash-separated parts of the key
     *
     * @param key key
     * @return expanded key
     */
    private String expandNacionalKey(String key) {
        // The first dash part must have at least three slash parts; for example "p/q/r-Y-Z" gives
        // "rY-Z".
        String[] array = key.split("-");
        return array[0].split("/")[2] + array[1] + "-" + array[2];
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Configuration pushes show nothing and return before any PushMessage is parsed.
        if (remoteMessage.getData().containsKey("CONFIG_STATE")) {
            // Mark the notifications configuration as stale
            this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
            this.preferences.edit().putBoolean("CONFIG_STALE", true).apply();
            return;
        }

        PushMessage pushMessage = new PushMessage(remoteMessage);

        Log.d("FirebaseMessaging", "Title Message: " + pushMessage.getTitle());
        Log.d("FirebaseMessaging", "Body Message: " + pushMessage.getMessage());
        Log.d("FirebaseMessaging", "Fecha Message: " + pushMessage.getDate());
        Log.d("FirebaseMessaging", "URL Message: " + pushMessage.getUrl());

        this.database = new SQLiteDatabaseHandler(this);
        // Pending draw keys from the database, compared in isPendingDraw with the key built below.
        List fechaSorteoPend = this.database.getAllFechaSorteoPend();

        Log.d("FirebaseMessaging", "Dates Pendientes: " + Arrays.toString(fechaSorteoPend.toArray()));

        // Must be assigned before the isTopicEnabled call below, which reads this field.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        NotificationChannel2 channel = pushMessage.getLottery();
        // The key is the date, a dash and the uppercased enum name, with EURODREAMS written as
        // DREAMS; for example a date d with lottery EuroDreams gives "d-DREAMS". A pending match
        // is shown even when that topic is turned off.
        if (isPendingDraw(fechaSorteoPend, pushMessage.getDate() + "-" + pushMessage.getLottery().name().toUpperCase().replace("EURODREAMS", "DREAMS"))) {
            showNotification(true, pushMessage);
        } else if (channel.equals(NotificationChannel2.Default) || this.isTopicEnabled(channel)) {
            this.notifyDefault(pushMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("FirebaseMessaging", "Refreshed token");
        this.syncTopicSubscriptions();
    }
}
