/*
 * Adds two helpers to Fragment: an application context that is safe to ask for when detached, and
 * badge counts formatted for the current locale.
 */
package app.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Base of the app's fragments (listings, drawer, photo pages).
 */
public class BaseFragment extends Fragment {

    /**
     * The application context, or null while the fragment is not attached.
     */
    public Context getApplicationContext() {
        // getContext is null before attach and after detach, hence the check.
        Context context = getContext();
        return context == null ? null : context.getApplicationContext();
    }

    /**
     * A badge count written with the digits of the current locale.
     */
    public String formatBadge(int count) {
        // Example: 1234 gives "1,234" under a US English default locale, so grouping separators
        // are included.
        return NumberFormat.getInstance(Locale.getDefault()).format(count);
    }
}
