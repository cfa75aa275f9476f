/*
 * Receives Firebase Cloud Messaging pushes and turns each data payload into a local broadcast to
 * the running app, a system notification, or nothing. onMessageReceived parses the numeric "type"
 * and drops the push when it is missing, when j.H0 yields null for "userEmail", or when it repeats
 * the last stored push. Message types 10, 14, 15 and 16 are first offered to a foreground app
 * through a synchronous local broadcast. If no receiver handles them, they are queued in the
 * shared PushNotifications.pendingEvents list and passed to showMessageNotification, which groups
 * them by sender. Most other types build a launch intent and call showNotification directly; types
 * 11, 334, 335 and 336 post no notification. showNotification picks a channel, PendingIntent flags
 * and style from the type and loads an optional circle-cropped image with Glide. It posts with a
 * tag and id both taken from the type, so a newer push of a type replaces the older one.
 */
package com.brireza.pushNotification;

import com.bumptech.glide.request.RequestOptions;

import com.google.firebase.messaging.RemoteMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ads.AppUtils;

import com.bumptech.glide.load.engine.GlideException;
import com.brireza.R;
import com.brireza.activities.LoginWarningActivity;
import com.brireza.activities.MainActivity;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.google.firebase.messaging.FirebaseMessagingService;

import push.PushNotifications;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Has no fields; all state passes through the "sharedPreference" SharedPreferences, the j helpers
 * and PushNotifications.pendingEvents, and the two static methods take the context as a parameter.
 */
public class BaGcmListenerService extends FirebaseMessagingService {

    /**
     * Decides whether a message push is shown under its sender or as a count summary. When
     * "msg_notif_count" is above zero and the sender stored under "msg_from_id" equals msgSender,
     * that sender's queued texts are gathered into ls for an inbox list. With a different sender,
     * the title, image and fromID are dropped and the text becomes "manymessage" with the new
     * count. A non-null image must be a String, since it is cast below.
     */
    public static void showMessageNotification(ContextWrapper context, String message, String title, String msgSender,
                                               int type, Object image) {


        String dName = null;
        // selected_fragment is fixed at 10 for every message type, unlike createLaunchIntent,
        // which puts the push type there.
        Intent appLaunchIntent = AppUtils.createExplicitIntent(context, MainActivity.class);
        appLaunchIntent.putExtra("isPostLogin", false);
        appLaunchIntent.putExtra("selected_fragment", 10);

        String msg = null;

        dName = title;
        msg = message;

        // Starts at 1 for a first notification; with a stored count n it becomes n+1 (stored 2
        // gives 3), which is saved back and used as #num in the summary text.
        int count = 1;

        // Stays null unless the same sender repeats; a null or one-entry list makes
        // showNotification take its single-message path.
        ArrayList<String> ls = null;
        boolean showImage = true;


        SharedPreferences sits = context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
        // A missing count reads as 0, which takes the first-message path at the bottom.
        int notfCount = sits.getInt("msg_notif_count", 0);
        if (notfCount > 0) {
            Intent curLaunchIntent = AppUtils.createExplicitIntent(context, MainActivity.class);
            curLaunchIntent.setAction(Intent.ACTION_VIEW);

            PendingIntent cntFlag = PendingIntent.getActivity(context, 10, curLaunchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            if (cntFlag != null) {
                count = notfCount + 1;
                // A null msgSender or a null stored sender never matches, so that push falls to
                // the summary branch.
                String storedStringVal = j.H0(context, "msg_from_id", null);
                if (storedStringVal != null && storedStringVal.equals(msgSender)) {

                    showImage = true;
                    dName = title;
                    msg = message;
                    appLaunchIntent.putExtra("fromID", msgSender);


                    ls = new ArrayList<String>();

                    try {
                        // Only read here. When called from onMessageReceived, the current push has
                        // already been appended (while the list held at most 40 entries), so it is
                        // normally among the collected texts.
                        ArrayList<HashMap<String, String>> pendingEvent = PushNotifications.pendingEvents;

                        if (pendingEvent != null) {
                            Iterator<HashMap<String, String>> itr = pendingEvent.iterator();
                            while (itr.hasNext()) {
                                HashMap<String, String> map = itr.next();
                                // An entry without "fromID" throws here; the catch below logs it
                                // and keeps the texts collected before that entry.
                                if (map.get("fromID").equals(msgSender)) {
                                    ls.add(map.get("msg")); //pending messages of this sender, listed in the expanded notification
                                }
                            }
                        }

                    } catch (Exception e) {
                        g_2.F("log" + "MsgResumeException", e);
                    }
                } else {
                    // Storing a null sender means the next push cannot match either, so pushes
                    // stay summaries for as long as the stored count is above zero.
                    dName = null;
                    showImage = false;
                    msgSender = null;
                    appLaunchIntent.removeExtra("fromID");

                    // Example: stored count 2 gives count 3, so "#num" becomes "3".
                    msg = context.getString(R.string.manymessage).replace("#num", count + "");
                }



            } else {
                // count stays 1 here, so the stored count restarts at 1.
                appLaunchIntent.putExtra("fromID", msgSender);
            }

        } else {
            // First message (stored count 0): the sender is kept, so a follow-up from the same
            // sender can be grouped.
            appLaunchIntent.putExtra("fromID", msgSender);
        }


        //messages showing the images are set here
        if (showImage && image != null) {

            // Only set when the sender was kept; showNotification looks for this extra to load the
            // large icon.
            appLaunchIntent.putExtra("user_image", (String) image);  //shows the image

        }


        // Both keys are written on every call, so the next push compares against this sender and
        // continues from this count.
        j.N(context, null, "msg_notif_count", count);
        j.Q(context, null, "msg_from_id", msgSender);


        // A null dName makes showNotification use app_name as the title.
        showNotification(context, msg, dName, appLaunchIntent, type, ls);

    }

    /**
     * Posts one notification for type. An image URL is taken from appLaunchIntent's "user_image"
     * extra, and a messages list with two or more entries replaces message with a count and an
     * inbox list. The Glide load blocks the calling thread until the image arrives or fails.
     */
    public static void showNotification(ContextWrapper context, String message, String title, Intent appLaunchIntent, int type, ArrayList<String> messages) {

        // Default channel; only types 10, 14, 15 and 16 keep it, and every other type replaces it
        // below.
        String channelId = context.getString(R.string.normal_push_channel);
        PendingIntent contentIntent = null;

        /**
         * Message notifications use FLAG_UPDATE_CURRENT, all other types FLAG_ONE_SHOT.
         */


        if (type == 10 || type == 14 || type == 15 || type == 16) { // for broadcast message notification

            // The request code is the type, and FLAG_UPDATE_CURRENT overwrites the extras of an
            // existing matching PendingIntent, so a tap opens with the latest fromID and image.
            contentIntent = PendingIntent.getActivity(context, type, appLaunchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else {  //for other types of notifications

            // FLAG_ONE_SHOT lets this PendingIntent be used once.
            contentIntent = PendingIntent.getActivity(context, type, appLaunchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            boolean prioSound = false;

            // Types 60, 65 and 50 always use the priority channel, and type 30 does too when
            // AppUtils.isMale is true; every other type goes to the silent channel.
            if (type == 60 || type == 65 || type == 50) {
                prioSound = true;
            }

            if (AppUtils.isMale(context)) {
                if (prioSound || type == 30) {
                    prioSound = true;

                }
            }

            if (prioSound) {

                channelId = context.getString(R.string.prio_push_channel);

            } else {

                channelId = context.getString(R.string.silent_push_channel);

            }

        }

        String packageName = context.getApplicationContext().getPackageName();
        // getIdentifier returns 0 when no "push_icon" drawable exists.
        int iconId = context.getResources().getIdentifier("push_icon", "drawable", packageName);

        // Most callers pass null, so the app name becomes the title.
        if (title == null) {
            title = context.getString(R.string.app_name);

        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);


        mBuilder.setSmallIcon(iconId);
        mBuilder.setContentTitle(title);

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);

        // Assigned to notification.defaults after build(), not through the builder.
        final int defaults = Notification.DEFAULT_ALL;

        int colorLight = 0xFF5E728C;
        // One blink cycle is 1000 ms: 300 on, 700 off (this also sets FLAG_SHOW_LIGHTS).
        mBuilder.setLights(colorLight, 300, 700);

        // Only showMessageNotification passes a list. With two or more entries, the text becomes
        // the count (three entries give #num = 3) and each kept entry becomes an inbox line.
        if (messages != null && messages.size() > 1) {
            int count = messages.size();  //message count
            message = context.getString(R.string.manymessage).replace("#num", String.valueOf(count));

            mBuilder.setContentText(message);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle(); //MESSAGE: EXPANDABLE MESSAGE LISTING

            for (String msg : messages) {

                // Entries containing "id": are left out of the lines but still counted in #num
                // above.
                if (msg.contains("\"id\":")) {

                    continue;

                }

                try {
                    // Lines over 100 characters are cut to 97 plus "...", so a 150-character text
                    // shows as exactly 100.
                    if (msg.length() > 100)
                        msg = msg.substring(0, 97) + "...";
                } catch (Exception e) {

                }

                if (msg != null) {
                    inboxStyle.addLine(msg); //messages listing in expandable list
                }
            }
            mBuilder.setStyle(inboxStyle);

        } else {
            String mess = null;


            // Gift, image and ice pushes show a fixed string instead of the payload text.
            if (type == 14 || type == 15 || type == 16) {  // MESSAGE: GIFT & IMAGE

                switch (type) {
                    case 14:
                        mess = context.getString(R.string.gift_to_notification);
                        break;

                    case 15:
                        mess = context.getString(R.string.image_to_notification);
                        break;

                    case 16:
                        mess = context.getString(R.string.ice_to_notification);
                        break;

                    default:
                        break;
                }


                mBuilder.setContentText(mess);


            } else {
                mBuilder.setContentText(message);

                // Only broadcast messages (type 10) can be expanded to the full text.
                if (type == 10) {

                    NotificationCompat.BigTextStyle bigTextS = new NotificationCompat.BigTextStyle(); //big text style
                    bigTextS.bigText(message);
                    mBuilder.setStyle(bigTextS);
                }
            }

            try {

                // Callers copy the push's "image" value into this extra.
                if (appLaunchIntent.hasExtra("user_image")) { //image load request

                    String imageUri = appLaunchIntent.getExtras().getString("user_image");

                    if (imageUri != null) {
                        try {

                            // The application context keeps the load independent of any
                            // component's lifecycle.
                            RequestBuilder<Bitmap> glideRequest = Glide.with(context.getApplicationContext())
                                    .asBitmap();
                            glideRequest = glideRequest.load(imageUri);
                            glideRequest = glideRequest.apply(RequestOptions.circleCropTransform());


                            // Integer.MIN_VALUE requests the original size
                            Bitmap bitmap = (Bitmap) glideRequest.submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            // On success the circle-cropped bitmap becomes the large icon; on any
                            // failure the catch below shows the app icon instead.
                            mBuilder.setLargeIcon(bitmap);  // image set

                        } catch (Exception e) {


                            // Check the exception, see if we were offline
                            boolean offline = false;
                            // Follows getCause() to the deepest cause; a network-type root cause
                            // marks the failure as offline.
                            Throwable x = e;
                            while (x.getCause() != null) {
                                x = x.getCause();
                            }
                            if (x instanceof SocketTimeoutException || x instanceof TimeoutException || x instanceof UnknownHostException || x instanceof
                                    FileNotFoundException || x instanceof ConnectException) {
                                offline = true;
                            }
                            // If the deepest cause was not network-related, each root cause the
                            // GlideException collected is checked as well.
                            if (!offline && e.getCause() instanceof GlideException) {
                                GlideException gle = (GlideException) e.getCause();
                                ArrayList<Throwable> causes = new ArrayList<Throwable>();
                                causes.addAll(gle.getRootCauses());
                                for (Throwable current : causes) {
                                    if (current instanceof SocketTimeoutException || current instanceof TimeoutException || current instanceof UnknownHostException || current instanceof
                                            FileNotFoundException || current instanceof ConnectException) {
                                        offline = true;
                                        break;
                                    }
                                }
                            }

                            // if we weren't offline just log the error
                            if (!offline) {
                                // Only failures with no network-type cause are passed to g_2; in
                                // both cases the app icon still becomes the large icon.
                                g_2.v0(x.toString());
                                g_2.I0(e);

                            }

                            // Same fallback icon as when no image is requested.
                            int iconId1 = context.getResources().getIdentifier("app_icon", "drawable", packageName);

                            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                    iconId1));
                        }
                    }
                } else {

                    // No image extra: the app icon is shown as the large icon.
                    try {
                        int iconId1 = context.getResources().getIdentifier("app_icon", "drawable", packageName);

                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                iconId1));
                    } catch (Exception e) {
                        g_2.F0(e);
                    }
                }

            } catch (Exception e) {
                // A failure here leaves the notification without a large icon, but it is still
                // posted below.
                g_2.I0(e);
            }


        }

        Notification notification = mBuilder.build();
        notification.defaults = defaults;
        // Tag and id both come from type, so a new push replaces the shown one of the same type,
        // while different types stay side by side.
        String notificationTag = "" + type;

        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // A SecurityException from notify is logged, and the notification is not shown.
            mNotifyMgr.notify(notificationTag, type, notification); //notify showing on screen
        } catch (SecurityException se) {
            g_2.F0(se);
        }


    }


    //message receieving callback
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // the data payload of the push (string keys and values)
        Map<String, String> data = remoteMessage.getData();

        // -1 marks a missing or non-numeric "type"; parse errors are swallowed, so such pushes are
        // dropped at the next check.
        int type = -1;
        String message = "";

        try {
            type = Integer.parseInt(data.get("type").toString());
        } catch (NumberFormatException | NullPointerException npe) {

        }

        // Pushes are also ignored while j.H0 gives null for "userEmail".
        if (type == -1 || j.H0(this, "userEmail", null) == null)
            return;

        if (data.get("message") != null) {
            message = data.get("message").toString();
        }

        // A push counts as a repeat when its type and the string of its sent time followed by the
        // payload map both equal the stored pair. On the first push lastMsg is null, so equals
        // throws and the catch treats the push as new.
        boolean refreshNotification = true;

        long mii = remoteMessage.getSentTime();
        try {
            int lType = this.getSharedPreferences("sharedPreference", MODE_PRIVATE).getInt("fcm_last_msg_type", -1);
            String lastMsg = j.H0(this, "fcm_last_message_data", null);

            if (lType == type && lastMsg.equals(mii + data.toString())) {
                refreshNotification = false; //that is a redundant message

            } else {
                refreshNotification = true;
            }

        } catch (Exception e) {
            refreshNotification = true;
        }

        // The current pair is stored before the repeat check returns, so a repeat also keeps the
        // stored pair current.
        mii = remoteMessage.getSentTime();
        j.N(this, null, "fcm_last_msg_type", type);
        j.Q(this, null, "fcm_last_message_data", mii + data.toString());


        if (!refreshNotification) {
            return;

        }

        // creating notification as per type with appropriate intent

        switch (type) {

            case 10:// send broadcast


            case 14:// send gift


            case 15:// send image

            case 16:// send ice

                // Message types 10, 14, 15 and 16 share this block; "fid", "fn", "mid" and "m" are
                // read with toString, so each must be present.
                String fN = "";
                String mId = "";

                String fId = data.get("fid").toString();
                fN = data.get("fn").toString();

                mId = data.get("mid").toString();

                boolean handled = false;

                // In the foreground the push first goes to the app as a local broadcast; if a
                // receiver marks it handled, nothing is queued or shown.
                if (!AppUtils.isAppInBackground(getApplicationContext())) {
                    //sending event JSON to the running app
                    final String eventStr = data.get("m").toString();

                    ArrayList<HashMap<String, String>> pendingEvent = PushNotifications.pendingEvents;


                    // Maps the push type to the in-app event code: 10 gives 2, 14 gives 6, 15
                    // gives 7, 16 gives 8.
                    int mtype = 2;

                    //2: sending broadcast, 6: gift, 7: image , 8:ice

                    if (type == 14) { //gift

                        mtype = 6;
                    } else if (type == 15) { //image

                        mtype = 7;
                    } else if (type == 16) { //ice

                        mtype = 8;
                    }

                    try {
                        Intent intent = new Intent("pushNotification");
                        intent.putExtra("type", mtype);
                        intent.putExtra("message", message);
                        intent.putExtra("fid", fId);
                        intent.putExtra("fn", fN);
                        intent.putExtra("mid", mId);

                        if (eventStr != null && eventStr.length() > 0)
                            intent.putExtra("m", eventStr);
                        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);

                        // Delivered synchronously, so a receiver's "handled" extra is seen below.
                        broadcaster.sendBroadcastSync(intent);

                        // The extra is read back from the same Intent object that was sent, so a
                        // receiver must set "handled" on the intent it received.
                        handled = intent.getBooleanExtra("handled", false);
                    } catch (Exception e) {
                        g_2.F("log" + "BroadcastException", e);
                    }

                    if (handled)
                        return;
                }

                // Type 10 shows the raw "m" text; the other three replace it with a fixed string.
                String notificationMessage = data.get("m").toString();
                if (type == 14) { //gift

                    notificationMessage = getString(R.string.gift_to_notification);
                } else if (type == 15) { //image

                    notificationMessage = getString(R.string.image_to_notification);
                } else if (type == 16) { //ice

                    notificationMessage = getString(R.string.ice_to_notification);
                }

                final String eventStr = data.get("m").toString();

                ArrayList<HashMap<String, String>> pendingEvent = PushNotifications.pendingEvents;
                // Appends while the list holds at most 40 entries, so it stops at 41; later pushes
                // are still shown but not listed in the inbox.
                if (pendingEvent.size() <= 40) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("msg", eventStr);
                    map.put("fromID", fId);
                    map.put("type", type + "");
                    map.put("mid", mId + "");

                    pendingEvent.add(map);
                }

                // A missing "image" arrives as null, which showMessageNotification treats as no
                // image.
                showMessageNotification(this, notificationMessage, fN, fId, type, data.get("image"));


                break;
            // Type 11 only informs a foreground app through PushNotifications.sendPushBroadcast,
            // with "mid" optional; no notification is posted.
            case 11:

                try {

                    String sendId = data.get("fid").toString();
                    String mId1 = null;
                    if (data.get("mid") != null) {
                        mId1 = data.get("mid").toString();
                    }

                    if (AppUtils.isAppInBackground(getApplicationContext()) == false) {

                        PushNotifications.sendPushBroadcast(this, sendId, mId1, type);

                    }
                } catch (Exception e) {
                    g_2.F0(e);

                }


                break;


            // Types 334 and 336 follow the same broadcast-only path as type 11.
            case 334:

            case 336:
                try {

                    String sendId = data.get("fid").toString();
                    String mId1 = null;
                    if (data.get("mid") != null) {
                        mId1 = data.get("mid").toString();
                    }


                    if (AppUtils.isAppInBackground(getApplicationContext()) == false) {

                        PushNotifications.sendPushBroadcast(this, sendId, mId1, type);
                    }


                } catch (Exception e) {
                    g_2.F0(e);

                }


                break;

            case 335:

                try {

                    String sendId = data.get("fid").toString();


                } catch (Exception e) {

                    g_2.F0(e);
                }


                break;

            // Type 30 counts pending notifications under "fav_notif_count". From the second one
            // on, the text becomes the "fa" string with #num set, so stored 1 gives 2.
            case 30:


                // NEW_TASK with CLEAR_TASK makes a tap start MainActivity in a fresh task.
                Intent appLaunchIntent = AppUtils.createExplicitIntent(this, MainActivity.class);

                appLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                appLaunchIntent.putExtra("isPostLogin", false);

                appLaunchIntent.putExtra("selected_fragment", type);

                String title = null;

                SharedPreferences sits = this.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
                int notfCount = sits.getInt("fav_notif_count", 0);
                if (notfCount > 0) {
                    Intent curLaunchIntent = AppUtils.createExplicitIntent(this, MainActivity.class);
                    curLaunchIntent.setAction(Intent.ACTION_VIEW);

                    PendingIntent cntFlag = PendingIntent.getActivity(this, type, curLaunchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    if (cntFlag != null) {
                        notfCount = notfCount + 1;
                        message = getString(R.string.fa).replace("#num", notfCount + "");

                    } else {
                        // A zero or missing count restarts at 1 and keeps the push's own message.
                        notfCount = 1;

                    }
                } else {
                    notfCount = 1;

                }


                // The count is saved before the silent check, so silent pushes still raise it.
                j.N(this, null, "fav_notif_count", notfCount);


                try {
                    // Any "silent" key, whatever its value, suppresses the notification.
                    if (data.get("silent") != null) {  //silent notification
                        return;
                    }


                    String turl = null;

                    if (data.get("image") != null) {
                        turl = data.get("image").toString();
                        if (turl != null)
                            appLaunchIntent.putExtra("user_image", turl);
                    }

                } catch (Exception e) {
                    g_2.F0(e);
                }

                // A null title falls back to app_name in showNotification.
                showNotification(this, message, title, appLaunchIntent, type, null);


                break;

            case 26:

            case 53:

                // Both types open selected_fragment 53 with the pushed "user_id", which must be
                // present; only type 26 logs "match".
                if (type == 26) {

                    AppUtils.logAnalyticsEvent(this, "match");
                }

                String dName = null;

                appLaunchIntent = AppUtils.createExplicitIntent(this, MainActivity.class);

                appLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                appLaunchIntent.putExtra("isPostLogin", false);

                appLaunchIntent.putExtra("selected_fragment", 53);

                String sId = data.get("user_id").toString();

                appLaunchIntent.putExtra("user_id", sId);

                try {
                    if (data.get("silent") != null) {  //silent notification
                        return;
                    }


                    String turl = null;

                    if (data.get("image") != null) {
                        turl = data.get("image").toString();
                        if (turl != null)
                            appLaunchIntent.putExtra("user_image", turl);
                    }

                } catch (Exception e) {
                    g_2.F0(e);
                }

                showNotification(this, message, dName, appLaunchIntent, type, null);


                break;


            case 40:

            case 50:

            case 110:

            case 333:// show general notification

            case 60:
            case 51:
            case 52:

            case 25:

                // Stays true except for type 110 with "has_members_near_me" false, which gets a
                // plain launch intent without fragment or flags.
                boolean nearMeEnabled = true;

                if (type == 110) {
                    if (!this.getSharedPreferences("sharedPreference", MODE_PRIVATE) //checking whether notifications on members near me are enabled
                            .getBoolean("has_members_near_me", false)) {
                        nearMeEnabled = false; //then handled like any other type

                    }

                } else if (type == 60) {
                    // Type 60 is dropped while the app is in the foreground.
                    if (!AppUtils.isAppInBackground(getApplicationContext())) {  //only shown while the app is in background
                        return;
                    }

                }


                if (type == 25) {


                    AppUtils.logAnalyticsEvent(this, "promo_viewed");

                } else if (type == 333) {
                    AppUtils.logAnalyticsEvent(this, "promo_online");

                } else if (type == 40) {
                    AppUtils.logAnalyticsEvent(this, "approve_snap");

                }

                dName = null;

                // Passes the type as selected_fragment and clears the existing task when opening.
                if (nearMeEnabled) {
                    appLaunchIntent = createLaunchIntent(type, Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    appLaunchIntent = createLaunchIntent(0, 0);
                }

                try {
                    if (data.get("silent") != null) {  //silent notification
                        return;
                    }


                    String turl = null;

                    if (data.get("image") != null) {
                        turl = data.get("image").toString();
                        if (turl != null)
                            appLaunchIntent.putExtra("user_image", turl);
                    }

                } catch (Exception e) {
                    g_2.F0(e);
                }


                showNotification(this, message, dName, appLaunchIntent, type, null);
                break;


            // Every other type, known or not, opens a plain launch intent with the app name as
            // title; type 75 also logs an event.
            default: //other types
                if (type == 75) {
                    AppUtils.logAnalyticsEvent(this, "MAIL_DEACTIVATE");
                }
                Intent launchIntent = createLaunchIntent(0, 0);
                try {
                    if (data.get("silent") != null) {  //silent notification
                        return;
                    }


                    String turl = null;

                    if (data.get("image") != null) {
                        turl = data.get("image").toString();
                        if (turl != null)
                            launchIntent.putExtra("user_image", turl);
                    }

                } catch (Exception e) {
                    g_2.F0(e);
                }
                showNotification(this, message, null, launchIntent, type, null);
                break;
        }


    }


    /**
     * Hands the new token to g_2.d1, then calls j.M with false for "deviceAuthTokenSent".
     */
    @Override
    public final void onNewToken(String deviceToken) {

        //registering the new device token
        g_2.d1(deviceToken, this);
        j.M(this, null, "deviceAuthTokenSent", false);  //resetting token upon new setup manually

    }


    /**
     * Chooses the activity from what j.H0 returns for "status" with "session_Prefs". "unfilled",
     * in any letter case, opens LoginWarningActivity with no extras or flags. Otherwise
     * MainActivity opens with isPostLogin false, and flag and type are applied only when positive,
     * so (0, 0) gives a MainActivity intent with no selected_fragment.
     */
    public final Intent createLaunchIntent(int type, int flag) {
        Intent appLaunchIntent;


        String authStatus = j.H0(this, "status", "session_Prefs");

        if (authStatus != null && authStatus.equalsIgnoreCase("unfilled")) {
            appLaunchIntent = AppUtils.createExplicitIntent(this, LoginWarningActivity.class);

        } else {
            appLaunchIntent = AppUtils.createExplicitIntent(this, MainActivity.class);
            appLaunchIntent.putExtra("isPostLogin", false);


            if (flag > 0) {
                appLaunchIntent.addFlags(flag);
            }

            if (type > 0)
                appLaunchIntent.putExtra("selected_fragment", type);
        }

        return appLaunchIntent;

    }


}
