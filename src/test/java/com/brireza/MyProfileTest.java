/*
 * Drives the app's own-profile screens end to end under Robolectric, checking the screens against
 * the in-process backend's Store. Each test seeds a user in Store, logs in through the splash
 * screen using saved credentials, opens the profile drawer entry, and taps a row or button. The
 * helpers chain together: login yields a MainActivity, openMyProfile yields the fragment, and
 * screen or screenFor turn the next started intent into a built activity. pickFromGallery and
 * pickAnswer fake the results that pickers and list screens hand back. Every assertion that
 * matters reads the Store user's fields, so what the app sent is checked on the server side rather
 * than only on screen. Shared state is the server from AppTestSupport.server() and the
 * "sharedPreference" file; a test that changes server config restores it in a finally block.
 */
package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import app.search.MyProfileFragment;
import app.model.MenuItem2;

import com.brireza.activities.BuzzCameraActivity;
import com.brireza.activities.ChangeBirthdateActivity;
import com.brireza.activities.ChangeGenderActivity;
import com.brireza.activities.ChangeMaritalActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.ProfileEditActivity;
import com.brireza.activities.ProfileEditStateCompatibleActivity;
import com.brireza.activities.ValidationActivity;
import com.brireza.helper.MyApplication;
import app.navigation.PhotoRulesDialog;
import app.navigation.RulesPagerAdapter;
import dialogs.DialogUtils;
import org.robolectric.shadows.ShadowActivity;
import com.brireza.activities.ChangeUsernameActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.MyLoginInfoActivity;
import com.brireza.activities.PasswordEditActivity;
import com.brireza.activities.SplashActivity;

import backend.BackendServer;
import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My profile (drawer item 10): its rows and the screens they lead to, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * JUnit runs this after every test, passed or failed, so AppTestSupport can finish outstanding
     * requests before the next test seeds its own user.
     */
    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    /**
     * Returns the MainActivity that the splash screen leads to once it has logged in with the
     * user's stored credentials; the test fails if any other screen, or none, comes next.
     */
    static MainActivity login(Store.User u) {
        // The credentials are written with commit, not apply, so they are on disk before
        // SplashActivity is built and reads them during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit()
                .putString("userEmail", u.email).putString("userPassword", u.password).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Allows up to 15 seconds, since the splash must finish its login round trip before it
        // starts the next screen.
        Activity next = AppTestSupport.follow(splash, 15000);
        // String.valueOf(next) becomes the failure message, so a failure names the screen actually
        // reached, or prints null.
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        return (MainActivity) next;
    }

    /** Like AppTestSupport.follow, skipping intents without a component (shares, system screens). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T screen(Activity from, long millis) {
        // A one-element array lets the lambda store the intent it polled, because a lambda may
        // only capture effectively final locals.
        final android.content.Intent[] next = new android.content.Intent[1];
        // Each poll takes the next started intent from the queue, so intents without a component
        // are consumed and dropped, and polling goes on until one names a class or millis runs
        // out.
        AppTestSupport.waitUntil(() -> (next[0] = AppTestSupport.nextStarted(from)) != null && next[0].getComponent() != null, millis);
        // On timeout this returns null instead of failing, which is why callers assertNotNull on
        // the result.
        if (next[0] == null || next[0].getComponent() == null) {
            return null;
        }
        try {
            // Builds the class named by the intent's component, passing the intent so its extras
            // reach the screen, and runs setup through to resume. The unchecked cast only fails at
            // the caller's assignment if the started class is not the expected type.
            return Robolectric.buildActivity((Class<T>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Item 10 of the drawer is the profile entry, per the class comment; the wait allows up to 5
     * seconds for the fragment to replace whatever occupied the container.
     */
    static MyProfileFragment openMyProfile(MainActivity main) {
        main.drawerFragment.selectItem(10);
        AppTestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(2131362041) instanceof MyProfileFragment, 5000);
        // The empty body is intended: nextStarted is called until the queue is empty, so the next
        // screen() call sees only intents started by the row the test taps.
        while (AppTestSupport.nextStarted(main) != null) {
            // screens MainActivity started on its own (not the rows under test)
        }
        // If the wait timed out, the cast of a non-matching fragment throws, or a null result
        // reaches the caller.
        return (MyProfileFragment) main.getSupportFragmentManager().findFragmentById(2131362041);
    }

    /**
     * Finds the list row whose MenuItem2 title equals the resource string, ignoring case, and
     * clicks the first match, passing the position as the id too. If no row matches, the test
     * fails with the missing title.
     */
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

    /**
     * Resolves resources through the application, so it works where no activity is at hand, such
     * as when comparing against dialog texts.
     */
    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void newUsernameIsStoredAndShowsOnMyProfile() {
        Store.User u = AppTestSupport.server().addUser("oldname", "old@example.com", "secret12", "M");
        MainActivity main = login(u);
        MyProfileFragment f = openMyProfile(main);
        // Checking the old name first makes the later equality prove that the display changed, not
        // that it always shows the new value.
        assertEquals("oldname", f.usernameView.getText().toString());

        tapRow(f, R.string.changeUsername);
        ChangeUsernameActivity change = screen(main, 8000);
        assertNotNull(change);
        // The change button becomes visible only once the screen's initial load is done, so typing
        // before then could be overwritten.
        AppTestSupport.waitUntil(() -> change.findViewById(R.id.btn_change_username).getVisibility() == View.VISIBLE, 8000);
        ((TextView) change.findViewById(2131363075)).setText("newname");
        change.findViewById(R.id.m_change).performClick();
        // Finishing the screen is the success signal; only after it are the stored and displayed
        // names compared.
        assertTrue(AppTestSupport.waitUntil(change::isFinishing, 8000));

        assertEquals("newname", u.username);
        // Reopening the fragment makes it load again, showing that the new name comes from the
        // server rather than from the field edited earlier.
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
        // The refusal must leave the stored name untouched.
        assertEquals("keepname", u.username);
    }

    @Test
    public void passwordChecksThenNewPasswordIsStored() {
        Store.User u = AppTestSupport.server().addUser("pwduser", "pwd@example.com", "secret12", "M");
        MainActivity main = login(u);
        tapRow(openMyProfile(main), R.string.changePassword);
        PasswordEditActivity edit = screen(main, 8000);
        View save = edit.findViewById(R.id.saveButton);

        // Nothing is entered yet. These three checks read dialog texts at once, without waiting,
        // so each one is caught by the screen before any request is sent.
        save.performClick();
        assertTrue(AppTestSupport.dialogTexts().contains(str(2131952246)));
        // A new password with no confirmation gives the second message.
        edit.passwordField.setText("newpass99");
        save.performClick();
        assertTrue(AppTestSupport.dialogTexts().contains(str(2131951826)));
        // A confirmation that differs from the password gives the third message.
        edit.confirmField.setText("other");
        save.performClick();
        assertTrue(AppTestSupport.dialogTexts().contains(str(2131952247)));

        edit.confirmField.setText("newpass99");
        save.performClick();
        // Success needs a server round trip, so this waits instead of checking at once.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(str(R.string.password_success_message)), 8000));
        assertEquals("newpass99", u.password);
        // The saved login password is updated too, so the next automatic login from the splash
        // screen still succeeds.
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
        // The failure message lists every visible text, so a wrong or missing email is easy to
        // see.
        assertTrue(AppTestSupport.visibleTexts(info).toString(), shown);
    }

    /** Taps the positive (first) button of the dialog shown last. */
    static void tapDialogOk() {
        // This goes through DialogUtils.currentDialog, not Robolectric's latest dialog, so it
        // answers only dialogs that DialogUtils shows.
        DialogUtils.currentDialog.findViewById(2131362781).performClick();
    }

    static byte[] jpeg() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A blank 30 by 40 bitmap at quality 90 is enough, since the tests only need bytes that
        // decode as a JPEG.
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static PhotosEditActivity openPhotos(MainActivity main) {
        // The view with this id on the profile fragment opens the photo editor. Its screen is
        // taken with screen(), so openMyProfile has already drained older intents.
        openMyProfile(main).rootView.findViewById(2131362131).performClick();
        PhotosEditActivity photos = screen(main, 8000);
        assertNotNull(photos);
        // A non-null photoAdapter marks the first load as done. The wait's result is not asserted,
        // so a timeout shows up later as a failing list check.
        AppTestSupport.waitUntil(() -> photos.photoAdapter != null, 8000);
        return photos;
    }

    /** A button of the photo list's row (2131362087 delete, 2131362409 make main). */
    static View rowButton(PhotosEditActivity photos, int row, int id) {
        // Passing null as convertView asks the adapter for a fresh row rather than one recycled
        // from the list, so the button returned carries the click handler that getView bound for
        // that row.
        return photos.photoAdapter.getView(row, null, photos.photoList).findViewById(id);
    }

    /** Gallery button, through the photo rules, then the picker hands back the given pictures. */
    static void pickFromGallery(PhotosEditActivity photos, int count) throws Exception {
        photos.findViewById(R.id.buttonPhotosAddGallery).performClick();
        // The rules dialog may never appear, for example once a photo exists. rules is then null
        // and the page loop below is skipped.
        AppTestSupport.waitUntil(() -> photos.getSupportFragmentManager().findFragmentByTag("rules_dialog") != null, 3000);
        PhotoRulesDialog rules = (PhotoRulesDialog) photos.getSupportFragmentManager().findFragmentByTag("rules_dialog");
        // Every page is advanced with nextButton, and the main looper is idled after each tap, so
        // the page change or the closing is processed before the next tap or the picker check.
        for (int i = 0; rules != null && i < rules.getPageCount(); i++) {
            // Pages 0 and 7 onward are not example pages, so only pages 1 to 6 have their answer
            // badge checked: the allowed mark on page 1 and the refused mark on the others.
            if (i > 0 && i < 7) {    // an example photo marked allowed (page 1) or refused
                View page = ((RulesPagerAdapter) rules.viewPager.getAdapter()).getItem(i).getView();
                assertEquals(View.VISIBLE, page.findViewById(i == 1 ? R.id.yesAnswer : R.id.noAnswer).getVisibility());
            }
            rules.nextButton.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The picker is started for result only after the last rules page closes; null here means
        // that flow never opened it.
        ShadowActivity.IntentForResult picker = shadowOf(photos).getNextStartedActivityForResult();
        assertNotNull("no picker", picker);
        // The picked files are written into the cache directory and sent back as ClipData, the way
        // a multi-select picker returns them. The first item creates the clip with its JPEG type
        // and later items are appended. With count 0 the result carries no clip.
        android.content.ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File file = new File(photos.getCacheDir(), "picked" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg());
            }
            android.content.ClipData.Item item = new android.content.ClipData.Item(Uri.fromFile(file));
            if (clip == null) clip = new android.content.ClipData("photos", new String[] {"image/jpeg"}, item);
            else clip.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // receiveResult delivers the picker's answer to the screen's result handler, as if the
        // user had chosen these files.
        shadowOf(photos).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void photoFromTheGalleryIsStoredAndServedBack() throws Exception {
        Store.User u = AppTestSupport.server().addUser("snapuser", "snap@example.com", "secret12", "F");
        MainActivity main = login(u);
        PhotosEditActivity photos = openPhotos(main);
        assertTrue(AppTestSupport.waitUntil(() -> photos.findViewById(R.id.textViewRejectedMessage).getVisibility() == View.VISIBLE, 5000));

        // no photo yet: the gallery button first shows the photo rules, the picker opens when they close
        pickFromGallery(photos, 1);
        // Up to 20 seconds, because the upload and the list reload are both asynchronous.
        assertTrue(AppTestSupport.waitUntil(() -> photos.snapList.size() == 1, 20000));
        assertEquals(1, u.photos.size());
        byte[] stored = AppTestSupport.server().store.get("photos", u.photos.get(0).key);
        assertTrue(AppTestSupport.server().store.media.get("chat").keySet().stream().anyMatch(k -> k.startsWith(u.id + "/")));   // the S3 upload
        // The app's stored URL prefix plus the photo key must serve exactly the bytes the store
        // kept under "photos".
        String prefix = photos.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getString("image_url_prefix", null);
        try (java.io.InputStream in = new URL(prefix + u.photos.get(0).key).openStream()) {
            assertTrue(java.util.Arrays.equals(stored, in.readAllBytes()));
        }
        assertEquals(View.GONE, photos.findViewById(R.id.textViewRejectedMessage).getVisibility());

        // a second one from the camera, whose picture the shadow resolver serves at the screen's FileProvider URI (rules not again)
        shadowOf(photos.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppTestSupport.forgetFileProviderRoots();
        photos.findViewById(R.id.buttonPhotosAddCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent carries the screen's own output URI. Registering a supplier for it
        // makes the screen's later read of that URI return shot.
        Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        byte[] shot = jpeg();
        shadowOf(photos.getContentResolver()).registerInputStreamSupplier(output, () -> new java.io.ByteArrayInputStream(shot));
        // The data is null because a capture app writes to EXTRA_OUTPUT rather than returning the
        // picture in the result.
        shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(AppTestSupport.waitUntil(() -> photos.snapList.size() == 2, 20000));
        assertEquals(2, u.photos.size());
    }

    @Test
    public void mainPhotoDeleteAndPrivatePhotos() {
        Store.User u = AppTestSupport.server().addUser("mainsnap", "mainsnap@example.com", "secret12", "M");
        // Photos are seeded before login, so the first load lists them in the order they were
        // added.
        Store.Photo first = AppTestSupport.server().store.addPhoto(u, jpeg());
        Store.Photo second = AppTestSupport.server().store.addPhoto(u, jpeg());
        PhotosEditActivity photos = openPhotos(login(u));
        assertEquals(2, photos.snapList.size());

        // the second photo becomes the main one
        assertEquals(View.VISIBLE, rowButton(photos, 1, 2131362409).getVisibility());
        // 2131362409 is the make-main button, per rowButton's comment; row 1 is the second photo.
        rowButton(photos, 1, 2131362409).performClick();
        // The list reloads after the change, so this waits for two rows again with row 1 flagged
        // visible.
        assertTrue(AppTestSupport.waitUntil(() -> photos.snapList.size() == 2 && photos.snapList.get(1).visible, 8000));
        assertTrue(second.isDefault);
        assertFalse(first.isDefault);

        // the first is deleted after its confirmation
        rowButton(photos, 0, 2131362087).performClick();
        assertTrue(AppTestSupport.dialogTexts().contains("This photo is shown on your profile. Delete it?"));
        tapDialogOk();
        assertTrue(AppTestSupport.waitUntil(() -> photos.snapList.size() == 1, 8000));
        assertEquals(1, u.photos.size());
        assertEquals(second, u.photos.get(0));

        // private photos on, then off
        int off = AppTestSupport.trackColour(photos.favoriteSwitch);
        photos.favoriteSwitch.performClick();
        assertNotEquals(off, AppTestSupport.trackColour(photos.favoriteSwitch));
        assertTrue(AppTestSupport.waitUntil(() -> u.privatePhotos, 8000));
        // setChecked rather than performClick, so the screen must react to a change of the checked
        // state itself, not only to taps.
        photos.favoriteSwitch.setChecked(false);
        assertTrue(AppTestSupport.waitUntil(() -> !u.privatePhotos, 8000));
    }

    @Test
    public void photoBrowserDeletesThePhotoItShows() {
        Store.User u = AppTestSupport.server().addUser("browsesnap", "browsesnap@example.com", "secret12", "M");
        Store.Photo first = AppTestSupport.server().store.addPhoto(u, jpeg());
        Store.Photo second = AppTestSupport.server().store.addPhoto(u, jpeg());
        PhotosEditActivity photos = openPhotos(login(u));
        // This row button on row 0 opens the browser, which is then built through screen() from
        // the photo screen.
        rowButton(photos, 0, 2131362912).performClick();
        com.brireza.activities.PhotosEditBrowserActivity browser = screen(photos, 5000);
        assertTrue(browser.slotUrls[0].endsWith(first.key));
        // The menu item deletes the photo shown, after the confirmation that tapDialogOk accepts.
        shadowOf(browser).clickMenuItem(2131361869);
        tapDialogOk();
        // The browser stays open and shrinks to one slot, now the second photo's URL, rather than
        // closing.
        assertTrue(AppTestSupport.waitUntil(() -> browser.slotUrls.length == 1, 8000));
        assertTrue(browser.slotUrls[0].endsWith(second.key));
        assertEquals(List.of(second), u.photos);
    }

    @Test
    public void photoLimitRefusalAndBlockHideTheAddButtons() throws Exception {
        Store.User u = AppTestSupport.server().addUser("fullsnap", "fullsnap@example.com", "secret12", "M");
        // 19 seeded photos leave room for exactly one more under the 20-photo limit quoted in the
        // refusal.
        for (int i = 0; i < 19; i++) {
            AppTestSupport.server().store.addPhoto(u, jpeg());
        }
        MainActivity main = login(u);
        PhotosEditActivity photos = openPhotos(main);
        AppTestSupport.waitUntil(() -> photos.snapList.size() == 19, 8000);

        // two picked with room for one: the second is refused, and the next list tells why
        pickFromGallery(photos, 2);
        String refused = "You have reached the limit of 20 photos.";
        // The wait's result is ignored, because the refusal dialog may come before or after the
        // list reload; the branch below covers the second case.
        AppTestSupport.waitUntil(() -> photos.snapList.size() == 20 && AppTestSupport.dialogTexts().contains(refused), 20000);
        if (!AppTestSupport.dialogTexts().contains(refused)) {
            openPhotos(main);       // the refusal came after the reload: the next visit tells it
        }
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(refused), 8000));
        assertEquals(20, u.photos.size());
        // At 20 photos the add buttons' bar is hidden while load-more shows.
        assertEquals(View.GONE, photos.findViewById(R.id.linearLayoutPhotosBottom).getVisibility());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.loadMoreButton).getVisibility());

        // Clearing indices 1 to 19 in the Store leaves only the first photo. Setting photosBlocked
        // then makes the next visit load a blocked account.
        u.photos.subList(1, 20).clear();
        u.photosBlocked = true;
        PhotosEditActivity blocked = openPhotos(main);
        AppTestSupport.waitUntil(() -> blocked.snapList.size() == 1, 8000);
        // Blocked hides both the add bar and load-more, even though the account is far below the
        // limit.
        assertTrue(blocked.blocked);
        assertEquals(View.GONE, blocked.findViewById(R.id.linearLayoutPhotosBottom).getVisibility());
        assertEquals(View.GONE, blocked.findViewById(R.id.loadMoreButton).getVisibility());
    }

    /** Taps the row of the edit screen titled title; its list screen's row label is picked and handed back. */
    static void pickAnswer(Activity edit, ViewGroup rows, String title, String label) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Titles are matched exactly and case-sensitively here, unlike tapRow.
            if (title.equals(((TextView) row.findViewById(R.id.questionListTitle)).getText().toString())) {
                row.findViewById(R.id.questionButton).performClick();
                // The question button starts a list screen for result; it is built from that
                // intent rather than through the drained queue.
                ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
                app.brireza.base.SearchActivity list = screenFor(started.intent);
                ListView view = list.listView;
                // The list fills asynchronously, so the items are read only once its adapter has
                // at least one entry.
                AppTestSupport.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0, 5000);
                for (int k = 0; k < view.getAdapter().getCount(); k++) {
                    // Items are CountryItem, and every row whose name equals label is clicked, not
                    // only the first.
                    if (label.equals(((app.model.CountryItem) view.getAdapter().getItem(k)).name)) {
                        shadowOf(view).performItemClick(k);
                    }
                }
                // A single-choice list finishes itself on the click; a list still open is
                // multi-select and needs its done menu item.
                if (!list.isFinishing()) shadowOf(list).clickMenuItem(2131362849);   // multi-select: done
                // The list's result code and intent are handed back to the edit screen, the way
                // the system would deliver them.
                shadowOf(edit).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T screenFor(Intent intent) {
        try {
            // Unlike screen(), the intent is given, so an intent without a component throws
            // NullPointerException here instead of returning null.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void editProfileChecksAboutQuestionsAndLanguagesThenSaves() {
        Store.User u = AppTestSupport.server().addUser("edituser", "edit@example.com", "secret12", "M");
        // Answers seeded for these questions keep them from blocking the save, so the missing
        // answers the test meets are religion and then languages.
        u.answers.put("48", "DE");
        u.answers.put("1", "1");
        u.answers.put("2", "3");
        MainActivity main = login(u);
        openMyProfile(main).rootView.findViewById(2131362132).performClick();
        ProfileEditStateCompatibleActivity edit = screen(main, 8000);   // enable_state_restore is on
        assertNotNull(edit);
        // userQuestions is set once the profile has loaded; tapping save before then would test an
        // empty form.
        assertTrue(AppTestSupport.waitUntil(() -> edit.userQuestions != null, 8000));

        // "Too short" is 9 characters, below the 25 that the message fills in for #NUM.
        edit.aboutInput.setText("Too short");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(AppTestSupport.dialogTexts().toString(),
                AppTestSupport.dialogTexts().contains(edit.getString(R.string.profileEditAboutErrorDialog).replace("#NUM", "25")));

        edit.aboutInput.setText("I like long walks, books and good coffee.");
        shadowOf(edit).clickMenuItem(R.id.action_save);        // religion (mandatory) is not answered
        // The same message is used for a missing religion and for a missing language, so only the
        // order of the steps tells the two checks apart.
        assertTrue(AppTestSupport.dialogTexts().contains(edit.getString(R.string.alert_lastmessage)));
        pickAnswer(edit, edit.questionsContainer, "Religion", "Other");

        shadowOf(edit).clickMenuItem(R.id.action_save);        // no language yet
        assertTrue(AppTestSupport.dialogTexts().contains(edit.getString(R.string.alert_lastmessage)));
        pickAnswer(edit, edit.questionsContainer, edit.getString(R.string.profile_Languages), "French");

        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(AppTestSupport.waitUntil(edit::isFinishing, 8000));
        assertEquals("I like long walks, books and good coffee.", u.about);
        // The Religion pick of "Other" is stored as answer "3" under question "3"; French becomes
        // language id "3".
        assertEquals("3", u.answers.get("3"));
        assertEquals(java.util.List.of("3"), u.langs);

        openMyProfile(main).rootView.findViewById(2131362132).performClick();     // the next read shows what was saved
        ProfileEditStateCompatibleActivity again = screen(main, 8000);
        assertTrue(AppTestSupport.waitUntil(() -> again.userQuestions != null, 8000));
        assertEquals("I like long walks, books and good coffee.", again.aboutInput.getText().toString());
        List<String> shown = AppTestSupport.visibleTexts(again);
        // Reopening the editor rereads the profile, so the saved answers must come back from the
        // server, shown by their labels.
        assertTrue(shown.toString(), shown.contains("Other") && shown.contains("French"));
    }

    @Test
    public void olderEditScreenWithoutStateRestoreSaves() {
        Store.User u = AppTestSupport.server().addUser("olderedit", "olderedit@example.com", "secret12", "F");
        // All four answers and a language are seeded, so the about text is the only thing this
        // older screen needs before it can save.
        for (String[] a : new String[][] {{"48", "DE"}, {"1", "1"}, {"2", "3"}, {"3", "2"}}) u.answers.put(a[0], a[1]);
        u.langs.add("2");
        // With enable_state_restore off, the same profile button opens ProfileEditActivity instead
        // of the state-compatible screen; the finally block puts the default back for other tests.
        AppTestSupport.server().store.config.put("enable_state_restore", false);
        try {
            MainActivity main = login(u);
            openMyProfile(main).rootView.findViewById(2131362132).performClick();
            ProfileEditActivity edit = screen(main, 8000);
            assertNotNull(edit);
            // userJson is set once this older screen has loaded the profile.
            assertTrue(AppTestSupport.waitUntil(() -> edit.userJson != null, 8000));
            edit.aboutEdit.setText("Teacher, cook and traveller from Berlin.");
            shadowOf(edit).clickMenuItem(R.id.save_item);
            assertTrue(AppTestSupport.waitUntil(edit::isFinishing, 8000));
            assertEquals("Teacher, cook and traveller from Berlin.", u.about);
        } finally {
            AppTestSupport.server().store.config.remove("enable_state_restore");
        }
    }

    @Test
    public void pendingMaritalChangeIsCancelled() {
        Store.User u = AppTestSupport.server().addUser("maritaluser", "marital@example.com", "secret12", "F");
        u.answers.put("1", "1");
        // A pending marital value makes the marital screen show a pending notice with a cancel
        // button instead of the choices.
        u.pendingMarital = "4";
        MainActivity main = login(u);
        openMyProfile(main).rootView.findViewById(2131362132).performClick();
        ProfileEditStateCompatibleActivity edit = screen(main, 8000);
        AppTestSupport.waitUntil(() -> edit.userQuestions != null, 8000);
        ViewGroup rows = edit.questionsContainer;
        // Every row titled "Marital status" is clicked; the started intent is then taken from the
        // edit screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Marital status".equals(((TextView) rows.getChildAt(i).findViewById(R.id.questionListTitle)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.questionButton).performClick();
            }
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(edit).getNextStartedActivityForResult();
        ChangeMaritalActivity marital = screenFor(opened.intent);
        assertTrue(AppTestSupport.visibleTexts(marital).contains(marital.getString(R.string.USER_GENERAL_INFORMATION_00269)));
        marital.findViewById(R.id.txt_change_button).performClick();
        assertTrue(AppTestSupport.waitUntil(marital::isFinishing, 8000));
        assertEquals(null, u.pendingMarital);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(marital).getResultCode());
        // Handing the RESULT_OK back lets the edit screen unlock question "1", which the
        // can_change check confirms.
        shadowOf(edit).receiveResult(opened.intent, shadowOf(marital).getResultCode(), shadowOf(marital).getResultIntent());
        assertTrue(edit.userQuestions.optJSONObject("1").optBoolean("can_change"));
    }

    @Test
    public void birthdateIsChangedWithinItsRangeOnce() {
        Store.User u = AppTestSupport.server().addUser("bdayuser", "bday@example.com", "secret12", "M");
        MainActivity main = login(u);
        tapRow(openMyProfile(main), R.string.my_profile_changeBirthdate);
        ChangeBirthdateActivity change = screen(main, 8000);
        assertTrue(AppTestSupport.waitUntil(() -> change.dobPicker.getYear() == 1995, 8000));   // the stored 1995-01-01
        // The picker's range is compared by year only: the latest date is 17 years back and the
        // earliest 90 years back.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar max = Calendar.getInstance(), min = Calendar.getInstance();
        max.setTimeInMillis(change.dobPicker.getMaxDate());
        min.setTimeInMillis(change.dobPicker.getMinDate());
        assertEquals(year - 17, max.get(Calendar.YEAR));
        assertEquals(year - 90, min.get(Calendar.YEAR));

        // Calendar months start at 0, so month 2 is March and the stored value reads "1991-03-04".
        change.dobPicker.updateDate(1991, 2, 4);
        shadowOf(change).clickMenuItem(R.id.m_change);
        assertTrue(AppTestSupport.waitUntil(change::isFinishing, 8000));
        assertEquals("1991-03-04", u.birthDate);

        // once changed, the row answers with the server's refusal
        tapRow(openMyProfile(main), R.string.my_profile_changeBirthdate);
        // A second attempt answers with the server's refusal dialog instead of opening the screen.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(str(2131951739)), 8000));
    }

    @Test
    public void pendingBirthdateAndUsernameChangesAreCancelled() {
        Store.User u = AppTestSupport.server().addUser("waitinguser", "waiting@example.com", "secret12", "M");
        // One earlier change plus a pending date makes the screen hide the picker and offer only
        // the cancel button.
        u.birthDateChanges = 1;
        u.pendingBirthDate = "1980-01-01";
        u.pendingUsername = "nextname";
        MainActivity main = login(u);

        tapRow(openMyProfile(main), R.string.my_profile_changeBirthdate);
        ChangeBirthdateActivity bday = screen(main, 8000);
        AppTestSupport.waitUntil(() -> bday.findViewById(R.id.txt_change_button).getVisibility() == View.VISIBLE, 8000);
        assertEquals(View.GONE, bday.dobPicker.getVisibility());
        bday.findViewById(R.id.txt_change_button).performClick();
        assertTrue(AppTestSupport.waitUntil(bday::isFinishing, 8000));
        assertEquals(null, u.pendingBirthDate);

        tapRow(openMyProfile(main), R.string.changeUsername);
        ChangeUsernameActivity name = screen(main, 8000);
        // The pending username appears in the waiting notice, and cancelling it clears the pending
        // name while the current username stays.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(name).contains("Your new username nextname is waiting for review."), 8000));
        name.findViewById(R.id.txt_change_button).performClick();
        assertTrue(AppTestSupport.waitUntil(name::isFinishing, 8000));
        assertEquals(null, u.pendingUsername);
        assertEquals("waitinguser", u.username);
    }

    @Test
    public void genderIsChangedAfterConfirmationOnlyOnce() {
        Store.User u = AppTestSupport.server().addUser("genderuser", "gender@example.com", "secret12", "M");
        MainActivity main = login(u);
        tapRow(openMyProfile(main), R.string.my_profile_changeGender);
        ChangeGenderActivity change = screen(main, 8000);
        assertNotNull(change);
        // femaleChangeText is set once the screen has loaded the gender options.
        assertTrue(AppTestSupport.waitUntil(() -> change.femaleChangeText != null, 8000));

        // Position 1 is the woman option, which is confirmed by the one-time warning checked next.
        shadowOf(change.listView).performItemClick(1);      // "F"
        assertTrue(AppTestSupport.dialogTexts().contains("Change your gender to woman? This can be done only once."));
        tapDialogOk();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(change.getString(R.string.USER_GENERAL_INFORMATION_00251)), 8000));
        assertEquals("F", u.gender);

        tapRow(openMyProfile(main), R.string.my_profile_changeGender);
        // Gender may change only once, so the second tap gets the server's refusal.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(str(2131951753)), 8000));
    }

    @Test
    public void onlineAndCallsSwitchesAreStored() {
        Store.User u = AppTestSupport.server().addUser("switchuser", "switch@example.com", "secret12", "M");
        MainActivity main = login(u);
        MyProfileFragment f = openMyProfile(main);
        // Both switches start on for a new user; the labels and the title are checked in English.
        assertEquals("Your profile", String.valueOf(main.getSupportActionBar().getTitle()));
        assertEquals("Show me online", f.onlineSwitch.getText().toString());
        assertEquals("Allow calls", f.callsSwitch.getText().toString());
        assertNotNull(((android.widget.ImageView) f.rootView.findViewById(f.getSnapViewId())).getDrawable());
        assertTrue(f.onlineSwitch.isChecked());
        assertTrue(f.callsSwitch.isChecked());

        int on = AppTestSupport.trackColour(f.onlineSwitch);
        f.onlineSwitch.performClick();
        assertNotEquals(on, AppTestSupport.trackColour(f.onlineSwitch));
        assertTrue(AppTestSupport.waitUntil(() -> !u.onlineVisible, 8000));
        // Hiding the online status shows the drawer badge.
        assertEquals(View.VISIBLE, main.drawerFragment.badgeView.getVisibility());
        on = AppTestSupport.trackColour(f.callsSwitch);
        f.callsSwitch.performClick();
        assertNotEquals(on, AppTestSupport.trackColour(f.callsSwitch));
        assertTrue(AppTestSupport.waitUntil(() -> !u.callsOn, 8000));

        // setChecked(true) must store the online status again, while calls stay off after a fresh
        // load of the fragment.
        f.onlineSwitch.setChecked(true);
        assertTrue(AppTestSupport.waitUntil(() -> u.onlineVisible, 8000));
        assertFalse(openMyProfile(main).callsSwitch.isChecked());
    }

    /** The verification screen (its profile row "changeMobile" is never added to the list: started as the chat's verify reply does). */
    static ValidationActivity openValidation(MainActivity main) {
        // The screen is built directly from an explicit intent, since no profile row opens it.
        ValidationActivity v = Robolectric.buildActivity(ValidationActivity.class, new Intent(main, ValidationActivity.class)).setup().get();
        // The info layout becomes visible once the verification state has loaded; the wait is not
        // asserted.
        AppTestSupport.waitUntil(() -> v.findViewById(R.id.verify_info_layout).getVisibility() == View.VISIBLE, 8000);
        return v;
    }

    @Test
    public void selfieIsUploadedAndVerifiesThenVerificationIsDeleted() {
        // A member who must verify before messaging is led from the refused send to the verification screen.
        Store.User[] pair = MessagingTest.pair(AppTestSupport.server());
        Store.User u = pair[0];
        // verifyToSend makes the server refuse sends from unverified users. It is reset once the
        // refusal is seen, so it cannot affect the requests that follow.
        AppTestSupport.server().store.verifyToSend = true;
        MessageDetailsActivity chat = MessagingTest.chatWith(pair);
        chat.messageInput.setText("Hi");
        chat.sendView.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains("Verify your profile before you send messages."), 15000));
        AppTestSupport.server().store.verifyToSend = false;
        // The dialog is taken from Robolectric's latest dialog rather than DialogUtils, and its
        // first button opens the verification screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(2131362781).performClick();
        Intent opened = AppTestSupport.nextStarted(chat);
        assertEquals(ValidationActivity.class.getName(), opened.getComponent().getClassName());
        // The camera permission is granted before the screen is built, so the verify flow goes
        // straight to the camera screen.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ValidationActivity v = Robolectric.buildActivity(ValidationActivity.class, opened).setup().get();
        AppTestSupport.waitUntil(() -> v.findViewById(R.id.verify_info_layout).getVisibility() == View.VISIBLE, 8000);
        assertEquals("Verify", v.verifyButton.getText().toString());

        v.verifyButton.performClick();                  // the selfie advice, then the camera
        assertTrue(AppTestSupport.dialogTexts().contains("Start camera"));
        tapDialogOk();
        ShadowActivity.IntentForResult camera = shadowOf(v).getNextStartedActivityForResult();
        BuzzCameraActivity buzz = screenFor(camera.intent);
        // The camera screen's own back button finishes it, and whatever result it set then is
        // handed to the verification screen, which leads to the upload checked below.
        buzz.findViewById(R.id.img_back).performClick();
        assertTrue(AppTestSupport.waitUntil(buzz::isFinishing, 5000));
        shadowOf(v).receiveResult(camera.intent, shadowOf(buzz).getResultCode(), shadowOf(buzz).getResultIntent());

        assertTrue(AppTestSupport.waitUntil(() -> u.verified, 15000));
        assertNotNull(AppTestSupport.server().store.get("selfies", u.selfieKey));
        // Selfies are stored under a key that starts with the user's id.
        assertTrue(u.selfieKey.startsWith(u.id + "/"));
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(v).contains("Your profile is verified."), 8000));

        // Removing the verification asks for confirmation, then finishes the screen and clears the
        // server flag.
        shadowOf(v).clickMenuItem(R.id.action_delete_verify);
        assertTrue(AppTestSupport.dialogTexts().contains("Remove verification"));
        tapDialogOk();
        assertTrue(AppTestSupport.waitUntil(v::isFinishing, 8000));
        assertFalse(u.verified);
    }

    @Test
    public void selfieWithoutStorageKeysIsReportedAndNotSent() {
        Store.User u = AppTestSupport.server().addUser("nokeysuser", "nokeys@example.com", "secret12", "F");
        MainActivity main = login(u);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((MyApplication) main.getApplication()).cachedAppId = null;
        ValidationActivity v = openValidation(main);
        // The count is taken first, so the index notes points at the first note added by this
        // upload.
        int notes = AppTestSupport.server().store.notes.size();
        // uploadSelfie is called directly with a blank bitmap, skipping the camera flow.
        v.uploadSelfie(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.server().store.notes.size() > notes, 8000));
        assertTrue(AppTestSupport.server().store.notes.get(notes).fields.get("error").contains("missing_linode_data"));
        assertFalse(u.verified);
    }
}
