/*
 * A non-cancelable dialog that pages through rule screens. Subclasses supply the page count and
 * each page's text, image name and answer flags, and RulesPagerAdapter turns these into
 * RuleFragment pages. PagerListener moves between pages on Next and Back taps and on swipes, and
 * updateNavigation keeps the button label and Back visibility matched to the current page. On
 * dismiss, the host activity receives selectedPosition if it implements RuleDismissListener.
 */
package app.navigation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brireza.R;

public abstract class PagerDialogFragment extends DialogFragment {

    public ViewPager viewPager;

    public TextView nextButton;
    public TextView backButton;

    public abstract String getRuleDetails(int position);

    /**
     * Both answer flags default to false for every page, so a subclass that overrides neither
     * shows no yes or no markers.
     */
    public boolean hasYesAnswer(int position) {
        return false;
    }

    public boolean hasNoAnswer(int position) {
        return false;
    }

    /**
     * Starts at -1 and is the value reported to RuleDismissListener on dismiss.
     */
    public int selectedPosition = -1;

    public abstract int getPageCount();

    public abstract String getRuleName(int position);

    @Override
    public void onStart() {
        super.onStart();

        // With cancel turned off, Back presses and outside touches do not close the dialog; the
        // Next button on the last page closes it through PagerListener.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.dialog_pager, container, false );

        nextButton = view.findViewById( R.id.nextButton );
        backButton = view.findViewById( R.id.backButton );
        // The pager opens on page 0, where Back has nothing to go to.
        backButton.setVisibility( View.GONE );

        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setVisibility( View.VISIBLE );

        // The child fragment manager keeps the page fragments inside this dialog's fragment.
        RulesPagerAdapter adapter = new RulesPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(adapter);

        // One listener handles both button clicks and page changes, so swipes and taps update the
        // buttons the same way.
        PagerListener listener = new PagerListener(this);
        nextButton.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        viewPager.addOnPageChangeListener(listener);

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        FragmentActivity activity = getActivity();
        if (activity instanceof RuleDismissListener) {
            ((RuleDismissListener) activity).onDismissed(selectedPosition);
        }
    }

    /**
     * Reads the page from the pager itself, so the result is right whether a swipe or a button
     * caused the change. With 8 pages, index 7 shows actionFinish and index 0 hides Back, while
     * indexes 1 to 6 show nextQuestion and Back.
     */
    public static void updateNavigation(PagerDialogFragment fragment) {
        int index = fragment.viewPager.getCurrentItem();
        fragment.nextButton.setText( index == fragment.getPageCount() - 1 ? R.string.actionFinish : R.string.nextQuestion );
        fragment.backButton.setVisibility( index == 0 ? View.GONE : View.VISIBLE );
    }
}
