/*
 * Abstract base for the reason-list screens, adding a shared static helper that styles rows.
 */
package reasons;

import android.graphics.Color;
import android.view.View;

import app.brireza.base.BaseProgressActivity;

/**
 * Base of the reason-list screens (report reason, report sub-reason, deactivate, delete): a
 * progress screen whose rows are styled alike.
 */
public abstract class ReasonUtils extends BaseProgressActivity {

    /** Alternate rows get a light shade so the reasons are easy to tell apart. */
    public static void styleRow(int position, View row) {
        // A null row is ignored.
        if (row == null) {
            return;
        }
        // Even positions stay transparent and odd ones get black at alpha 0x0F (about 6%); for
        // example, row 0 is plain and row 1 is shaded.
        row.setBackgroundColor(position % 2 == 0 ? Color.TRANSPARENT : 0x0F000000);
    }
}
