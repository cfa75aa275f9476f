/*
 * When playback ends, type 0 casts the target to a1_2 and calls a1_2.a, any other type casts it to
 * fn and calls fn.a, each with the finished player; a mismatched target fails only then.
 */
package app.ui.actions;

import android.media.MediaPlayer;

import com.chartboost.sdk.impl.a1_2;
import com.inmobi.media.fn;

/* Dispatches media completion callbacks to the target selected by type. */
public final class CompletionDispatcher implements MediaPlayer.OnCompletionListener {
    public final int type;
    public final Object target;

    public CompletionDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        switch (type) {
            case 0:
                a1_2.a((a1_2) target, mp);
                break;
            default:
                fn.a((fn) target, mp);
                break;
        }
    }
}
