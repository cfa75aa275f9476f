/*
 * Base for screens whose behaviour is chosen by the variant that the subclass constructor passes
 * in. Variant 0 inflates a fixed layout and places the fragment from createFragment into
 * containerFragment. It then sets the title from getScreenTitle and treats the home arrow as back.
 * Any other variant defers to BaseActivity for both creation and menu handling.
 * openDeactivatedLogin starts DeactivatedLoginActivity with the given JSON as a string extra.
 */
package app.brireza.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.search.BaseOnlineFragment;

import com.brireza.R;
import com.brireza.activities.DeactivatedLoginActivity;

import org.json.JSONObject;

public abstract class FragmentHostActivity extends BaseActivity {

    public final int variant;

    public FragmentHostActivity(int arg) {
        super();
        this.variant = arg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        switch (variant) {
            case 0: {
                super.onCreate(savedInstanceState);
                setContentView(2131558471);
                enableHomeButton();
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // The base createFragment returns null, so a variant-0 subclass overrides it to
                // supply the fragment.
                transaction.replace(R.id.containerFragment, createFragment(), null);
                transaction.commit();
                // The title comes from getScreenTitle, which also returns null unless it is
                // overridden.
                setActionBarTitle(getScreenTitle());
                break;
            }
            default: {
                super.onCreate(savedInstanceState);
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (variant) {
            case 0: {
                boolean handled;
                // Only the home arrow is handled. Any other item returns false without reaching
                // the base class.
                if (item.getItemId() == android.R.id.home) {
                    onBackPressed();
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /** The screen's fragment (variant 0 only; the other variants build their own screen). */
    public BaseOnlineFragment createFragment() {
        return null;
    }

    /** The screen's title (variant 0 only). */
    public String getScreenTitle() {
        return null;
    }

    public void openDeactivatedLogin(JSONObject dataObj) {
        Intent intent = new Intent(getApplicationContext(), DeactivatedLoginActivity.class);
        try {
            intent.putExtra("dataObj", dataObj.toString());
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logUserProfileException", e);
        }
        startActivity(intent);
    }
}
