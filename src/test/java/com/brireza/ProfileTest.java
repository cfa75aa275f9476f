/*
 * Robolectric tests that drive the member profile screens against an in-process BackendServer and
 * check two things: what the UI shows and what the server's store records. Each test puts users
 * and relations straight into server.store, logs in through MembersTest, and opens
 * UserProfileActivity with profile(). It then clicks views or selects menu items and polls the
 * store with AppTestSupport.waitUntil, because the requests finish asynchronously. Activities
 * started by the code under test are followed with AppTestSupport.follow. Intents left over from
 * login and loading are first drained with nextStarted, so that follow picks up the screen the
 * tested action opens.
 */
package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brireza.activities.ReportActivity;
import com.brireza.activities.ReportReasonActivity;
import com.brireza.activities.ReportSubReasonActivity;
import com.brireza.activities.UserProfileActivity;

import backend.BackendServer;
import backend.Store;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Other members' profiles: view, favourite, block, hide and report (jobs J17, J20-J23). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * JUnit runs this after every test, including a failing one, so the request helper is wound
     * down before the next test starts its own server.
     */
    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    /**
     * Opens the member's profile through the "user_id" extra, the same extra the similar-member
     * test reads back from the next profile.
     */
    static UserProfileActivity profile(Store.User of) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("user_id", of.id);
        UserProfileActivity p = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        // The profile loads asynchronously and callers read its views right away, so this waits
        // until the loading view is hidden, for up to 10 seconds. The boolean result is ignored,
        // so a slow load shows up later as a failed assertion rather than here.
        AppTestSupport.waitUntil(() -> p.findViewById(R.id.loading).getVisibility() != android.view.View.VISIBLE, 10000);
        return p;
    }

    /**
     * Reaches the profile the way a member does, through a row of a members list (the value 4 is
     * passed to MembersTest.open), instead of through profile().
     */
    @Test
    public void profileFromAListShowsTheMemberAndRecordsTheVisit() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("pvme", "pvme@example.com", "secret1", "M");
        Store.User her = MembersTest.woman(server, "pvlina", "1995-01-01");
        // The about text is set on the stored user before the profile is requested, so seeing it
        // on screen shows that the text came from the server's reply.
        her.about = "I like long walks by the Nile.";
        UserProfileActivity p = MembersTest.tapRow(MembersTest.open(MembersTest.login(me), 4), "pvlina");

        AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(p).contains(her.about), 10000);
        // The whole visible-text list is the assertion message, so a failure reports what the
        // screen actually held.
        assertTrue(AppTestSupport.visibleTexts(p).toString(), AppTestSupport.visibleTexts(p).containsAll(java.util.List.of("pvlina", her.about)));
        // Visits are stored viewer first and visited member second, so this checks the visit from
        // me to her.
        assertTrue(Store.has(server.store.visits, me.id, her.id));
    }

    /**
     * A block stored in her direction makes the server refuse her profile, and the screen must
     * then show the message and lock the buttons.
     */
    @Test
    public void aFatalMessageDisablesTheActions() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("pfme", "pfme@example.com", "secret1", "M");
        Store.User her = MembersTest.woman(server, "pfher", "1995-01-01");
        // The pair order is her id, then mine: she blocks me. The block the menu sets later in
        // another test is stored the other way round.
        Store.link(server.store.blocks, her.id, me.id);
        MembersTest.login(me);

        UserProfileActivity p = profile(her);

        assertEquals("This member is not available.", ((TextView) p.findViewById(R.id.error_info)).getText().toString());
        assertFalse(p.findViewById(R.id.btn_favorite).isEnabled());
    }

    @Test
    public void favouriteBlockAndHideAreKeptByTheServer() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("pame", "pame@example.com", "secret1", "M");
        Store.User her = MembersTest.woman(server, "paher", "1995-01-01");
        MembersTest.login(me);
        UserProfileActivity p = profile(her);

        // The button only sends a request; the store is polled because the server changes it on
        // another thread.
        p.findViewById(R.id.btn_favorite).performClick();
        AppTestSupport.waitUntil(() -> Store.has(server.store.favourites, me.id, her.id), 5000);
        assertTrue(Store.has(server.store.favourites, me.id, her.id));
        // The toast is waited for on its own, since the store can change before the reply reaches
        // the screen.
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        assertEquals("Added to your favourites.", ShadowToast.getTextOfLatestToast());

        // the menu titles say what the items do there: action_favorite blocks, action_block hides
        assertEquals("Block", String.valueOf(p.favoriteMenuItem.getTitle()));
        assertEquals("Hide", String.valueOf(p.blockMenuItem.getTitle()));
        // Hiding is a toggle on one menu id: the first selection stores the hide and retitles the
        // item "Unhide", and the second selection removes the hide again.
        p.onOptionsItemSelected(new RoboMenuItem(R.id.action_block));
        AppTestSupport.waitUntil(() -> Store.has(server.store.hides, me.id, her.id), 5000);
        assertTrue(Store.has(server.store.hides, me.id, her.id));
        assertEquals("Unhide", String.valueOf(p.blockMenuItem.getTitle()));
        p.onOptionsItemSelected(new RoboMenuItem(R.id.action_block));
        AppTestSupport.waitUntil(() -> !Store.has(server.store.hides, me.id, her.id), 5000);
        assertFalse(Store.has(server.store.hides, me.id, her.id));

        // After the block is stored, the same item's title becomes "Unblock", which shows that the
        // menu follows the server's state.
        p.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
        AppTestSupport.waitUntil(() -> Store.has(server.store.blocks, me.id, her.id), 5000);
        assertTrue(Store.has(server.store.blocks, me.id, her.id));
        assertEquals("Unblock", String.valueOf(p.favoriteMenuItem.getTitle()));
    }

    @Test
    public void reportNeedsTextForADuplicateAndIsStoredWithTheBlock() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("prme", "prme@example.com", "secret1", "M");
        Store.User her = MembersTest.woman(server, "prher", "1995-01-01");
        MembersTest.login(me);
        UserProfileActivity p = profile(her);
        // Drains every intent started so far, so the follow after the report menu returns the
        // reason screen and not an older activity.
        while (AppTestSupport.nextStarted(p) != null) {
            // what the login and the profile started before
        }

        p.onOptionsItemSelected(new RoboMenuItem(R.id.action_report));
        ReportReasonActivity reasons = AppTestSupport.follow(p, 5000);
        ListView types = reasons.findViewById(R.id.reportTypeList);
        // The reason list fills from the server; the test waits for all six types so that position
        // 3 exists before it is clicked.
        AppTestSupport.waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 6, 10000);
        // The row's id doubles as its position; the stored type is asserted as "40" at the end.
        types.performItemClick(null, 3, 3);                                  // "Duplicate account" (40)
        ReportActivity report = AppTestSupport.follow(reasons, 5000);

        // The first OK press is made with the comment field empty. For this reason it must raise
        // an error dialog instead of sending anything.
        report.findViewById(R.id.reportOkButton).performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        // The dialog's view tree is searched for a TextView whose text equals the string resource,
        // so the check does not depend on the dialog's layout.
        assertTrue(MembersTest.find(error.getWindow().getDecorView(),
                v -> v instanceof TextView && report.getString(2131951805).contentEquals(((TextView) v).getText())) != null);

        ((EditText) report.findViewById(2131362328)).setText("pvother");
        // With text entered, OK opens a confirmation dialog. The report is only sent after the
        // button whose label matches the resource is clicked.
        report.findViewById(R.id.reportOkButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(MembersTest.clickText(confirm.getWindow().getDecorView(), report.getString(2131951827)));
        // The report reaches the store asynchronously; reportAbout returns null until it does.
        AppTestSupport.waitUntil(() -> reportAbout(server, her) != null, 10000);

        Store.Report stored = reportAbout(server, her);
        assertNotNull(stored);
        assertEquals("40", stored.type);
        assertEquals("pvother", stored.comments);
    }

    /** Swipes the row of the given user on a list screen the way ItemTouchHelper reports it. */
    static void swipe(app.search.BaseOnlineFragment list, String username, int direction) {
        // RecyclerView.findViewHolderForAdapterPosition only finds holders of rows that are laid
        // out, so the rows are put in place before the lookup.
        MembersTest.tapRowLayout(list);
        // Only PhotoItem entries are matched, by username. If none matches, indexOf(null) normally
        // gives -1 and a null view holder reaches onSwiped.
        int index = list.items.indexOf(list.items.stream().filter(o -> o instanceof app.model.PhotoItem
                && username.equals(((app.model.PhotoItem) o).username)).findFirst().orElse(null));
        // A fresh SwipeCallback on the same list gets onSwiped directly, as ItemTouchHelper would
        // call it after a finished swipe, so no touch gesture is simulated.
        new app.search.SwipeCallback(list).onSwiped(list.recyclerView.findViewHolderForAdapterPosition(index), direction);
    }

    /**
     * Both relations are stored with me first, so they appear in my own blocked and hidden lists.
     * A left swipe must undo the block and a right swipe must undo the hide.
     */
    @Test
    public void blockedAndHiddenListsUndoBySwipe() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("plme", "plme@example.com", "secret1", "M");
        Store.User blockedOne = MembersTest.woman(server, "plblocked", "1995-01-01");
        Store.User hiddenOne = MembersTest.woman(server, "plhidden", "1995-01-01");
        Store.link(server.store.blocks, me.id, blockedOne.id);
        Store.link(server.store.hides, me.id, hiddenOne.id);
        app.search.MyProfileFragment mine = MyProfileTest.openMyProfile(MembersTest.login(me));

        MyProfileTest.tapRow(mine, R.string.who_am_i);
        Activity blocking = MyProfileTest.screen(mine.getActivity(), 5000);
        assertTrue(blocking instanceof com.brireza.activities.WhoAmIBlockingActivity);
        // listOf can be null until the list screen has attached its fragment, so null is checked
        // before the loaded flag.
        AppTestSupport.waitUntil(() -> MembersTest.listOf(blocking) != null && MembersTest.listOf(blocking).loaded, 10000);
        assertEquals(java.util.List.of("plblocked"), MembersTest.names(MembersTest.listOf(blocking)));
        // The swipe sends the unblock request; the store is then polled until the pair is gone.
        swipe(MembersTest.listOf(blocking), "plblocked", androidx.recyclerview.widget.ItemTouchHelper.LEFT);
        AppTestSupport.waitUntil(() -> !Store.has(server.store.blocks, me.id, blockedOne.id), 5000);
        assertFalse(Store.has(server.store.blocks, me.id, blockedOne.id));

        MyProfileTest.tapRow(mine, R.string.hidden_profiles);
        Activity hidden = MyProfileTest.screen(mine.getActivity(), 5000);
        assertTrue(hidden instanceof com.brireza.activities.HiddenProfilesActivity);
        AppTestSupport.waitUntil(() -> MembersTest.listOf(hidden) != null && MembersTest.listOf(hidden).loaded, 10000);
        assertEquals(java.util.List.of("plhidden"), MembersTest.names(MembersTest.listOf(hidden)));
        // The hidden list is swiped the other way, RIGHT, and must still remove the hide.
        swipe(MembersTest.listOf(hidden), "plhidden", androidx.recyclerview.widget.ItemTouchHelper.RIGHT);
        AppTestSupport.waitUntil(() -> !Store.has(server.store.hides, me.id, hiddenOne.id), 5000);
        assertFalse(Store.has(server.store.hides, me.id, hiddenOne.id));
    }

    @Test
    public void photosButtonOpensThePagerWithTheMembersPhotos() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("ppme", "ppme@example.com", "secret1", "M");
        Store.User her = MembersTest.woman(server, "ppher", "1995-01-01");
        // The first photo is a real 30 by 20 PNG so the image loader can decode it. The second is
        // a single byte and only needs to be counted by the pager.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Store.Photo first = server.store.addPhoto(her, png.toByteArray());
        server.store.addPhoto(her, new byte[] {2});
        MembersTest.login(me);
        UserProfileActivity p = profile(her);
        // Clears the intents started earlier, so follow returns the photo screen opened by the
        // click below.
        while (AppTestSupport.nextStarted(p) != null) {
            // what the login started before
        }

        p.findViewById(2131362796).performClick();
        com.brireza.activities.UserPhotosActivity photos = AppTestSupport.follow(p, 5000);

        assertNotNull(photos);
        // Both stored photos give a page, whether or not the image in them can be decoded.
        assertEquals(2, photos.pagerAdapter.getCount());
        // The page is found by its image URL ending in the first photo's store key, because only
        // that photo can be drawn.
        app.navigation.ImageFragment page = (app.navigation.ImageFragment) photos.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.navigation.ImageFragment && ((app.navigation.ImageFragment) f).imageUrl.endsWith(first.key)).findFirst().orElse(null);
        assertNotNull(page);                                                 // through Glide from the server
        android.widget.ImageView image = page.getView().findViewById(R.id.imageView);
        // The drawable is set only after the image is fetched from the server and decoded, so its
        // presence shows the whole load worked.
        assertTrue(AppTestSupport.waitUntil(() -> image.getDrawable() != null, 10000));
    }

    @Test
    public void questionsMoreListsEveryAnsweredQuestion() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("pqme", "pqme@example.com", "secret1", "M");
        Store.User her = MembersTest.woman(server, "pqher", "1995-01-01");
        // Four questions get the same answer; the profile itself shows fewer of them, and the list
        // screen must show all four.
        for (String q : new String[] {"1", "2", "3", "5"}) her.answers.put(q, "2");
        MembersTest.login(me);
        UserProfileActivity p = profile(her);
        while (AppTestSupport.nextStarted(p) != null) {
            // what the login started before
        }

        p.findViewById(R.id.questions_more).performClick();
        com.brireza.activities.UserQuestionsActivity questions = AppTestSupport.follow(p, 5000);
        androidx.recyclerview.widget.RecyclerView list = questions.findViewById(2131362818);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null, 10000);

        // The adapter counts every answered question, while only laid-out rows have views to read
        // text from.
        assertEquals(4, list.getAdapter().getItemCount());              // the profile shows three
        // Robolectric does not lay views out by itself; measuring and laying out the list at 480
        // by 1600 binds its rows, and without this visibleTexts would find no row texts.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // One question label and the label of its chosen option must both be on screen.
        assertTrue(AppTestSupport.visibleTexts(questions).toString(), AppTestSupport.visibleTexts(questions).containsAll(java.util.List.of("Education", "Bachelor")));
    }

    @Test
    public void reportWithAttachmentsChecksTheirCountThenUploadsThem() throws Exception {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("ptme", "ptme@example.com", "secret1", "M");
        Store.User her = MembersTest.woman(server, "ptfake", "1995-01-01");
        MembersTest.login(me);
        UserProfileActivity p = profile(her);
        while (AppTestSupport.nextStarted(p) != null) {
            // what the login and the profile started before
        }
        p.onOptionsItemSelected(new RoboMenuItem(R.id.action_report));
        ReportReasonActivity reasons = AppTestSupport.follow(p, 5000);
        ListView types = reasons.findViewById(R.id.reportTypeList);
        AppTestSupport.waitUntil(() -> types.getAdapter() != null, 10000);
        // Row 0, Fake profile, leads to the sub-reason screen instead of straight to the report
        // form.
        types.performItemClick(null, 0, 0);                                  // "Fake profile" (10) has sub-reasons
        ReportSubReasonActivity subs = AppTestSupport.follow(reasons, 5000);
        // Searches the sub-types for id 40, the one that takes attachments. The loop has no bound,
        // so a missing id ends in ArrayIndexOutOfBoundsException.
        int at = 0;
        while (subs.subTypes[at].id != 40) at++;                             // "Photos of someone else": attachments
        ((ListView) subs.findViewById(R.id.reportSubTypeList)).performItemClick(null, at, at);
        ReportActivity report = AppTestSupport.follow(subs, 5000);

        // This button sends the report together with a block; with no attachment it must first ask
        // for screenshots.
        report.findViewById(R.id.reportCancelButton).performClick();         // report and block, nothing attached
        assertTrue(AppTestSupport.dialogTexts().contains("Attach screenshots"));

        // A 40 by 30 PNG in the cache directory serves as the file every picker call returns.
        File png = new File(report.getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Six attachments are added, one more than the limit. Each press starts the picker for a
        // result, the result is delivered with the file's URI, and the test waits until the list
        // grows to i. The copy n is needed because the lambda can only capture an effectively
        // final value.
        for (int i = 1; i <= 6; i++) {
            report.addButton.performClick();
            Intent picker = shadowOf(report).getNextStartedActivityForResult().intent;
            shadowOf(report).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            int n = i;
            AppTestSupport.waitUntil(() -> report.items.size() == n, 5000);
        }
        // With six items, sending is refused with the message about at most five.
        report.findViewById(R.id.reportCancelButton).performClick();
        assertTrue(AppTestSupport.dialogTexts().contains("Screenshots you can attach at most: 5"));

        ListView attached = report.findViewById(2131361925);
        // The loop runs five times, for i from 6 down to 2, and leaves one attachment.
        for (int i = 6; i > 1; i--) {
            // Every pass builds a new row view for position 0 and clicks its remove control, so
            // the first item is removed each time.
            attached.getAdapter().getView(0, null, attached).findViewById(2131362087).performClick();
        }
        assertEquals(1, report.items.size());
        report.findViewById(R.id.reportCancelButton).performClick();
        // The confirmation dialog's button is found by its label and clicked; this starts the
        // upload and the report.
        assertTrue(MembersTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), report.getString(2131951827)));
        // This wait is longer than the others because the attachment is uploaded before the report
        // is stored.
        AppTestSupport.waitUntil(() -> reportAbout(server, her) != null, 20000);

        Store.Report stored = reportAbout(server, her);
        assertNotNull(stored);
        assertEquals("10", stored.type);
        assertEquals("40", stored.subType);
        // The report's photos field is a JSON array of keys. Its first key must name an object the
        // store kept under "reports".
        assertNotNull(server.store.get("reports", new org.json.JSONArray(stored.photos).getString(0)));
        // The report from this button also stored a block from me to her.
        assertTrue(Store.has(server.store.blocks, me.id, her.id));
    }

    @Test
    public void theHeartUnfavouritesAndASimilarMemberOpensHerProfile() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("psme", "psme@example.com", "secret1", "M");
        Store.User her = MembersTest.woman(server, "psher", "1995-01-01");
        Store.User like = MembersTest.woman(server, "pslike", "1996-01-01");
        // Same country and city make the second woman the one offered as a similar member on her
        // profile.
        her.country = like.country = "CA";
        her.city = like.city = "50";
        // She starts as a favourite, so the heart press must remove her.
        Store.link(server.store.favourites, me.id, her.id);
        MembersTest.login(me);
        UserProfileActivity p = profile(her);
        while (AppTestSupport.nextStarted(p) != null) {
            // what the login started before
        }

        p.findViewById(R.id.btn_favorite).performClick();
        AppTestSupport.waitUntil(() -> !Store.has(server.store.favourites, me.id, her.id), 5000);
        assertFalse(Store.has(server.store.favourites, me.id, her.id));
        // This waits for this exact text because an earlier toast could still be the latest one.
        AppTestSupport.waitUntil(() -> "Removed from your favourites.".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("Removed from your favourites.", ShadowToast.getTextOfLatestToast());

        android.widget.GridView similar = p.findViewById(R.id.similar_users);
        assertEquals("pslike", ((models.SimilarUser) similar.getAdapter().getItem(0)).name);
        // The clicked view is built by the adapter, so the activity's listener gets a real row.
        // The next profile must carry her user id.
        similar.performItemClick(similar.getAdapter().getView(0, null, similar), 0, 0);
        UserProfileActivity next = AppTestSupport.follow(p, 5000);
        assertNotNull(next);
        assertEquals(like.id, next.getIntent().getLongExtra("user_id", 0));
    }

    /** The report about her that the server keeps (read under the store's lock: the server adds to the list). */
    static Store.Report reportAbout(BackendServer server, Store.User her) {
        // The lock is taken on the store object itself, so the stream does not read the list while
        // a request is adding to it.
        synchronized (server.store) {
            // Returns the first report whose subject is her, or null; callers poll this until it
            // is no longer null.
            return server.store.reports.stream().filter(r -> r.about == her.id).findFirst().orElse(null);
        }
    }
}
