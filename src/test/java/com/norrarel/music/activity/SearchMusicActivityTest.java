/*
 * Tests the search screen against AppHost's local server data. Before each test every install flag
 * and special-open flag is cleared, so the screen shows a single JamendoFragment in R.id.content.
 * Tests that set AppConfig.allInstall get a five-page ViewPager instead. Async results are awaited
 * with until, which settles in 100 ms rounds and treats a NullPointerException from views not
 * built yet as "not done". Suggestions, hot tags and history are checked through the SearchView,
 * the tag flow layout and the history DAOs.
 */
package com.norrarel.music.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.norrarel.music.AppHost;
import com.norrarel.music.fragment.JamendoFragment;
import com.norrarel.music.storage.db.DatabaseManager;
import com.norrarel.music.storage.db.SearchHistoryEntry;
import com.norrarel.music.storage.db.SuggestionEntry;
import com.norrarel.music.storage.prefs.AppSettings;
import com.norrarel.music.utils.AppConfig;
import com.norrarel.music.utils.StartupTasks;
import com.norrarel.music.widget.DownloadDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen, its suggestions, hot tags and history. */
@RunWith(RobolectricTestRunner.class)
public class SearchMusicActivityTest extends AppHost {
    /** No install flag: a single Jamendo page; tests that want tabs set one. */
    @Before
    public void flags() {
        // The chained assignment sets all five flags to false.
        AppConfig.allInstall = AppConfig.singleInstall = AppConfig.commonInstall = AppConfig.singleYtube = AppConfig.secondSearch = false;
        StartupTasks.isSpecialOpen1 = StartupTasks.isSpecialOpen2 = false;
    }

    private static ActivityController<SearchMusicActivity> open() {
        return Robolectric.buildActivity(SearchMusicActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchMusicActivity.class)).setup();
    }

    private static SearchView box(SearchMusicActivity a) {
        return a.findViewById(R.id.action_search);
    }

    /** Waits up to 10 s for the condition, then asserts it. */
    private static void until(BooleanSupplier done) throws Exception {
        // Up to 100 rounds of at least 100 ms each, about ten seconds. The final assert runs the
        // check once more, so a timeout fails on the condition itself.
        for (int i = 0; i < 100 && !holds(done); i++) AppHost.settle(100);
        assertTrue(holds(done));
    }

    /** False while a page's views are not there yet. */
    private static boolean holds(BooleanSupplier done) {
        try {
            // getView is null for a page that is not yet created, so the supplier throws
            // NullPointerException here.
            return done.getAsBoolean();
        } catch (NullPointerException notYet) {
            return false;
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        AppHost.texts(v, out);
        return out;
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** Tab i's page view, an empty frame until the pager has added it. */
    private static View page(SearchMusicActivity a, int i) {
        // Until the pager has built the fragment's view, an empty frame is returned. texts() then
        // gives an empty list, and findViewById gives null, which until treats as not done yet.
        View v = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
        return v != null ? v : new android.widget.FrameLayout(a);
    }

    private static List<SuggestionEntry> history() {
        return DatabaseManager.getInstance().getSearchHistoryDao().loadAll();
    }

    @Test
    public void singlePageSearchShowsMatchesAndRowOpensSheet() throws Exception {
        SearchMusicActivity a = open().get();
        Fragment page = a.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(page instanceof JamendoFragment);
        assertEquals(View.GONE, a.findViewById(R.id.viewpager).getVisibility());
        box(a).setQuery("Lena", true);
        // Two rows hold four texts between them, and three of those are checked by name.
        until(() -> list(page).getChildCount() == 2);
        assertEquals(4, texts(list(page)).size());
        assertTrue(texts(list(page)).containsAll(Arrays.asList("Morning Light", "Night Drive", "Lena Park")));
        // Submitting a query hides the history and hot-tags panel.
        assertEquals(View.GONE, a.findViewById(R.id.history_hot_linear).getVisibility());

        // Write-storage permission is granted first, so the row tap opens the download sheet,
        // which is found by its class-name tag.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list(page).getChildAt(0).performClick();
        AppHost.settle(200);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(DownloadDialogFragment.class.getName()) instanceof DownloadDialogFragment);
    }

    @Test
    public void failedReplyShowsFailViewAndNoMatchSaysNoSongs() throws Exception {
        AppConfig.allInstall = true;
        SearchMusicActivity a = open().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        box(a).setQuery("Lena", true);
        // Page 0 shows artist and title joined, as "Lena Park - Night Drive".
        until(() -> texts(page(a, 0)).contains("Lena Park - Night Drive"));

        // Engine 3 (net music) answers 503
        AppHost.down(uri -> uri.getPath().startsWith("/netmusic.example/"));
        // Page 2 searches when it is shown, so its request is made after the outage is in place.
        pager.setCurrentItem(2);
        until(() -> page(a, 2).findViewById(R.id.ll_load_fail).getVisibility() == View.VISIBLE);
        // The fail view takes the place of the list.
        assertEquals(View.GONE, page(a, 2).findViewById(R.id.recycler_view).getVisibility());

        pager.setCurrentItem(0);
        box(a).setQuery("zzzz", true);
        until(() -> page(a, 0).findViewById(R.id.ll_load_fail).getVisibility() == View.VISIBLE);
        // A query with no match uses the fail view, which shows only the "No songs found" text.
        assertEquals(Arrays.asList("No songs found"), texts(page(a, 0)));
    }

    @Test
    public void tabsSearchCurrentPageThenOthersWhenShownAndKeepLastTab() throws Exception {
        AppConfig.allInstall = true;
        ActivityController<SearchMusicActivity> c = open();
        SearchMusicActivity a = c.get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // With allInstall there are five engine pages, and page 1 is titled "Engine 2".
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Engine 2", pager.getAdapter().getPageTitle(1));
        assertEquals(View.GONE, a.findViewById(R.id.content).getVisibility());

        box(a).setQuery("Lena", true);
        until(() -> texts(page(a, 0)).contains("Lena Park - Night Drive"));
        // Only the current page searches on submit, and other pages stay empty until they are
        // shown.
        assertTrue(texts(page(a, 1)).isEmpty());

        pager.setCurrentItem(1);
        until(() -> texts(page(a, 1)).contains("Night Drive"));

        a.finish();
        c.pause().stop();
        // Finishing and stopping stores the last shown tab, index 1, as the search engine setting.
        assertEquals(1, AppSettings.getSearchEngine());
    }

    @Test
    public void typingOffersStoredSuggestionsAndTapSubmits() throws Exception {
        SearchMusicActivity a = open().get();
        // false sets the text without submitting, as typing does.
        box(a).setQuery("rain", false);
        // Three suggestions match "rain". "Last Train Home" matches because "Train" contains
        // "rain".
        until(() -> box(a).getSuggestionsAdapter().getCount() == 3);
        Cursor cursor = box(a).getSuggestionsAdapter().getCursor();
        List<String> offered = new ArrayList<>();
        while (cursor.moveToNext()) offered.add(cursor.getString(cursor.getColumnIndexOrThrow("suggestion")));
        assertEquals(Arrays.asList("Summer Rain", "Rain on Glass", "Last Train Home"), offered);
        List<SearchHistoryEntry> stored = DatabaseManager.getInstance().getSuggestionStoreDao().loadAll();
        assertEquals(3, stored.size());
        // Stored row 1 matches offered row 1, so the suggestion store keeps the offered order.
        assertEquals("Rain on Glass", stored.get(1).query);

        AdapterView.OnItemClickListener tap = ((SearchView.SearchAutoComplete) a.findViewById(R.id.search_src_text)).getOnItemClickListener();
        // Position 1 picks "Rain on Glass" and submits it as the current query.
        tap.onItemClick(null, null, 1, 0);
        assertEquals("Rain on Glass", a.getCurrentQuery());
    }

    @Test
    public void hotTagTapSubmitsIt() throws Exception {
        SearchMusicActivity a = open().get();
        ViewGroup tags = a.findViewById(R.id.id_flowlayout);
        // Tag 1 holds a single text, and clicking it must submit exactly that text.
        List<String> tag = texts(tags.getChildAt(1));
        assertEquals(1, tag.size());
        tags.getChildAt(1).performClick();
        assertEquals(tag.get(0), a.getCurrentQuery());
        assertEquals(View.GONE, a.findViewById(R.id.history_hot_linear).getVisibility());
    }

    @Test
    public void historySavedOnceListedNewestFirstTappedDeletedCleared() throws Exception {
        SearchMusicActivity a = open().get();
        // "Rain" is submitted twice with "Lena" in between, to check that a repeat is saved only
        // once.
        for (String q : new String[]{"Rain", "Lena", "Rain"}) {
            box(a).setQuery(q, true);
            AppHost.settle(300);
        }
        // "Rain" is stored once, its second submit only moved its time
        until(() -> history().size() == 2 && history().get(0).text.equals("Rain") && history().get(0).time > history().get(1).time);

        // A second activity reads the stored history, newest first.
        SearchMusicActivity b = open().get();
        RecyclerView rows = b.findViewById(R.id.history_recycerview);
        until(() -> rows.getChildCount() == 2);
        // Each row shows its query and a Delete label, with "Rain" first because its time is
        // newest.
        assertEquals(Arrays.asList("Rain", "Delete", "Lena", "Delete"), texts(rows));
        long time = history().get(0).time;
        rows.getChildAt(0).findViewById(R.id.history_search).performClick();
        assertEquals("Rain", b.getCurrentQuery());
        // Tapping a history row submits it again and moves its stored time forward.
        until(() -> history().get(0).time > time);

        // Row 1 is "Lena", so after the delete only "Rain" remains.
        rows.getChildAt(1).findViewById(R.id.deleteView).performClick();
        until(() -> history().size() == 1 && history().get(0).text.equals("Rain"));
        b.findViewById(R.id.clearAllIv).performClick();
        until(() -> history().isEmpty());
        // Clearing all history hides the history header.
        assertEquals(View.GONE, b.findViewById(R.id.history_top_linear).getVisibility());
    }

    @Test
    public void emptyQueryRunsNoSearch() throws Exception {
        AppConfig.allInstall = true;
        SearchMusicActivity a = open().get();
        // An empty submit leaves the query null, keeps the panel shown and the pager hidden, and
        // stores no history.
        a.onQueryTextSubmit("");
        AppHost.settle(500);
        assertNull(a.getCurrentQuery());
        assertEquals(View.VISIBLE, a.findViewById(R.id.history_hot_linear).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.viewpager).getVisibility());
        assertTrue(history().isEmpty());
    }
}
