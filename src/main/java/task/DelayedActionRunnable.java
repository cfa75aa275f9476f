/*
 * Delayed task that clears the loading flag of a BaseProgressActivity when it runs.
 */
package task;

import app.brireza.base.BaseProgressActivity;

/**
 * Runs after the "press back again" hint delay: kind 18 ends the waiting state of the screen
 * (LoginWarningActivity.loading), so the next back press shows the hint again.
 */
public final class DelayedActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Every kind, 18 or not, takes the same branch, so target must be a BaseProgressActivity
        // or the cast throws ClassCastException.
        switch (kind) {
            case 18:
            default:
                ((BaseProgressActivity) target).loading = false;
                break;
        }
    }
}
