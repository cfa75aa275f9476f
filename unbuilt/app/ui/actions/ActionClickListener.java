/*
 * Type 0 sends each click to bk.a and any other value to sc_2.a, both getting the stored Provider
 * and the clicked view; the type is final, so an instance always uses one handler.
 */
package app.ui.actions;

import app.functions.Provider;

import android.view.View;

import com.chartboost.sdk.impl.bk;
import com.chartboost.sdk.impl.sc_2;

/* Forwards view clicks to the ad SDK handler selected by type. */
public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Provider target;

    public ActionClickListener(int type, Provider target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                bk.a(target, v);
                break;
            default:
                sc_2.a(target, v);
                break;
        }
    }
}
