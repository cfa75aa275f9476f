/*
 * Second half of the trash-can animation chain. host is always a RecordAnimatorHelper whose own
 * host is the AudioRecordView. Step 0 is attached to the trash can's slide-in and makes the can
 * and lid visible as it starts. Step 1 is attached to the mic icon's return. When that ends, it
 * hides the icon, closes the lid and slides the can and lid back out. It then attaches a step-0
 * helper that shows the input layout once the lid's slide ends.
 */
package app.ui.audio;

import android.view.View;
import android.animation.Animator;
import android.view.animation.DecelerateInterpolator;

import app.ads.AppUtils;

import com.brireza.CustomViews.AudioRecordView;

public final class RecordAnimatorListener implements Animator.AnimatorListener {
    public final int step;
    public final RecordAnimatorHelper host;

    public RecordAnimatorListener(RecordAnimatorHelper audioRecordView, int i) {
        this.step = i;
        this.host = audioRecordView;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (step) {
            case 0:
                return;
            default:
                RecordAnimatorHelper audioRecordView = host;
                ((AudioRecordView) audioRecordView.host).micIcon.setVisibility(View.INVISIBLE);
                AudioRecordView audioRecordView2 = (AudioRecordView) audioRecordView.host;
                audioRecordView2.micIcon.setRotation(0.0f);
                // The lid closes from 50 ms to 200 ms, so the 250 ms delay on the slides below
                // lets it finish before they start.
                audioRecordView2.trashLid.animate().rotation(0.0f).setDuration(150L).setStartDelay(50L).start();
                // slide direction depends on the layout direction
                int i = AppUtils.isArabicLocale(audioRecordView2.getContext()) ? 1 : -1;
                audioRecordView2.trashCan.animate().translationX(audioRecordView2.density * i * 40.0f).setDuration(200L).setStartDelay(250L).setInterpolator(new DecelerateInterpolator()).start();
                // Only the lid's slide carries the step-0 helper, so the input layout reappears
                // when this slide ends rather than when the can's slide ends.
                audioRecordView2.trashLid.animate().translationX(audioRecordView2.density * i * 40.0f).setDuration(200L).setStartDelay(250L).setInterpolator(new DecelerateInterpolator()).setListener(new RecordAnimatorHelper(this, 0)).start();
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (step) {
            case 0:
                RecordAnimatorHelper audioRecordView = host;
                ((AudioRecordView) audioRecordView.host).trashCan.setVisibility(View.VISIBLE);
                ((AudioRecordView) audioRecordView.host).trashLid.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
