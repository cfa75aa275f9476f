/*
 * Username search screen: the layout's text field is kept in searchInput, and its button is wired
 * to a ViewClickHandler built with this activity and code 29. The up button behaves like back.
 */
package com.brireza.activities;

import com.brireza.R;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import app.brireza.base.BaseProgressActivity;
import app.brireza.base.ViewClickHandler;

public class UsernameSearchActivity extends BaseProgressActivity {
    public EditText searchInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(2131558733);
        super.setActionBarTitle(super.getString(2131952636));
        super.enableHomeUp();
        this.searchInput = (EditText) super.findViewById(2131363072);
        Button btnOk = (Button) super.findViewById(2131362864);
        btnOk.setOnClickListener(new ViewClickHandler(this, 29));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button runs the normal back handling; other items return false so they are
            // left unhandled here.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

}
