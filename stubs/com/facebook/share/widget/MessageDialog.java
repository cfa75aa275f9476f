// Stand-in for the Facebook Share SDK (a service): Messenger is never available here, so canShow answers false and
// show does nothing but log.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class MessageDialog {
    private final Activity activity;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public static void show(Activity activity, ShareLinkContent content) {
        new MessageDialog(activity).show(content);
    }

    public void show(ShareLinkContent content) {
        Log.i("MessageDialog", "Messenger share not available: " + (content == null ? null : content.getContentUrl()));
    }
}
