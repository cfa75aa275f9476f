/*
 * Handles the location step of sign-up. The allow and skip buttons share one ViewClickHandler. The
 * platform's permission result is handed to g_2.T0 along with this activity, which implements
 * PermissionCallbacks. Both the granted and the denied callbacks end by opening the register
 * review screen, so sign-up moves on whichever answer the user gives. For request code 101, each
 * callback first sends its own status string through sendServiceLocationStatus.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;

import app.brireza.base.BaseActivity;
import app.brireza.base.ViewClickHandler;
import com.facebook.appevents.g_2;
import permissions.PermissionCallbacks;
import app.ads.AppUtils;
import com.brireza.R;

import java.util.ArrayList;
import java.util.List;

public class RegisterLocationActivity extends BaseActivity implements PermissionCallbacks {
    public static final int RESULT_NONE = 0;

    @Override
    public final void onPermissionsDenied(int i3, List list) {
        // Other request codes send no status, but they still continue to the review screen.
        if (i3 == 101) {
            app.util.AppUtils.sendServiceLocationStatus(this, "denied_reg");
        }
        AppUtils.openRegisterReview(this);
    }

    @Override
    public final void onPermissionsGranted(int i3, ArrayList arrayList) {
        if (i3 == 101) {
            app.util.AppUtils.sendServiceLocationStatus(this, "granted_new_reg");
        }
        AppUtils.openRegisterReview(this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_register_location);
        AppUtils.logAnalyticsEvent(this, "signup_location");
        setActionBarTitle(getString(R.string.action_location));
        enableHomeButton();
        // One handler, built with selector 21, serves both buttons below.
        ViewClickHandler viewClickHandler = new ViewClickHandler(this, 21);
        findViewById(R.id.btn_allow).setOnClickListener(viewClickHandler);
        findViewById(R.id.btn_skip_tutorial).setOnClickListener(viewClickHandler);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // This fixed item id goes back. The continue action jumps straight to the review screen
        // without requesting the permission.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }
        if (menuItem.getItemId() == R.id.action_continue) {
            AppUtils.openRegisterReview(this);
            return true;
        }
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int i3, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i3, strArr, iArr);
        g_2.T0(i3, strArr, iArr, this);
    }
}
