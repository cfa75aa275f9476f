/*
 * Turns a confirmed single tap on a chat message's text into an action on the link under the
 * finger. LinkTouchMethod passes every touch to a GestureDetector built on this listener with type
 * 0, after saving the TextView and Spannable that these callbacks read. A tap is mapped to a
 * character offset and the first ClickableSpan there; its text is sorted as phone, web URL or
 * email with android.util.Patterns. The listener then dials, opens a mail chooser, or opens the
 * URL either at once or after a warning dialog, always through the MessageDetailsActivity that the
 * LinkClickHandler holds.
 */
package app.ads;


import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.brireza.R;
import com.brireza.activities.LinkClickHandler;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.RequestHolder;
import com.facebook.appevents.g_2;
import app.ui.actions.ClickDispatcher;
import android.app.Dialog;
import androidx.databinding.ObservableField;
import dialogs.DialogUtils;

/**
 * The gesture listener of a chat message's links. The type picks the cast of target: 0
 * LinkTouchMethod. A mismatched pair throws ClassCastException on the first gesture.
 */
public final class LinkGestureListener extends GestureDetector.SimpleOnGestureListener {
    // Selects which kind of owner "target" is and how gestures are handled.
    public final int type;
    /**
     * Read again on each gesture, so the TextView and text that LinkTouchMethod stored last are
     * the ones used.
     */
    public final Object target;

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true for type 0 keeps GestureDetector tracking the gesture, so single-tap
        // confirmation can arrive later.
        switch (this.type) {
            case 0:
                return true;
            default:
                return super.onDown(motionEvent);
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                ((LinkTouchMethod) this.target).text.toString();
                return;
            default:
                super.onLongPress(motionEvent);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        switch (this.type) {
            case 0:

                TextView widget = ((LinkTouchMethod) this.target).textView;
                Spannable buffer = ((LinkTouchMethod) this.target).text;
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll: a tap at x=120 with left padding 20 and scrollX 0 lands at layout x 100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                // The line comes from the vertical position and the character index from the
                // horizontal position within that line.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, (float) x);
                // Passing the same start and end returns the spans that cover that character; when
                // several overlap, only the first is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                // Without a span at the tap, selectedText stays empty.
                String selectedText = "";
                if (link.length != 0) {
                    selectedText = buffer.subSequence(buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0])).toString();
                }
                LinkType linkType = LinkType.NONE;
                // The patterns are tried in order phone, web URL, email, so text matching more
                // than one takes the first type that fits.
                if (Patterns.PHONE.matcher(selectedText).matches()) {
                    linkType = LinkType.PHONE;
                } else if (Patterns.WEB_URL.matcher(selectedText).matches()) {
                    linkType = LinkType.WEB_URL;
                } else if (Patterns.EMAIL_ADDRESS.matcher(selectedText).matches()) {
                    linkType = LinkType.EMAIL_ADDRESS;
                }
                LinkClickHandler linkClickHandler = ((LinkTouchMethod) this.target).activity;
                // With no handler the tap is classified, but nothing else happens.
                if (linkClickHandler != null) {
                    if (linkType.equals(LinkType.PHONE)) {
                        try {
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call.
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + selectedText));
                            ((MessageDetailsActivity) linkClickHandler.host)
                                    .startActivity(dialIntent);
                        } catch (Exception ex) {
                            g_2.G0(ex);
                        }

                    } else if (linkType.equals(LinkType.EMAIL_ADDRESS)) {
                        try {
                            // ACTION_SENDTO with a mailto: URI limits the choice to email apps,
                            // and the chooser has an empty title.
                            Intent email = new Intent(Intent.ACTION_SENDTO);
                            email.setData(Uri.parse("mailto:" + selectedText));
                            ((MessageDetailsActivity) linkClickHandler.host)
                                    .startActivity(Intent.createChooser(email, ""));
                        } catch (Exception ex) {
                            g_2.G0(ex);
                        }

                    } else if (linkType.equals(LinkType.WEB_URL)) {
                        final MessageDetailsActivity messageDetailsActivity = ((MessageDetailsActivity) linkClickHandler.host);
                        // A web link is acted on only if the other user's links are not disabled
                        // and the activity has data-detector links set; otherwise the tap does
                        // nothing.
                        if (!messageDetailsActivity.otherUser.linksDisabled && messageDetailsActivity.hasDataDetectorLinks) {
                            // guessUrl turns the span text into a URL with a scheme before it is
                            // parsed.
                            String url = URLUtil.guessUrl(selectedText);
                            // Either flag skips the warning dialog; if no app can open the URL,
                            // the exception is swallowed and nothing is shown.
                            if (linkClickHandler.openLinksDirectly || linkClickHandler.linkWarningAccepted) {
                                MessageDetailsActivity location = ((MessageDetailsActivity) linkClickHandler.host);
                                try {
                                    location.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } catch (Exception ignored) {

                                }
                            } else {
                                // A new field is made on each tap, so every dialog reports through
                                // its own field and not through one from an earlier tap.
                                final ObservableField<Boolean> data = new ObservableField<>();
                                final MessageDetailsActivity context = ((MessageDetailsActivity) linkClickHandler.host);
                                final Dialog builder = DialogUtils
                                        .createCustomDialog(context,
                                                ((MessageDetailsActivity) linkClickHandler.host).getString(R.string.TYPE_LINK_DEPRICATED),
                                                null,
                                                R.drawable.app_logo,
                                                ((MessageDetailsActivity) linkClickHandler.host).getString(R.string.default_continue_button_text),
                                                ((MessageDetailsActivity) linkClickHandler.host).getString(R.string.cancel),
                                                new ClickDispatcher(data, 27),
                                                null,
                                                true,
                                                true,
                                                true,
                                                false);
                                // The request holds the handler, the dialog and the guessed URL
                                // for use when data changes.
                                RequestHolder request = new RequestHolder(linkClickHandler, builder, url);
                                // Registered once: the dialog's continue button sets data, and the
                                // request then opens the link.
                                data.addOnPropertyChangedCallback(request);
                            }
                        }
                    }
                }
                // Type 0 returns false even after acting on a link, and LinkTouchMethod ignores
                // the detector's result anyway.
                return false;
            default:
                return super.onSingleTapConfirmed(event);
        }
    }

    public LinkGestureListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
