/*
 * CountDownTimer whose length and finish action both depend on type, all acting on
 * WebRTCCallActivity. On finish, type 0 shows the peer-not-responsive text, types 1 and 3 release
 * the call (false and true) and finish the activity, and 2, 4 and any other type hang up. Only
 * type 4 reacts to ticks: it shows and then increments durationSeconds, so its display continues
 * from whatever value the activity held when the timer started.
 */
package app.call;

import android.os.CountDownTimer;

import com.brireza.R;
import com.brireza.webrtc.WebRTCCallActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class CallTimer extends CountDownTimer {

    public final int type;

    public final WebRTCCallActivity activity;

    public CallTimer(WebRTCCallActivity webRTCCallActivity, int i10, boolean z10) {
        // Five seconds with one-second ticks for every type. The boolean argument has no effect on
        // the timer.
        super(5000L, 1000L);
        this.type = i10;
        this.activity = webRTCCallActivity;
    }

    public CallTimer(WebRTCCallActivity webRTCCallActivity, int i10) {
        // 3: one second, 4: one hour, 5: twenty seconds, otherwise fifteen seconds
        super(i10 == 3 ? 1000L : i10 == 4 ? 3600000L : i10 == 5 ? 20000L : 15000L, 1000L);
        this.type = i10;
        this.activity = webRTCCallActivity;
    }

    @Override
    public final void onFinish() {
        switch (this.type) {
            case 0:
                WebRTCCallActivity webRTCCallActivity = this.activity;
                String string = webRTCCallActivity.getString(R.string.call_error_peer_not_responsive);
                // The same text goes to both status views, so it shows in whichever layout is
                // visible.
                webRTCCallActivity.statusText.setText(string);
                webRTCCallActivity.statusTextAlt.setText(string);
                return;
            case 1:
                // Type 1 releases with false and type 3 with true, and both then close the screen.
                this.activity.releaseCall(false);
                this.activity.finish();
                return;
            case 2:
                this.activity.hangUp();
                return;
            case 3:
                this.activity.releaseCall(true);
                this.activity.finish();
                return;
            case 4:
                this.activity.hangUp();
                return;
            default:
                this.activity.hangUp();
                return;
        }
    }

    @Override
    public final void onTick(long j10) {
        switch (this.type) {
            case 4:
                WebRTCCallActivity webRTCCallActivity = this.activity;
                // mm:ss wraps at an hour. For example, durationSeconds 125 shows 02:05, and 3725
                // would also show 02:05. The type 4 hour limit keeps the value below the wrap.
                SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
                // elapsed time, not a wall-clock time
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // durationSeconds is treated as milliseconds since the epoch in UTC, so it prints
                // as elapsed time. For example, 0 prints 00:00.
                String format = dateFormat.format(new Date(webRTCCallActivity.durationSeconds * 1000L));
                webRTCCallActivity.statusText.setText(format);
                webRTCCallActivity.statusTextAlt.setText(format);
                // Incremented after the display, so each tick shows the count before adding one
                // second.
                webRTCCallActivity.durationSeconds++;
                return;
            default:
                return;
        }
    }
}
