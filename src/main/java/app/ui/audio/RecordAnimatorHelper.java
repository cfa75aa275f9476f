/*
 * Chains the steps of a trash-can animation on an AudioRecordView, working together with
 * RecordAnimatorListener, and step picks which behaviour runs. With a non-zero step, host is the
 * AudioRecordView itself. On start it slides the trash can and lid in from the side and tilts the
 * lid. On end it returns the mic icon to rest and hands off to a step-1 RecordAnimatorListener.
 * With step 0, host is a RecordAnimatorListener, and on end the view's input layout is shown
 * again.
 */
package app.ui.audio;

import android.view.View;
import android.animation.Animator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.ads.AppUtils;

import com.brireza.CustomViews.AudioRecordView;

public final class RecordAnimatorHelper implements Animator.AnimatorListener {
    public final int step;
    /**
     * Typed as Object because what it holds depends on step; a host of the wrong type for the step
     * throws ClassCastException when cast.
     */
    public final Object host;

    public RecordAnimatorHelper(Object audioRecordView, int i) {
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
                ((AudioRecordView) ((RecordAnimatorListener) host).host.host).inputLayout.setVisibility(View.VISIBLE);
                return;
            default:
                ((AudioRecordView) host).micIcon.animate().translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(350L).setInterpolator(new LinearInterpolator()).setListener(new RecordAnimatorListener(this, 1)).start();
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
                return;
            default:
                AudioRecordView audioRecordView = (AudioRecordView) host;
                // Start offsets are density times 40, e.g. -120 pixels at density 3, so the slide
                // covers the same distance in dp on any screen.
                audioRecordView.trashCan.setTranslationX((-audioRecordView.density) * 40.0f);
                audioRecordView.trashLid.setTranslationX((-audioRecordView.density) * 40.0f);
                audioRecordView.trashLid.animate().translationX(0.0f).rotation(AppUtils.isArabicLocale(audioRecordView.getContext()) ? 120.0f : -120.0f).setDuration(350L).setInterpolator(new DecelerateInterpolator()).start();
                // The step-0 listener on the can's slide makes the can and lid visible as soon as
                // this animation starts.
                audioRecordView.trashCan.animate().translationX(0.0f).setDuration(350L).setInterpolator(new DecelerateInterpolator()).setListener(new RecordAnimatorListener(this, 0)).start();
                return;
        }
    }
}
