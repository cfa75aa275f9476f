/*
 * Click handler for the report-reason screen that goes back through the activity's onBackPressed.
 */
package com.brireza.activities;

import android.view.View;

public final class ReportBackListener implements View.OnClickListener {
    public final ReportReasonActivity activity;

    // the kind of click that was performed
    public final int kind;


    public ReportBackListener(ReportReasonActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReportReasonActivity activity = this.activity;
        // Kind 0 and every other kind take the same back action, so the kind passed in does not
        // change the result.
        switch (kind) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                activity.onBackPressed();
                break;
        }
    }
}
