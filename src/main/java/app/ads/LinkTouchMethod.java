/*
 * Movement method for a message TextView that sends every touch to a GestureDetector whose
 * listener is a type-0 LinkGestureListener pointing back at this object. onTouchEvent saves the
 * TextView and Spannable first, so the listener's callbacks find them already set.
 */
package app.ads;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brireza.activities.LinkClickHandler;

public final class LinkTouchMethod extends LinkMovementMethod {
    public final LinkClickHandler activity;
    public final GestureDetector gestureDetector;
    public TextView textView;
    public Spannable text;

    public LinkTouchMethod(LinkClickHandler linkClickHandler, Context context) {
        this.activity = linkClickHandler;
        // The detector and listener are made once per method instance, and each later touch reuses
        // them.
        this.gestureDetector = new GestureDetector(context, new LinkGestureListener(this, 0));
    }

    @Override
    public final boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        this.textView = textView;
        this.text = spannable;
        this.gestureDetector.onTouchEvent(motionEvent);
        // The event is never reported as consumed, and super.onTouchEvent is not called, so
        // LinkMovementMethod's own span clicks and scrolling never run.
        return false;
    }
}
