/*
 * Click handler for the report screen whose action depends on kind. Kind 0 leaves the report, and
 * every other value ends the screen with a success result for the caller.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class ReportClickListener implements View.OnClickListener {
    public final ReportActivity activity;

    // the kind of click that was performed
    public final int kind;


    public ReportClickListener(ReportActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReportActivity activity = this.activity;
        switch (kind) {
            case 0:
                // When the report was opened from messages, kind 0 opens MainActivity on fragment
                // 10 as a post-login launch and finishes this screen; otherwise closeReport
                // handles leaving.
                if (activity.fromMessages) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("isPostLogin", true);
                    intent.addFlags(335577088);
                    intent.putExtra("selected_fragment", 10);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    activity.closeReport();
                }
                break;
            default:
                final ReportActivity context = activity;
                // Any kind other than 0 returns RESULT_OK with an empty intent and finishes, so
                // the caller gets no extras.
                Intent intent = new Intent();
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
                break;
        }
    }
}
