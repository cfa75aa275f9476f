/*
 * Screen shown when there is no network connection, with back navigation disabled. Its retry
 * button is wired through ViewClickHandler with code 18. While the screen exists, it registers
 * itself in the activity field of the application's NetworkStateReceiver.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.widget.Button;

import app.brireza.base.FragmentHostActivity;
import app.brireza.base.ViewClickHandler;

import com.brireza.NetworkStateReceiver;
import com.brireza.R;
import com.brireza.helper.MyApplication;

public class NoConnectionActivity extends FragmentHostActivity {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    public NoConnectionActivity() {
        super(1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connection);

        Button retryButton = findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(new ViewClickHandler(this, 18));

        MyApplication myApplication = (MyApplication) getApplication();
        NetworkStateReceiver networkStateReceiver = myApplication.networkStateReceiver;
        // The receiver may be absent, so both registration here and clearing in onDestroy are
        // skipped when it is null. Clearing keeps the receiver from pointing at a destroyed
        // screen.
        if (networkStateReceiver != null) networkStateReceiver.activity = this;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MyApplication myApplication = (MyApplication) getApplication();
        NetworkStateReceiver networkStateReceiver = myApplication.networkStateReceiver;
        if (networkStateReceiver != null) networkStateReceiver.activity = null;
    }

    // back navigation is disabled on this screen
    @Override
    public final void onBackPressed() {
    }

}
