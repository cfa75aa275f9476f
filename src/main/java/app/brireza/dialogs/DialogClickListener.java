/*
 * Handles a dialog button tap by switching on kind. target holds what that kind needs: a
 * MainActivity, a PhotoEditOptionsListener or any Activity, and the cast fails if they don't
 * match. value is read only by kind 5, and it is 0 when the two-argument constructor is used.
 */
package app.brireza.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brireza.activities.MainActivity;
import com.brireza.activities.PhotoEditOptionsListener;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;

/**
 * Positive buttons of the app's confirmation dialogs. Kind 0 (MainActivity quit dialog): leaves
 * the app. Kind 1 (newer-version / expired-version dialogs of MainActivity and LoginActivity): opens
 * the store page (pref playstore_link, else the market page of this package). Kind 5 (photo delete confirmation): deletes the snap
 * whose id is value.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;
    public final int value;

    public DialogClickListener(MainActivity activity, int kind) {
        this.target = activity;
        this.kind = kind;
        this.value = 0;
    }

    public DialogClickListener(int value, int kind, Object target) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((MainActivity) target).finish();
                break;
            // The progress dialog is shown before the delete starts, and value is passed on as the
            // snap id.
            case 5: {
                PhotoEditOptionsListener listener = (PhotoEditOptionsListener) target;
                listener.activity.showProgressDialog();
                app.util.AppUtils.deleteSnap(listener.activity, value);
                break;
            }
            // Every kind other than 0 and 5 lands here. When the pref lookup yields null, a market
            // URI built from this package's name is opened instead.
            default: {
                android.app.Activity activity = (android.app.Activity) target;
                try {
                    String link = j.H0(activity, "playstore_link", null);
                    if (link == null) {
                        link = "market://details?id=" + activity.getPackageName();
                    }
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    g_2.F("logOpenStoreException", e);
                }
                break;
            }
        }
    }
}
