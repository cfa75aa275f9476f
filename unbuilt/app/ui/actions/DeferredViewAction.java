/*
 * Runnable bound to one m_2 instance and one view: running it calls m_2.b for type 0 and m_2.a for
 * any other type, passing both, so the choice is fixed at construction.
 */
package app.ui.actions;

import android.view.View;

import com.chartboost.sdk.impl.m_2;

public final class DeferredViewAction implements Runnable {
    public final int type;
    public final m_2 target;
    public final View view;

    public DeferredViewAction(m_2 target, View view, int type) {
        this.type = type;
        this.target = target;
        this.view = view;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                m_2.b(target, view);
                break;
            default:
                m_2.a(target, view);
                break;
        }
    }
}
