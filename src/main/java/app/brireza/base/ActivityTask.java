/*
 * Runs one action on the given activity: mode 0 logs it out through BaseActivity.logout, and any
 * other mode resets its hasShownMessage flag to false.
 */
package app.brireza.base;

public final class ActivityTask implements Runnable {

    public final int mode;
    public final BaseActivity activity;

    public ActivityTask(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                BaseActivity.logout(this.activity);
                break;
            default:
                this.activity.hasShownMessage = false;
                break;
        }
    }
}
