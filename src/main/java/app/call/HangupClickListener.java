/*
 * Click handler for the call screen's end buttons. Type 0 and every other type do the same thing:
 * release the call with false, then finish the activity.
 */
package app.call;

import android.view.View;

import com.brireza.webrtc.WebRTCCallActivity;

public final class HangupClickListener implements View.OnClickListener {

    public final int type;

    public final WebRTCCallActivity activity;

    public HangupClickListener(WebRTCCallActivity webRTCCallActivity, int i10) {
        this.type = i10;
        this.activity = webRTCCallActivity;
    }

    @Override
    public final void onClick(View view) {
        WebRTCCallActivity webRTCCallActivity = this.activity;
        switch (this.type) {
            case 0:
                // The call is released before finish, so its resources are freed while the
                // activity still exists.
                webRTCCallActivity.releaseCall(false);
                webRTCCallActivity.finish();
                return;
            default:
                webRTCCallActivity.releaseCall(false);
                webRTCCallActivity.finish();
                return;
        }
    }
}
