package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.search.MyProfileFragment;
import app.model.MenuItem2;

import com.brireza.activities.ChangeBirthdateActivity;
import com.brireza.activities.ChangeUsernameActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.MyLoginInfoActivity;
import com.brireza.activities.PasswordEditActivity;
import com.brireza.activities.SplashActivity;

import backend.BackendServer;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My profile (drawer item 10): its rows and the screens they lead to, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    static MainActivity login(Store.User u) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit()
                .putString("userEmail", u.email).putString("userPassword", u.password).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = AppTestSupport.follow(splash, 15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        return (MainActivity) next;
    }

    /** Like AppTestSupport.follow, skipping intents without a component (shares, system screens). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T screen(Activity from, long millis) {
        final android.content.Intent[] next = new android.content.Intent[1];
        AppTestSupport.waitUntil(() -> (next[0] = AppTestSupport.nextStarted(from)) != null && next[0].getComponent() != null, millis);
        if (next[0] == null || next[0].getComponent() == null) {
            return null;
        }
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static MyProfileFragment openMyProfile(MainActivity main) {
        main.drawerFragment.selectItem(10);
        AppTestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(2131362041) instanceof MyProfileFragment, 5000);
        while (AppTestSupport.nextStarted(main) != null) {
            // screens MainActivity started on its own (not the rows under test)
        }
        return (MyProfileFragment) main.getSupportFragmentManager().findFragmentById(2131362041);
    }

    static void tapRow(MyProfileFragment f, int titleRes) {
        ListView list = f.listView;
        String title = f.getString(titleRes);
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem2) list.getItemAtPosition(i)).title.equalsIgnoreCase(title)) {
                list.performItemClick(list, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void newUsernameIsStoredAndShowsOnMyProfile() {
        Store.User u = AppTestSupport.server().addUser("oldname", "old@example.com", "secret12", "M");
        MainActivity main = login(u);
        MyProfileFragment f = openMyProfile(main);
        assertEquals("oldname", f.usernameView.getText().toString());

        tapRow(f, R.string.changeUsername);
        ChangeUsernameActivity change = screen(main, 8000);
        assertNotNull(change);
        AppTestSupport.waitUntil(() -> change.findViewById(R.id.btn_change_username).getVisibility() == View.VISIBLE, 8000);
        ((TextView) change.findViewById(2131363075)).setText("newname");
        change.findViewById(R.id.m_change).performClick();
        assertTrue(AppTestSupport.waitUntil(change::isFinishing, 8000));

        assertEquals("newname", u.username);
        assertEquals("newname", openMyProfile(main).usernameView.getText().toString());
    }

    @Test
    public void refusedUsernameShowsTheServerError() {
        Store.User u = AppTestSupport.server().addUser("keepname", "keep@example.com", "secret12", "M");
        MainActivity main = login(u);
        tapRow(openMyProfile(main), R.string.changeUsername);
        ChangeUsernameActivity change = screen(main, 8000);
        AppTestSupport.waitUntil(() -> change.findViewById(R.id.btn_change_username).getVisibility() == View.VISIBLE, 8000);
        ((TextView) change.findViewById(2131363075)).setText("ab");
        change.findViewById(R.id.m_change).performClick();

        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains("The username must have 3 to 20 characters."), 8000));
        assertEquals("keepname", u.username);
    }

    @Test
    public void passwordChecksThenNewPasswordIsStored() {
        Store.User u = AppTestSupport.server().addUser("pwduser", "pwd@example.com", "secret12", "M");
        MainActivity main = login(u);
        tapRow(openMyProfile(main), R.string.changePassword);
        PasswordEditActivity edit = screen(main, 8000);
        View save = edit.findViewById(R.id.saveButton);

        save.performClick();
        assertTrue(AppTestSupport.dialogTexts().contains(str(2131952246)));
        edit.passwordField.setText("newpass99");
        save.performClick();
        assertTrue(AppTestSupport.dialogTexts().contains(str(2131951826)));
        edit.confirmField.setText("other");
        save.performClick();
        assertTrue(AppTestSupport.dialogTexts().contains(str(2131952247)));

        edit.confirmField.setText("newpass99");
        save.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(str(R.string.password_success_message)), 8000));
        assertEquals("newpass99", u.password);
        assertEquals("newpass99", RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE)
                .getString("userPassword", null));
    }

    @Test
    public void loginInfoShowsTheAccountEmail() {
        Store.User u = AppTestSupport.server().addUser("infouser", "info@example.com", "secret12", "M");
        MainActivity main = login(u);
        tapRow(openMyProfile(main), R.string.set_loginInfo);
        MyLoginInfoActivity info = screen(main, 8000);

        boolean shown = AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(info).contains("info@example.com"), 8000);
        assertTrue(AppTestSupport.visibleTexts(info).toString(), shown);
    }

    @Test
    public void birthdateRowOpensTheChangeScreen() {
        Store.User u = AppTestSupport.server().addUser("bdayuser", "bday@example.com", "secret12", "M");
        MainActivity main = login(u);
        tapRow(openMyProfile(main), R.string.my_profile_changeBirthdate);

        assertTrue(String.valueOf(main), screen(main, 8000) instanceof ChangeBirthdateActivity);
    }
}
