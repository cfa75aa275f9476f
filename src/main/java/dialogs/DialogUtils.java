/*
 * Builds every message dialog in one place, createCustomDialog. It inflates one layout, fills in
 * the icon, title, message and button bar, wraps the view in an AlertDialog and shows it. The many
 * show and create methods only fix its flags and button texts. bindButton gives each button a
 * handler that dismisses first and then calls the caller's listener, so the listener runs after
 * the dialog has closed. Each successful show overwrites currentDialog, which is not cleared here.
 * Every failure inside createCustomDialog is logged and returned as null, so callers must check
 * the result for null.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.brireza.R;
import com.facebook.appevents.g_2;

/**
 * The app's message dialogs: an optional icon and title, the message, and up to two buttons, on the
 * layout 2131558441. A button closes the dialog and then runs its listener (none: it only closes).
 * The dialog shown last is kept in currentDialog, so listeners can close it themselves.
 */
public final class DialogUtils {

    /** The dialog shown last. */
    public static Dialog currentDialog;

    private DialogUtils() {
    }

    /**
     * Builds and shows a dialog. cancelable: back and a touch outside close it; linkify: web links in
     * the message can be tapped; horizontalButtons: the buttons sit side by side; dimmed: the screen
     * behind is darkened more. Returns null when there is no screen to show it on.
     */
    public static Dialog createCustomDialog(Context ctx, CharSequence message, CharSequence title, int iconRes,
                                            String positiveText, String negativeText,
                                            View.OnClickListener positiveListener, View.OnClickListener negativeListener,
                                            boolean cancelable, boolean linkify, boolean horizontalButtons, boolean dimmed,
                                            int... extras) {
        // Any exception while building or showing, such as a view missing from the layout, is
        // caught below and returned as null, the same result as having no screen.
        try {
            // A finishing activity can no longer host a window, so it is refused here instead of
            // reaching show(). A context that is not an activity is let through.
            if (ctx == null || (ctx instanceof Activity && ((Activity) ctx).isFinishing())) {
                return null;
            }
            // The layout is inflated without a parent, and the whole view is then handed to the
            // dialog through setView.
            View view = LayoutInflater.from(ctx).inflate(2131558441, null);
            ImageView icon = view.findViewById(R.id.dialog_icon);
            TextView titleView = view.findViewById(2131363011);
            TextView messageView = view.findViewById(2131362649);
            Button positiveButton = view.findViewById(2131362781);
            Button negativeButton = view.findViewById(2131362688);
            LinearLayoutCompat buttons = view.findViewById(2131361966);

            // Icon 0 means no icon, and the image view keeps the visibility the layout gives it. A
            // resource that cannot be set hides the icon instead of failing the whole dialog.
            if (iconRes != 0) {
                try {
                    icon.setImageResource(iconRes);
                    icon.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    icon.setVisibility(View.GONE);
                }
            }
            // A null or empty title leaves the title view untouched.
            if (title != null && title.length() > 0) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            messageView.setText(message);
            // Linkify runs after setText because it scans the text already in the view. Only web
            // addresses become tappable; phone numbers and emails stay plain.
            if (linkify) {
                Linkify.addLinks(messageView, Linkify.WEB_URLS);
            }
            // The flag only sets the orientation of the button bar, so side by side is horizontal
            // and stacked is vertical.
            buttons.setOrientation(horizontalButtons ? LinearLayoutCompat.HORIZONTAL : LinearLayoutCompat.VERTICAL);
            styleDialogButtons(view, positiveButton, negativeButton);

            // The dialog is created before the buttons are bound, because each click handler needs
            // it in order to dismiss. Cancelable covers the back key.
            final AlertDialog dialog = new AlertDialog.Builder(ctx).setView(view).setCancelable(cancelable).create();
            // Touching outside follows the same flag, so a dialog that ignores back also stays
            // open on an outside tap.
            dialog.setCanceledOnTouchOutside(cancelable);
            bindButton(dialog, positiveButton, positiveText, positiveListener);
            bindButton(dialog, negativeButton, negativeText, negativeListener);
            // A dialog must always be closable: without any button text, an OK button closes it.
            if ((positiveText == null || positiveText.isEmpty()) && (negativeText == null || negativeText.isEmpty())) {
                // The fallback reuses the positive slot and the positive listener. A caller that
                // passed a listener but no texts still has that listener run when OK is tapped.
                bindButton(dialog, positiveButton, ctx.getString(android.R.string.ok), positiveListener);
            }
            // The dim is set on the window after show(). An amount of 0.7 darkens the screen
            // behind to 70 percent black.
            dialog.show();
            if (dimmed && dialog.getWindow() != null) {
                dialog.getWindow().setDimAmount(0.7F);
            }
            // Only a dialog that was actually shown is stored; a null return leaves the previous
            // dialog in place.
            currentDialog = dialog;
            return dialog;
        } catch (Exception e) {
            g_2.F("logDialogException", e);
            return null;
        }
    }

    /**
     * A null or empty text hides the button, so a dialog given only positive text shows one
     * button. Otherwise the click dismisses first and then calls the listener with the tapped
     * button as its view; a null listener only closes.
     */
    private static void bindButton(final Dialog dialog, Button button, String text, final View.OnClickListener listener) {
        if (text == null || text.isEmpty()) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /** The dialog buttons keep their text as written (no capitals) and fill the bar evenly. */
    public static void styleDialogButtons(View root, Button positiveButton, Button negativeButton) {
        // Either button may be null and is then skipped; setAllCaps(false) keeps the text's own
        // case.
        if (positiveButton != null) {
            positiveButton.setAllCaps(false);
        }
        if (negativeButton != null) {
            negativeButton.setAllCaps(false);
        }
    }

    /**
     * The platform strings follow the device language, so OK and Cancel are translated without app
     * resources.
     */
    private static String ok(Context ctx) {
        return ctx.getString(android.R.string.ok);
    }

    private static String cancel(Context ctx) {
        return ctx.getString(android.R.string.cancel);
    }

    // ---- a message with an OK button ----

    public static Dialog showSimpleDialog(Context ctx, CharSequence message) {
        // Cancelable, with links. OK has no listener, so tapping it, pressing back or touching
        // outside all just close the dialog.
        return createCustomDialog(ctx, message, null, 0, ok(ctx), null, null, null, true, true, false, false);
    }

    public static Dialog showOkDialog(Context ctx, CharSequence message) {
        // Gives the same dialog as showSimpleDialog.
        return showSimpleDialog(ctx, message);
    }

    public static Dialog showMessage(Context ctx, CharSequence message) {
        // Gives the same dialog as showSimpleDialog.
        return showSimpleDialog(ctx, message);
    }

    public static Dialog showIconDialog(Context ctx, CharSequence message, int iconRes) {
        // Same flags as showSimpleDialog, plus an icon; icon 0 shows none.
        return createCustomDialog(ctx, message, null, iconRes, ok(ctx), null, null, null, true, true, false, false);
    }

    public static Dialog showIconMessage(Context ctx, CharSequence message, int iconRes) {
        // Gives the same dialog as showIconDialog.
        return showIconDialog(ctx, message, iconRes);
    }

    /** The message centred; OK runs the listener. */
    public static Dialog showDialogWithGravity(Context ctx, CharSequence message, View.OnClickListener listener) {
        // Not cancelable, so OK is the user's only way out and its listener runs on that close.
        Dialog dialog = createCustomDialog(ctx, message, null, 0, ok(ctx), null, listener, null, false, true, false, false);
        if (dialog != null) {
            // The message view is looked up again in the shown dialog, because createCustomDialog
            // does not return the inflated view. The centring applies to text that is already on
            // screen.
            TextView messageView = dialog.findViewById(2131362649);
            if (messageView != null) {
                messageView.setGravity(Gravity.CENTER);
            }
        }
        return dialog;
    }

    /** A message that must be acknowledged: OK runs the listener, back does not close it. */
    public static Dialog showErrorDialog(Context ctx, CharSequence message, View.OnClickListener listener) {
        // Same flags as showDialogWithGravity, but the message keeps the layout's alignment.
        return createCustomDialog(ctx, message, null, 0, ok(ctx), null, listener, null, false, true, false, false);
    }

    // ---- a message with an icon and up to two buttons ----

    public static Dialog showDialog(Context ctx, CharSequence message, int iconRes, String positiveText,
                                    String negativeText, View.OnClickListener positiveListener) {
        // The buttons sit side by side, and only the positive one has a listener; the negative one
        // only closes. An empty negativeText leaves a single button.
        return createCustomDialog(ctx, message, null, iconRes, positiveText, negativeText, positiveListener, null,
                true, true, true, false);
    }

    public static Dialog showDialogWithIcon(Context ctx, CharSequence message, int iconRes, String positiveText,
                                            String negativeText, View.OnClickListener positiveListener) {
        // Gives the same dialog as showDialog.
        return showDialog(ctx, message, iconRes, positiveText, negativeText, positiveListener);
    }

    public static Dialog showButtonDialog(Context ctx, CharSequence message, int iconRes, String positiveText,
                                          String negativeText, View.OnClickListener positiveListener) {
        // Gives the same dialog as showDialog.
        return showDialog(ctx, message, iconRes, positiveText, negativeText, positiveListener);
    }

    public static Dialog showAlertDialog(Context ctx, CharSequence message, int iconRes, String positiveText,
                                         String negativeText, View.OnClickListener positiveListener) {
        // Gives the same dialog as showDialog.
        return showDialog(ctx, message, iconRes, positiveText, negativeText, positiveListener);
    }

    public static Dialog showErrorDialogWithButtons(Context ctx, CharSequence message, CharSequence title, int iconRes,
                                                    String positiveText, String negativeText,
                                                    View.OnClickListener positiveListener,
                                                    View.OnClickListener negativeListener) {
        // Not cancelable and with a title, so the user must tap one of the buttons; each button
        // runs its own listener.
        return createCustomDialog(ctx, message, title, iconRes, positiveText, negativeText, positiveListener,
                negativeListener, false, true, true, false);
    }

    public static Dialog createDialogWithButtons(Context ctx, CharSequence message, CharSequence title, int iconRes,
                                                 String positiveText, String negativeText,
                                                 View.OnClickListener positiveListener,
                                                 View.OnClickListener negativeListener) {
        // The cancelable counterpart of showErrorDialogWithButtons; back and an outside tap close
        // it without calling either listener.
        return createCustomDialog(ctx, message, title, iconRes, positiveText, negativeText, positiveListener,
                negativeListener, true, true, true, false);
    }

    /** Back and a touch outside do not close it: one of the buttons must be chosen. */
    public static Dialog createDialogNoCancel(Context ctx, CharSequence message, CharSequence title, int iconRes,
                                              String positiveText, String negativeText,
                                              View.OnClickListener positiveListener) {
        // If both texts are empty, the OK fallback is still added, so the dialog can always be
        // left.
        return createCustomDialog(ctx, message, title, iconRes, positiveText, negativeText, positiveListener, null,
                false, true, true, false);
    }

    // ---- confirmations (OK / cancel) ----

    public static Dialog showConfirmDialog(Context ctx, CharSequence message, CharSequence title,
                                           View.OnClickListener positiveListener) {
        // No link detection here, so addresses in the message stay plain text. Cancel has no
        // listener and only closes.
        return createCustomDialog(ctx, message, title, 0, ok(ctx), cancel(ctx), positiveListener, null,
                true, false, true, false);
    }

    public static Dialog showPromptDialog(Context ctx, CharSequence message, CharSequence title,
                                          View.OnClickListener positiveListener) {
        // Gives the same dialog as the three-argument showConfirmDialog.
        return showConfirmDialog(ctx, message, title, positiveListener);
    }

    public static Dialog showConfirmDialog(Context ctx, CharSequence message, int iconRes, String positiveText,
                                           String negativeText, View.OnClickListener positiveListener) {
        // No title. An icon of 0 and custom button texts are passed straight through.
        return createCustomDialog(ctx, message, null, iconRes, positiveText, negativeText, positiveListener, null,
                true, false, true, false);
    }

    public static Dialog showConfirmDialog(Context ctx, CharSequence message, CharSequence title, int iconRes,
                                           String positiveText, String negativeText,
                                           View.OnClickListener positiveListener) {
        // The seven-argument form takes the message before the title, unlike the eight-argument
        // form below.
        return createCustomDialog(ctx, message, title, iconRes, positiveText, negativeText, positiveListener, null,
                true, false, true, false);
    }

    /** This form takes the title before the message. */
    public static Dialog showConfirmDialog(Context ctx, CharSequence title, CharSequence message, int iconRes,
                                           String positiveText, String negativeText,
                                           View.OnClickListener positiveListener,
                                           View.OnClickListener negativeListener) {
        // The arguments are passed on in createCustomDialog's order, message first. Calling this
        // form with the message first would swap the heading and the body.
        return createCustomDialog(ctx, message, title, iconRes, positiveText, negativeText, positiveListener,
                negativeListener, true, false, true, false);
    }

    // ---- a message over a list ----

    /**
     * The message, the list (the adapter's rows) and one button. itemListener may be an
     * AdapterView.OnItemClickListener (row taps) and/or a DialogInterface.OnDismissListener.
     */
    public static Dialog showListDialog(Context ctx, CharSequence message, ListAdapter adapter, String positiveText,
                                        Object itemListener, View.OnClickListener positiveListener) {
        // A single button in a vertical bar, with no link detection in the message.
        Dialog dialog = createCustomDialog(ctx, message, null, 0, positiveText, null, positiveListener, null,
                true, false, false, false);
        if (dialog != null) {
            // The list is looked up in the shown dialog. If the layout has no such view, the
            // dialog stays a plain message without rows.
            ListView list = dialog.findViewById(R.id.dialog_list);
            if (list != null) {
                list.setAdapter(adapter);
                list.setVisibility(View.VISIBLE);
                // One object may implement both interfaces and is then used for both. An object
                // that implements neither, including null, is ignored.
                if (itemListener instanceof AdapterView.OnItemClickListener) {
                    list.setOnItemClickListener((AdapterView.OnItemClickListener) itemListener);
                }
            }
            if (itemListener instanceof DialogInterface.OnDismissListener) {
                // This replaces any earlier dismiss listener. It fires on every close, including
                // the dismiss that the button handler performs before its own listener.
                dialog.setOnDismissListener((DialogInterface.OnDismissListener) itemListener);
            }
        }
        return dialog;
    }
}
