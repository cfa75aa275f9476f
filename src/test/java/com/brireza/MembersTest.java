/*
 * Drives the app's member-list screens under Robolectric against an in-process backend. Each test
 * seeds users, links, photos or messages into the server's store, logs in through the splash
 * screen, and opens a screen from the navigation drawer or builds an activity directly. It then
 * checks the usernames listed or the criteria the server saved. The static helpers are reused by
 * other tests and poll with AppTestSupport.waitUntil, because pages and screens arrive
 * asynchronously. Rewarded drawer entries first show a 'watch video' dialog that the helpers
 * accept.
 */
package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brireza.activities.MainActivity;
import com.brireza.activities.SplashActivity;
import com.brireza.activities.UserProfileActivity;
import com.brireza.activities.UsernameSearchActivity;
import com.brireza.activities.UsernameSearchResultsActivity;

import app.ads.ListSheetFragment;
import app.model.PhotoItem;
import app.search.BaseOnlineFragment;
import app.search.FavoritesFragment;
import app.search.NearMeFragment;
import app.search.NewestProfilesFragment;
import app.search.PhotoGalleryFragment;
import app.search.WillRespondFragment;
import app.search.SearchFragment;
import app.search.SearchResultFragment;
import backend.BackendServer;
import backend.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Member lists from MainActivity's drawer, advanced search and username search (jobs J14-J16, J55). */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    /**
     * Runs after every test so request work a test leaves behind is settled through AppTestSupport
     * before the next test builds its own server.
     */
    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    // ---------------------------------------------------------------- helpers shared with ProfileTest

    /** Logs the user in through SplashActivity with stored credentials and returns the main screen. */
    static MainActivity login(Store.User me) {
        Context app = RuntimeEnvironment.getApplication();
        // Both preference files are written with commit(), which writes synchronously, so the
        // credentials are on disk before SplashActivity is built and reads them.
        app.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit()
                .putString("userEmail", me.email).putString("userPassword", me.password).commit();
        app.getSharedPreferences("session_Prefs", Context.MODE_PRIVATE).edit().putString("email", me.email).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // follow waits up to 15000 ms for the activity the splash screen starts. The assertion
        // message prints whatever came back, so a failed login shows where it stopped.
        Object next = AppTestSupport.follow(splash, 15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        return (MainActivity) next;
    }

    static Store.User woman(BackendServer server, String name, String birthDate) {
        Store.User u = server.addUser(name, name + "@example.com", "secret1", "F");
        u.birthDate = birthDate;
        return u;
    }

    /** Opens a drawer entry (a rewarded one through its 'watch video' dialog) and waits for its first page. */
    static BaseOnlineFragment open(MainActivity main, int drawerId) {
        select(main, drawerId);
        // listOf is checked twice per poll: the wait needs an added list fragment whose loaded
        // flag is set. The result of waitUntil is ignored, so after 10000 ms this may return null
        // or a list that has not finished loading.
        AppTestSupport.waitUntil(() -> listOf(main) != null && listOf(main).loaded, 10000);
        return listOf(main);
    }

    /** Taps a drawer entry, and 'watch video' when a rewarded one asks for it (no ad is ever ready). */
    static void select(MainActivity main, int drawerId) {
        main.drawerFragment.selectItem(drawerId);
        // waitUntil with a condition that is never true works as a fixed 100 ms pause, so a
        // rewarded entry's dialog has time to appear.
        AppTestSupport.waitUntil(() -> false, 100);
        // getLatestDialog can return a dialog from an earlier step. The isShowing check means only
        // a dialog that is still open gets its 'watch video' text clicked.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            clickText(d.getWindow().getDecorView(), main.getString(R.string.watch_video));
        }
    }

    /** Loads the list again from its first page for the given country and waits for that page. */
    static void firstPage(BaseOnlineFragment list, String country) {
        // Country, cleared items and page 1 are all reset before loadItems(false), so the reload
        // starts from the first page instead of appending to the old rows.
        list.country = country;
        list.items.clear();
        list.currentPage = 1;
        list.loadItems(false);
        // The wait expects at least 20 entries. With fewer matching members it simply runs for its
        // full 10000 ms before the caller's own asserts.
        AppTestSupport.waitUntil(() -> list.items.size() >= 20, 10000);
    }

    /** Opens the photo gallery from the drawer and waits for its first page. */
    static PhotoGalleryFragment openGallery(MainActivity main) {
        select(main, 6);
        // A one-element array lets the lambda keep the fragment it found, since a lambda cannot
        // assign a local variable. The wait ends once the container holds a gallery that reports
        // at least one page.
        Fragment[] g = new Fragment[1];
        AppTestSupport.waitUntil(() -> (g[0] = main.getSupportFragmentManager().findFragmentById(2131362041)) instanceof PhotoGalleryFragment
                && ((PhotoGalleryFragment) g[0]).totalPages > 0, 10000);
        return (PhotoGalleryFragment) g[0];
    }

    /**
     * Returns the first added BaseOnlineFragment in the order the fragment manager lists them. It
     * returns null when the host is not a FragmentActivity or no such fragment is added, which
     * lets polling conditions call it safely.
     */
    static BaseOnlineFragment listOf(Activity host) {
        if (!(host instanceof androidx.fragment.app.FragmentActivity)) return null;
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseOnlineFragment && f.isAdded()) return (BaseOnlineFragment) f;
        }
        return null;
    }

    static List<String> names(BaseOnlineFragment list) {
        List<String> out = new ArrayList<>();
        // Only PhotoItem entries are kept, in list order, so an index here can differ from the
        // adapter position when other item kinds are mixed in.
        for (Object o : list.items) if (o instanceof PhotoItem) out.add(((PhotoItem) o).username);
        return out;
    }

    /** Clicks the first visible view under root whose text is the given one. */
    static boolean clickText(View root, String text) {
        // find searches depth-first and skips hidden subtrees, so only visible text can be
        // clicked.
        View v = find(root, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v == null) return false;
        v.performClick();
        return true;
    }

    static View find(View root, Predicate<View> p) {
        // A view that is not VISIBLE hides its whole subtree: neither the view nor its children
        // are tested.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Pre-order: the root is tested before its children, so an outer match wins over a nested
        // one.
        if (p.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), p);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the list row of the given user and builds the profile screen it opens. */
    static UserProfileActivity tapRow(BaseOnlineFragment list, String username) {
        RecyclerView rv = list.recyclerView;
        // pos is the user's index among PhotoItems only. The loop turns it into an adapter index:
        // for items [other, P(a), P(b)] and user b, pos is 1, n becomes 0 at i=1 and 1 at i=2, so
        // index is 2.
        int pos = names(list).indexOf(username);
        int index = -1;
        for (int i = 0, n = -1; i < list.items.size(); i++) {
            // An absent user gives pos -1. n is already 0 at its first increment, so it never
            // equals -1, index stays -1, no holder is found, and the assertNotNull fails naming
            // the user.
            if (list.items.get(i) instanceof PhotoItem && ++n == pos) index = i;
        }
        // Scrolling only asks for the position. The layout pass that follows binds the row, so
        // findViewHolderForAdapterPosition can return its holder.
        rv.scrollToPosition(index);
        tapRowLayout(list);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(index);
        assertNotNull("row " + username, holder);
        holder.itemView.performClick();
        // Waits up to 5000 ms for the activity the row click starts; callers get null if none
        // starts.
        return AppTestSupport.follow(list.getActivity(), 5000);
    }

    /** Lays the list out so its rows are bound. */
    static void tapRowLayout(BaseOnlineFragment list) {
        RecyclerView rv = list.recyclerView;
        // Measuring and laying out at a fixed 480 by 800 pixels gives the RecyclerView a definite
        // size, so its layout pass binds the rows that fit, including one that was scrolled to.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void onlineListShowsOnlineMembersAndOpensAProfile() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("onlme", "onlme@example.com", "secret1", "M");
        Store.User ana = woman(server, "onlana", "1996-03-01");
        // lastSeen 0 puts this member's last activity as far back as possible, so she must be left
        // out of the online list while onlana, who keeps the default, stays in.
        woman(server, "onlold", "1996-03-01").lastSeen = 0;
        MainActivity main = login(me);

        BaseOnlineFragment list = open(main, 4);

        assertTrue(names(list).toString(), names(list).contains("onlana"));
        assertFalse(names(list).contains("onlold"));
        UserProfileActivity profile = tapRow(list, "onlana");
        assertNotNull(profile);
        // The profile screen must be started for ana's id. The default of 0 makes a missing
        // user_id extra fail the check.
        assertEquals(ana.id, profile.getIntent().getLongExtra("user_id", 0));
    }

    @Test
    public void visitFavouriteAndPhotoListsShowWhatTheServerHolds() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("relme", "relme@example.com", "secret1", "M");
        Store.User visitor = woman(server, "relvisitor", "1990-01-01");
        Store.User visited = woman(server, "relvisited", "1990-01-01");
        Store.User fav = woman(server, "relfav", "1990-01-01");
        Store.User fan = woman(server, "relfan", "1990-01-01");
        Store.User pic = woman(server, "relpic", "1990-01-01");
        // relpic gets a photo; the newest list opened at the end must include her.
        server.store.addPhoto(pic, new byte[] {1, 2, 3});
        Store.link(server.store.visits, visitor.id, me.id);
        Store.link(server.store.visits, me.id, visited.id);
        Store.link(server.store.favourites, me.id, fav.id);
        Store.link(server.store.favourites, fan.id, me.id);
        MainActivity main = login(me);

        BaseOnlineFragment visitors = open(main, 3);                     // visitors (rewarded, no ad ready)
        assertEquals(List.of("relvisitor"), names(visitors));
        // The fragment's options menu is inflated into a RoboMenu by hand so its who-I-viewed item
        // can be selected directly.
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(main);  // its menu: who I viewed
        visitors.onCreateOptionsMenu(menu, main.getMenuInflater());
        visitors.onOptionsItemSelected(menu.findItem(R.id.menu_who_i_viewed));
        // The wait also checks the fragment type, because the visitors list is still added and
        // loaded until it is replaced.
        AppTestSupport.waitUntil(() -> listOf(main) instanceof app.search.WhoIViewedFragment && listOf(main).loaded, 10000);
        assertEquals(List.of("relvisited"), names(listOf(main)));
        assertEquals(List.of("relfan"), names(open(main, 7)));            // a new fan: who favourited me
        listOf(main).onOptionsItemSelected(new RoboMenuItem(2131361879));  // its switch to my favourites
        AppTestSupport.waitUntil(() -> listOf(main) != null && listOf(main).loaded, 10000);
        assertEquals(List.of("relfav"), names(listOf(main)));
        assertTrue(names(open(main, 8)).contains("relpic"));              // newest (rewarded)
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("pageme", "pageme@example.com", "secret1", "M");
        me.country = "MA";
        // Twenty-five members share my country MA; with a first page of at least 20 rows they span
        // exactly 2 pages, which the next assertions check.
        for (int i = 0; i < 25; i++) woman(server, "page" + i, "1994-01-01").country = "MA";
        MainActivity main = login(me);
        BaseOnlineFragment list = open(main, 4);
        firstPage(list, "MA");
        assertEquals(2, list.totalPages);

        RecyclerView rv = list.recyclerView;
        // Three rounds, one more than needed. The first near-end layout brings page 2, and the
        // later rounds scroll to the end again and must not push currentPage past totalPages.
        for (int i = 0; i < 3; i++) {
            rv.scrollToPosition(list.items.size() - 1);
            tapRowLayout(list);
            AppTestSupport.waitUntil(() -> names(list).size() >= 25, 3000);
        }

        assertEquals(25, names(list).size());
        assertEquals(2, list.currentPage);
    }

    @Test
    public void aPageOnItsWayIsAskedForOnceInListsAndTheGallery() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("onceme", "onceme@example.com", "secret1", "M");
        // Forty-five members with photos in BE give the online list and the gallery at least three
        // pages, so a second early request would show up as currentPage 3.
        for (int i = 0; i < 45; i++) {
            Store.User w = woman(server, "once" + i, "1994-01-01");
            w.country = "BE";
            server.store.addPhoto(w, new byte[] {1});
        }
        MainActivity main = login(me);
        BaseOnlineFragment list = open(main, 4);
        firstPage(list, "BE");
        assertTrue(list.totalPages >= 3);
        // A holder is created and bound by hand at positions 15 and then 16, two near-end binds in
        // a row. The second arrives while page 2 is still on its way, so only one page may be
        // requested and currentPage must stop at 2.
        RecyclerView.ViewHolder row = list.adapter.createViewHolder(list.recyclerView, list.adapter.getItemViewType(15));
        list.adapter.onBindViewHolder(row, 15);
        list.adapter.onBindViewHolder(row, 16);
        assertEquals(2, list.currentPage);

        PhotoGalleryFragment gallery = openGallery(main);
        assertTrue(gallery.totalPages >= 3);
        // Two onAdsUpdated calls in a row give the gallery the same double trigger; it too must
        // ask for page 2 only once.
        gallery.onAdsUpdated();
        gallery.onAdsUpdated();
        assertEquals(2, gallery.currentPage);
    }

    @Test
    public void ageFilterFromTheSheetReloadsTheList() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("ageme", "ageme@example.com", "secret1", "M");
        woman(server, "ageyoung", "2004-01-01");
        woman(server, "ageolder", "1975-01-01");
        MainActivity main = login(me);
        BaseOnlineFragment list = open(main, 4);
        assertTrue(names(list).containsAll(List.of("ageyoung", "ageolder")));

        list.ageView.performClick();
        // A 200 ms pause lets the bottom sheet commit before it is looked up by its tag in the
        // list's child fragment manager.
        AppTestSupport.waitUntil(() -> false, 200);
        ListSheetFragment sheet = (ListSheetFragment) list.getChildFragmentManager().findFragmentByTag("list_bottom_sheet_dialog");
        assertNotNull(sheet);
        // The sheet's row text reads "18 - 25", while the value stored in list.age is checked
        // below as "18-25" without spaces.
        assertTrue(clickText(sheet.getDialog().getWindow().getDecorView(), "18 - 25"));
        // loaded was already true after open, so the wait also requires the younger member's name
        // to be back in the list.
        AppTestSupport.waitUntil(() -> list.loaded && names(list).contains("ageyoung"), 10000);

        assertEquals("18-25", list.age);
        assertTrue(names(list).contains("ageyoung"));
        assertFalse(names(list).contains("ageolder"));
    }

    @Test
    public void advancedSearchWithoutSavedCriteriaOpensTheFormAndSavingShowsResults() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("srchme", "srchme@example.com", "secret1", "M");
        server.store.addPhoto(woman(server, "srchin", "1998-06-01"), new byte[] {1});      // 28
        woman(server, "srchout", "1970-06-01");     // 56
        MainActivity main = login(me);

        // With no saved criteria, entry 5 shows the search form. filters being non-null marks the
        // form as built.
        main.drawerFragment.selectItem(5);
        AppTestSupport.waitUntil(() -> form(main) != null && form(main).filters != null, 10000);
        SearchFragment form = form(main);
        assertNotNull(form);
        // The age range is set on the fields directly. The search action must send it to the
        // server, which keeps the start as the first value under lookagestart.
        form.ageMin = 25;
        form.ageMax = 30;
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        AppTestSupport.waitUntil(() -> listOf(main) instanceof SearchResultFragment && listOf(main).loaded, 10000);

        assertEquals("25", server.store.user(me.id).savedSearch.get("lookagestart").get(0));
        List<String> found = names(listOf(main));
        assertTrue(found + " " + server.store.user(me.id).savedSearch, found.contains("srchin"));
        assertFalse(found.contains("srchout"));
    }

    /**
     * Returns the search form when the main container holds one, else null, so waits can poll it
     * before the form exists.
     */
    static SearchFragment form(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(2131362041);
        return f instanceof SearchFragment ? (SearchFragment) f : null;
    }

    @Test
    public void usernameSearchNeedsThreeCharactersAndListsMatches() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("unameme", "unameme@example.com", "secret1", "M");
        woman(server, "zorabelle", "1990-01-01");
        login(me);
        UsernameSearchActivity search = Robolectric.buildActivity(UsernameSearchActivity.class).setup().get();

        // Drains intents already started by the login so the next assertNull only sees what the
        // search button starts.
        while (AppTestSupport.nextStarted(search) != null) {
            // what the login started (the permission requests)
        }
        // The input has four characters but only two letters, so the search must not start: spaces
        // do not count toward the three required.
        search.searchInput.setText(" zo ");
        search.findViewById(2131362864).performClick();
        assertNull(AppTestSupport.nextStarted(search));

        search.searchInput.setText("zorab");
        search.findViewById(2131362864).performClick();
        // Five letters are enough; the view tapped both times must now start the results activity
        // within 5000 ms.
        Activity results = AppTestSupport.follow(search, 5000);
        assertTrue(results instanceof UsernameSearchResultsActivity);
        AppTestSupport.waitUntil(() -> listOf(results) != null && listOf(results).loaded, 10000);
        assertEquals(List.of("zorabelle"), names(listOf(results)));
    }

    @Test
    public void searchAgePickerRefusesAnEndNotAboveTheStart() {
        BackendServer server = AppTestSupport.server();
        MainActivity main = login(server.addUser("agepme", "agepme@example.com", "secret1", "M"));
        main.drawerFragment.selectItem(5);
        AppTestSupport.waitUntil(() -> form(main) != null && form(main).filters != null, 10000);
        SearchFragment form = form(main);
        int min = form.ageMin, max = form.ageMax;
        ListView rows = form.listView;
        int picker = -1;
        // The loop keeps the index of the last PICKER row in filters, which the click below opens.
        for (int i = 0; i < form.filters.size(); i++) {
            if (((app.search.SelectItem) form.filters.get(i)).type == SearchFragment.FilterType.PICKER) picker = i;
        }
        rows.performItemClick(rows.getAdapter().getView(picker, null, rows), picker, picker);
        Dialog d = ShadowDialog.getLatestDialog();
        View dv = d.getWindow().getDecorView();
        ((NumberPicker) dv.findViewById(R.id.fromPicker)).setValue(30);
        ((NumberPicker) dv.findViewById(R.id.toPicker)).setValue(30);
        dv.findViewById(2131362715).performClick();

        assertEquals(min, form.ageMin);
        assertEquals(max, form.ageMax);
        assertTrue(d.isShowing());
    }

    @Test
    public void galleryListsMembersWithPhotosAndPagesToTheLast() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("galme", "galme@example.com", "secret1", "M");
        // Twenty-one members with photos and one without: the gallery must page through all 21 and
        // never list the one without a photo.
        for (int i = 0; i < 21; i++) server.store.addPhoto(woman(server, "gal" + i, "1993-01-01"), new byte[] {1});
        woman(server, "galnopic", "1993-01-01");
        MainActivity main = login(me);

        PhotoGalleryFragment gallery = openGallery(main);
        // Up to four rounds, ending early once the last page is reached; each round lays out at
        // the end and waits up to 5000 ms for a higher page.
        for (int i = 0; i < 4 && gallery.currentPage < gallery.totalPages; i++) {
            gallery.recyclerView.scrollToPosition(gallery.items.size() - 1);
            gallery.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            gallery.recyclerView.layout(0, 0, 480, 800);
            // The page is copied into a local because the lambda needs an effectively final value
            // to compare against.
            int page = gallery.currentPage;
            AppTestSupport.waitUntil(() -> gallery.currentPage > page, 5000);
        }

        List<String> shown = new ArrayList<>();
        for (Object o : gallery.items) if (o instanceof PhotoItem) shown.add(((PhotoItem) o).username);
        assertTrue(gallery.totalPages >= 2);
        assertEquals(gallery.totalPages, gallery.currentPage);
        for (int i = 0; i < 21; i++) assertTrue(shown.contains("gal" + i));
        assertFalse(shown.contains("galnopic"));
    }

    @Test
    public void nearMeAsksForTheLocationThenListsMembersOfMyArea() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("nearme", "nearme@example.com", "secret1", "M");
        me.country = "TN";
        // My country and city match nearina's, while nearfar keeps the store's defaults, so only
        // nearina shares my area.
        me.city = "30";
        Store.User near = woman(server, "nearina", "1992-01-01");
        near.country = "TN";
        near.city = "30";
        woman(server, "nearfar", "1992-01-01");          // in Egypt
        MainActivity main = login(me);

        main.drawerFragment.selectItem(9);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        // An array of PERMISSION_DENIED the same length as the request reports every permission as
        // refused.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(100, asked.requestedPermissions, denied);   // refused: reported, no list
        AppTestSupport.waitUntil(() -> "denied_near_final".equals(me.locationStatus), 5000);
        // The server's copy of my user records the refusal. me is the object addUser returned, so
        // the wait can read it directly.
        assertEquals("denied_near_final", me.locationStatus);                               // asked before, not again
        assertTrue(AppTestSupport.dialogTexts().contains(main.getString(2131952383)));
        // Passes when the current list is anything but a NearMeFragment, including no list at all.
        assertNull(listOf(main) instanceof NearMeFragment ? listOf(main) : null);

        main.drawerFragment.selectItem(9);
        asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[n] is all zeros, and PERMISSION_GRANTED is 0, so this reports every permission
        // as granted, matching the grant in the shadow application.
        main.onRequestPermissionsResult(100, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AppTestSupport.waitUntil(() -> listOf(main) instanceof NearMeFragment && listOf(main).loaded, 10000);

        assertEquals(List.of("nearina"), names(listOf(main)));
        assertTrue(AppTestSupport.waitUntil(() -> "granted_new".equals(me.locationStatus), 5000));
    }

    @Test
    public void willRespondIsOfferedToMenAndListsMembersWhoWrite() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("wrme", "wrme@example.com", "secret1", "M");
        // wrwriter's message is to another man, not to me; wrquiet has sent nothing. The list must
        // include the first and leave out the second.
        server.store.addMessage(woman(server, "wrwriter", "1991-01-01"), server.addUser("wrother", "wrother@example.com", "secret1", "M"), "Hello");
        woman(server, "wrquiet", "1991-01-01");
        MainActivity main = login(me);

        // The drawer must offer the will-respond entry to a male user before entry 13 is selected.
        assertTrue(main.drawerFragment.menuItems.stream().anyMatch(n -> n.title.equals(main.getString(R.string.will_respond_title))));
        main.drawerFragment.selectItem(13);
        AppTestSupport.waitUntil(() -> listOf(main) instanceof WillRespondFragment && listOf(main).loaded, 10000);

        assertTrue(names(listOf(main)).contains("wrwriter"));
        assertFalse(names(listOf(main)).contains("wrquiet"));
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(main);    // its help
        listOf(main).onCreateOptionsMenu(menu, main.getMenuInflater());
        listOf(main).onOptionsItemSelected(menu.findItem(R.id.menu_will_respond_help));
        assertTrue(AppTestSupport.dialogTexts().contains(main.getString(R.string.graph_questions_mutual_answers_percentage)));
    }

    @Test
    public void favouritesSwipeRemovesOneAndClearEmptiesThem() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("fvme", "fvme@example.com", "secret1", "M");
        Store.User a = woman(server, "fva", "1990-01-01");
        Store.User b = woman(server, "fvb", "1990-01-01");
        Store.link(server.store.favourites, me.id, a.id);
        Store.link(server.store.favourites, me.id, b.id);
        MainActivity main = login(me);
        BaseOnlineFragment favs = open(main, 7);
        assertTrue(favs instanceof FavoritesFragment);
        assertEquals(2, names(favs).size());

        ProfileTest.swipe(favs, "fva", ItemTouchHelper.RIGHT);
        // The swipe must remove the me→fva link on the server, and the list must drop fva while
        // keeping fvb.
        AppTestSupport.waitUntil(() -> !Store.has(server.store.favourites, me.id, a.id), 5000);
        assertFalse(Store.has(server.store.favourites, me.id, a.id));
        assertEquals(List.of("fvb"), names(favs));

        favs.onOptionsItemSelected(new RoboMenuItem(2131361868));
        // Clearing asks for confirmation; pressing OK must remove the last link and leave the list
        // with no items.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(android.R.string.ok)));
        AppTestSupport.waitUntil(() -> !Store.has(server.store.favourites, me.id, b.id) && favs.items.isEmpty(), 5000);
        assertFalse(Store.has(server.store.favourites, me.id, b.id));
        assertTrue(favs.items.isEmpty());
    }

    @Test
    public void rewardedListOpensOnlyWhenTheVideoIsAcceptedAndStaysUnlocked() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("rwme", "rwme@example.com", "secret1", "M");
        woman(server, "rwnew", "1990-01-01");
        MainActivity main = login(me);

        main.drawerFragment.selectItem(8);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.dialogTexts().contains(main.getString(R.string.watch_video_newest)));
        // Declining the video must leave no newest list open after a 200 ms pause.
        assertTrue(clickText(ask.getWindow().getDecorView(), main.getString(R.string.no_thanks)));
        AppTestSupport.waitUntil(() -> false, 200);
        assertNull(listOf(main) instanceof NewestProfilesFragment ? listOf(main) : null);

        assertTrue(names(open(main, 8)).contains("rwnew"));     // watch: no ad is ready, the list opens at once
        assertNotNull(com.facebook.appevents.o_2.x(main, "rewardNewest"));
        main.drawerFragment.selectItem(4);
        // Resetting ShadowDialog before reopening means a null latest dialog afterwards proves no
        // video prompt was shown the second time.
        ShadowDialog.reset();
        main.drawerFragment.selectItem(8);
        AppTestSupport.waitUntil(() -> listOf(main) instanceof NewestProfilesFragment, 5000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Taps a filter chip, waits 200 ms, and returns the bottom sheet by its tag, or null if none
     * opened.
     */
    static ListSheetFragment sheet(BaseOnlineFragment list, View chip) {
        chip.performClick();
        AppTestSupport.waitUntil(() -> false, 200);
        return (ListSheetFragment) list.getChildFragmentManager().findFragmentByTag("list_bottom_sheet_dialog");
    }

    @Test
    public void countryAndDistanceSortFromTheSheetAreKeptForTheNextVisit() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("fcme", "fcme@example.com", "secret1", "M");
        Store.User dz = woman(server, "fcdz", "1990-01-01");
        dz.country = "DZ";
        dz.city = "20";
        woman(server, "fceg", "1990-01-01");
        MainActivity main = login(me);
        BaseOnlineFragment list = open(main, 4);

        assertTrue(clickText(sheet(list, list.countryView).getDialog().getWindow().getDecorView(), "Algeria"));
        AppTestSupport.waitUntil(() -> names(list).contains("fcdz"), 10000);
        assertEquals(List.of("fcdz"), names(list));

        assertTrue(clickText(sheet(list, list.sortView).getDialog().getWindow().getDecorView(), "Distance"));
        // Choosing Distance must ask for location permission with request code 99 and store sort
        // "7", even before any location is known.
        assertEquals(99, shadowOf(main).getLastRequestedPermission().requestCode);   // distance needs the location
        assertEquals("7", list.sort);

        main.drawerFragment.selectItem(4);
        // The wait requires a fragment instance other than list, so the country checks read the
        // list rebuilt on the new visit.
        AppTestSupport.waitUntil(() -> listOf(main) != list && listOf(main) != null && listOf(main).loaded, 10000);
        assertEquals("Algeria", listOf(main).countryView.getText().toString());
        assertEquals(List.of("fcdz"), names(listOf(main)));
    }

    /** Taps the search form's row of the given filter and builds the picker it opens. */
    static <T extends Activity> T picker(MainActivity main, SearchFragment form, String name, Intent[] started) {
        // Filters are matched by iconName, scanning from the start. The loop has no bound, so a
        // name not in filters runs past the end and get throws.
        int at = 0;
        while (!((app.search.SelectItem) form.filters.get(at)).iconName.equals(name)) at++;
        form.listView.performItemClick(form.listView.getAdapter().getView(at, null, form.listView), at, at);
        // The started intent is kept in started[0] so the caller can later hand the picker's
        // result back to main under that same intent.
        started[0] = shadowOf(main).getNextStartedActivityForResult().intent;
        return build(started[0]);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T build(Intent intent) {
        try {
            // The activity class comes from the intent's component and is built with that intent,
            // then cast to whatever type the caller assigns. A missing class fails the test as an
            // AssertionError.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each text in turn taps the first row whose freshly built view shows it. Texts with no
     * matching row are skipped without error, and taps happen in argument order, so toggles apply
     * in sequence.
     */
    static void pickRows(ListView rows, String... texts) {
        for (String t : texts) {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if (find(rows.getAdapter().getView(i, null, rows), v -> v instanceof TextView && t.contentEquals(((TextView) v).getText())) != null) {
                    rows.performItemClick(null, i, i);
                    break;
                }
            }
        }
    }

    @Test
    public void searchPickersFillTheCriteriaTheServerSearchesBy() {
        BackendServer server = AppTestSupport.server();
        Store.User me = server.addUser("spme", "spme@example.com", "secret1", "M");
        Store.User match = woman(server, "spmatch", "1992-01-01");
        match.country = "TR";
        match.city = "90";
        match.answers.put("1", "2");
        Store.User married = woman(server, "spmarried", "1992-01-01");
        married.country = "TR";
        married.city = "90";
        married.answers.put("1", "4");
        MainActivity main = login(me);
        main.drawerFragment.selectItem(5);
        AppTestSupport.waitUntil(() -> form(main) != null && form(main).filters != null, 10000);
        SearchFragment form = form(main);
        Intent[] asked = new Intent[1];

        com.brireza.activities.SelectionListActivity since = picker(main, form, "last_active", asked);
        pickRows(since.listView, "Today");                                  // one choice closes the list
        // receiveResult hands the picker's result code and intent back to main as the answer to
        // the intent it started, standing in for the system's delivery of the result.
        shadowOf(main).receiveResult(asked[0], shadowOf(since).getResultCode(), shadowOf(since).getResultIntent());

        com.brireza.activities.ContactFilterCountryActivity countries = picker(main, form, "lookcountry", asked);
        pickRows(countries.listView, "Egypt", "Turkey");                  // my own country was chosen
        // Several countries can be chosen, so the list only returns its result when the done
        // action is selected.
        countries.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        shadowOf(main).receiveResult(asked[0], shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());

        com.brireza.activities.MultiSelectActivity status = picker(main, form, "1", asked);
        pickRows(status.listView, "Single", "Divorced");
        status.onOptionsItemSelected(new RoboMenuItem(2131362849));
        shadowOf(main).receiveResult(asked[0], shadowOf(status).getResultCode(), shadowOf(status).getResultIntent());

        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        AppTestSupport.waitUntil(() -> listOf(main) instanceof SearchResultFragment && listOf(main).loaded, 10000);
        java.util.Map<String, List<String>> saved = server.store.user(me.id).savedSearch;
        assertEquals(saved.toString(), List.of("1"), saved.get("last_active"));
        // lookcountry holding only TR means the Egypt tap removed a country that was already
        // chosen and the Turkey tap added TR.
        assertEquals(List.of("TR"), saved.get("lookcountry"));
        // The status picks are saved as ["1","2"] under q:1. spmatch's answer "2" is among them
        // and spmarried's "4" is not, so spmatch is the only result.
        assertEquals(List.of("1", "2"), saved.get("q:1"));
        assertEquals(List.of("spmatch"), names(listOf(main)));
    }

    @Test
    public void pickersKeepTheExclusiveEntryAndPutChosenCountriesFirst() {
        Intent any = new Intent(RuntimeEnvironment.getApplication(), com.brireza.activities.MultiSelectActivity.class)
                .putExtra("title", "Status").putExtra("selected_item", "[\"1\"]")
                .putExtra("options_list", "[{\"-1\":\"Any\"},{\"1\":\"Single\"},{\"2\":\"Married\"}]");
        com.brireza.activities.MultiSelectActivity status = build(any);
        pickRows(status.listView, "Any");
        // Any is exclusive: tapping it drops the chosen "1" and returns just "-1" as resultValue.
        assertEquals(List.of("-1"), shadowOf(status).getResultIntent().getSerializableExtra("resultValue"));

        // the contact filter's list has no "all" row of its own
        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), com.brireza.activities.ContactFilterCountryActivity.class)
                .putExtra("title", "Country").putExtra("selected_item", "[\"EG\",\"FR\"]")
                .putExtra("options_list", "[{\"EG\":\"Egypt\"},{\"TR\":\"Turkey\"},{\"FR\":\"France\"}]");
        com.brireza.activities.ContactFilterCountryActivity countries = build(chosen);
        List<String> codes = new ArrayList<>();
        for (Object item : countries.allItems) codes.add(((app.model.CountryItem) item).code);
        // The chosen codes EG and FR come first in their given order, then the rest, so TR moves
        // behind FR.
        assertEquals(List.of("EG", "FR", "TR"), codes);
        countries.onQueryTextChange("Tur");                               // rows and taps follow the search
        assertTrue(AppTestSupport.waitUntil(() -> countries.listView.getAdapter().getCount() == 1, 5000));
        pickRows(countries.listView, "Turkey");
        // After filtering, row 0 is Turkey. Read against allItems it would be EG and would remove
        // it, so the appended TR shows the tap follows the filtered rows.
        assertEquals(List.of("EG", "FR", "TR"), countries.selectedCountries);
    }
}
