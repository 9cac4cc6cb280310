/*
 * Runs the music search screen: a SearchView with live suggestions, a history and hot-terms panel,
 * and either one SearchFragment or a tabbed ViewPager of result pages, picked by AppConfig install
 * flags. Each keystroke starts a background lookup that fetches suggestions over HTTP, stores them
 * in the suggestion table and hands a cursor to the SearchView's adapter. Submitting a query hides
 * the panel, sends the query to the visible result page and saves it to search history off the
 * main thread. When the activity finishes, it stores the selected tab, cancels any pending lookup
 * and shows or clears ads.
 */
package com.norrarel.music.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adviews.BackupAdViewProvider;
import com.adviews.NativeAdViewProvider;
import com.adviews.OpenTracker;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.SearchHistoryDao;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.SuggestionStoreDao;
import com.facebook.ads.InterstitialAd;
import com.norrarel.music.adapter.SearchPagerAdapter;
import com.norrarel.music.fragment.SearchFragment;
import com.norrarel.music.storage.db.DatabaseManager;
import com.norrarel.music.storage.db.SearchHistoryEntry;
import com.norrarel.music.storage.db.SuggestionEntry;
import com.norrarel.music.storage.prefs.AppSettings;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.AppConfig;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.EventLogger;
import com.norrarel.music.utils.NoOpTracker;
import com.norrarel.music.utils.SuggestionCursorAdapter;
import com.norrarel.music.utils.inject.BindView;
import com.norrarel.music.widget.HistoryAndHotLinearLayout;
import com.dalmetec.RecommendManager;
import com.ads.AdHelper;
import com.fensatra.upgrade.UpgradeManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.json.JSONArray;

public class SearchMusicActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    @BindView(value = R.id.tabs)
    MagicIndicator tabIndicator;
    @BindView(value = R.id.viewpager)
    ViewPager viewPager;

    @BindView(value = android.support.design.R.id.content)
    FrameLayout contentFrame;

    /**
     * Created in onCreateOptionsMenu, so setSearchQuery must only be called after the options menu
     * exists.
     */
    private SearchView searchView;
    private SimpleCursorAdapter suggestionAdapter;
    /**
     * Holds the most recent suggestion lookup; starting a new one cancels the previous task first.
     */
    private AsyncTask suggestionTask;
    /**
     * Restored from saved state or the "query" intent extra, replaced on every submitted search,
     * and saved again in onSaveInstanceState.
     */
    private String currentQuery;

    private SearchPagerAdapter pagerAdapter;
    private HistoryAndHotLinearLayout historyHotLayout;
    private SearchFragment searchResultFragment;

    public static void start(Activity context) {
        Intent intent = new Intent(context, SearchMusicActivity.class);
        context.startActivity(intent);
        // The slide-in from the bottom pairs with the slide-out used in finish.
        context.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    protected int getThemeId() {
        return R.style.AppThemeDark_Search;
    }

    @Override
    protected void initData() {

    }

    public void setSearchQuery(final String query) {
        // Passing true submits at once, which runs onQueryTextSubmit and so a full search.
        searchView.setQuery(query, true);
    }

    public String getCurrentQuery() {
        return currentQuery;
    }

    public void collapseSearchView() {
        AppUtils.hideKeyboard(this);
        if (searchView != null) {
            searchView.clearFocus();
            // Turning focus off as well as clearing it keeps the search field from taking focus
            // back and reopening the keyboard.
            searchView.setFocusableInTouchMode(false);
            searchView.setFocusable(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music);
        // A saved query from a recreated activity wins over the one in the starting intent.
        currentQuery = savedInstanceState != null ? savedInstanceState.getString("query") : getIntent().getStringExtra("query");

        // With no install flag set, a single SearchFragment fills the content frame and the tabs
        // stay hidden; otherwise each source gets a tab.
        if (!AppConfig.commonInstall && !AppConfig.secondSearch && !AppConfig.singleInstall && !AppConfig.singleYtube && !AppConfig.allInstall) {
            contentFrame.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            tabIndicator.setVisibility(View.GONE);

            searchResultFragment = SearchFragment.newInstance(1);
            // Allowing state loss lets the commit go through even if the state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().replace(android.support.design.R.id.content, searchResultFragment).commitAllowingStateLoss();
        } else {

            contentFrame.setVisibility(View.GONE);

            pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Keeping as many pages off-screen as there are tabs keeps every result page alive, so
            // switching tabs keeps earlier results.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

            initMagicIndicator();

            try {
                // Reopens the tab that was selected when the screen last finished; onStop stores
                // it, and any failure here is ignored.
                viewPager.setCurrentItem(AppSettings.getSearchEngine());
            } catch (Throwable e) {
                e.getMessage();
            }
        }

        historyHotLayout = findViewById(R.id.history_hot_linear);
        // The history and hot-terms panel shows until the first search hides it.
        historyHotLayout.show();
        historyHotLayout.setSearchActivity(this);

        if (!AdHelper.isAdDisabled()) {
            NativeAdViewProvider.show(this);
            OpenTracker.trackOpen();
        }

        if (AppConfig.isRecommendEnabled()) {
            RecommendManager.getInstance().showSmallRecommend(this);
        }

        // Runs in both layout modes, after the result views are set up.
        UpgradeManager.startUpgrade();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_music, menu);

        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Opens the search field already expanded instead of as a collapsed icon.
        searchView.onActionViewExpanded();
        searchView.setQueryHint(getString(R.string.search_hint2));
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);

        try {
            // Reads the SearchView's private submit-button field by reflection to swap in a custom
            // search icon; if the field is absent, the exception is logged and the default icon
            // stays.
            Field field = searchView.getClass().getDeclaredField("mGoButton");
            field.setAccessible(true);

            ImageView mGoButton = (ImageView) field.get(searchView);
            mGoButton.setImageResource(R.drawable.ic_menu_search);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts with no cursor; applyCursor supplies one later, and the suggestion column fills
        // each row's text view.
        suggestionAdapter = new SuggestionCursorAdapter(MusicApplication.appContext,
                R.layout.suggestion_item,
                null,
                new String[]{SuggestionStoreDao.Properties.suggestion.columnName},
                new int[]{R.id.suggestion_text},
                0);

        searchView.setSuggestionsAdapter(suggestionAdapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i) {
                // Returning false leaves highlighting a suggestion to the default handling.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int i) {
                // getItem returns the adapter's cursor moved to row i, so the suggestion text is
                // read from that row and submitted as a full search.
                Object object = suggestionAdapter.getItem(i);
                if (object != null && searchView != null) {
                    Cursor cursor = (Cursor) object;
                    int colIndex = cursor.getColumnIndexOrThrow(SuggestionStoreDao.Properties.suggestion.columnName);
                    String suggestion = cursor.getString(colIndex);
                    searchView.setQuery(suggestion, true);
                    NoOpTracker.trackEvent("SearchMusicActivity", "onSuggestionClick suggestion " + suggestion);
                }
                // Returning true consumes the click so the SearchView does not also apply its own
                // handling.
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter and searchView are both set in onCreateOptionsMenu, so a non-null adapter
        // also means searchView exists here.
        if (suggestionAdapter != null) {
            searchView.setSuggestionsAdapter(null);
            // Drops the adapter's cursor so the view no longer holds it after destruction.
            suggestionAdapter.swapCursor(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        collapseSearchView();
        search(query);
        // Returning false leaves the SearchView's own submit handling in place after the search
        // starts.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Every text change, including clearing the field, starts a fresh lookup and cancels the
        // previous one.
        fetchSuggestions(s);
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("query", currentQuery);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NoOpTracker.trackEvent("SearchMusicActivity", "onStop isFinishing:: " + isFinishing());
        // The cleanup below runs only when the activity is really closing, not when it is just
        // hidden.
        if (isFinishing()) {
            // The tab index is stored only in tabbed mode, where the pager is visible.
            if (viewPager != null && viewPager.getVisibility() == View.VISIBLE)
                AppSettings.setSearchEngine(viewPager.getCurrentItem());

            if (suggestionTask != null) {
                suggestionTask.cancel(true);
                suggestionTask = null;
            }

            InterstitialAd interstitialAd = AdHelper.getInterstitialAd();
            if (interstitialAd != null) {
                // When an interstitial is available it is shown in place of the backup ad path.
                interstitialAd.show();
            } else {
                // While music is playing, the native ad is cleared and the method returns early,
                // so no backup ad is shown.
                if (com.lzx.starrysky.manager.MusicManager.getInstance().isPlaying()) {
                    NativeAdViewProvider.destroy();
                    return;
                } else {
                    // The backup ad is shown only when no native ad has loaded and no open has
                    // been tracked.
                    if (NativeAdViewProvider.isLoaded() || OpenTracker.isTracked()) {
                        // do nothing.
                    } else {
                        BackupAdViewProvider.show();
                    }
                }
            }

            NativeAdViewProvider.destroy();
        }
    }

    private void fetchSuggestions(final String query) {
        // cancel(true) may interrupt the running lookup; querySuggestions also checks isCancelled
        // between arrays, and onCancelled closes any cursor the cancelled task still returns.
        if (suggestionTask != null) {
            suggestionTask.cancel(true);
        }

        suggestionTask = new AsyncTask<String, Void, Cursor>() {

            @Override
            protected Cursor doInBackground(String[] query) {
                return querySuggestions(query[0], this);
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                applyCursor(cursor);
            }

            @Override
            protected void onCancelled(Cursor cursor) {
                if (cursor != null) {
                    cursor.close();
                }
            }
        };

        // Runs on the app's shared executor with the query as the single parameter read in
        // doInBackground.
        suggestionTask.executeOnExecutor(AppUtils.executor, new String[]{query});
    }

    private void applyCursor(Cursor suggestionCursor) {
        // A null cursor from a failed lookup leaves the previous suggestions shown, and results
        // arriving after finishing are ignored; changeCursor closes the adapter's old cursor.
        if (suggestionCursor != null && suggestionAdapter != null && !isFinishing()) {
            try {
                suggestionAdapter.changeCursor(suggestionCursor);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Runs on the background thread and returns a cursor over the whole suggestion table, or null
     * on a non-200 reply, empty body, no nested array, cancellation or any error. For a reply such
     * as ["abc",["abc song","abc lyrics"]], index 0 is a string, so optJSONArray gives null and it
     * is skipped; index 1 yields two rows.
     */
    protected Cursor querySuggestions(String query, AsyncTask task) {
        HttpURLConnection urlConnection = null;
        try {
            // String.valueOf turns a null query into the text "null"; URLEncoder turns spaces into
            // '+'.
            URL url = new URL("https://suggestqueries.google.com/complete/search?client=firefox&hl=fr&q=" + URLEncoder.encode(String.valueOf(query), "UTF-8"));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            int code = urlConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inStream = urlConnection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.close();
                inStream.close();
                byte[] data = bos.toByteArray();

                // The bytes are decoded with the platform default charset.
                String content = new String(data);
                NoOpTracker.trackEvent("SearchMusicActivity", "searchSuggestions content::" + content);

                if (!TextUtils.isEmpty(content)) {
                    // the first nested array of the response holds the suggestions
                    JSONArray topArr = new JSONArray(content);
                    for (int i = 0; i < topArr.length(); i++) {
                        if (task.isCancelled()) {
                            return null;
                        }
                        JSONArray array = topArr.optJSONArray(i);
                        if (array != null) {
                            ArrayList<SearchHistoryEntry> list = new ArrayList<>();
                            for (int j = 0; j < array.length(); j++) {
                                String suggestion = array.getString(j);
                                list.add(new SearchHistoryEntry(suggestion, System.currentTimeMillis()));
                            }

                            NoOpTracker.trackEvent("SearchMusicActivity", "searchSuggestions batchInsertSuggestion");
                            // Clearing the table before inserting means it only ever holds the
                            // latest lookup's suggestions, inserted in one transaction.
                            DatabaseManager.getInstance().getSuggestionStoreDao().deleteAll();
                            DatabaseManager.getInstance().getSuggestionStoreDao().insertInTx(list);
                            String sql = "select * from SUGGESTION_STORE";
                            // The caller owns the returned cursor: applyCursor passes it to the
                            // adapter, or onCancelled closes it.
                            return DatabaseManager.getInstance().getSuggestionStoreDao().getDatabase().rawQuery(sql, null);
                        }
                    }
                }
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Keeps one history row per query text: a repeated query only gets a new timestamp, and a new
     * query is inserted; greenDAO's unique() throws if more than one row matches, and the catch
     * swallows that.
     */
    private static void saveSearchHistory(String query) {
        try {
            SuggestionEntry entry = DatabaseManager.getInstance().getSearchHistoryDao().queryBuilder().where(SearchHistoryDao.Properties.Text.eq(query)).build().unique();
            if (entry != null) {
                entry.setTime(System.currentTimeMillis());
                DatabaseManager.getInstance().getSearchHistoryDao().update(entry);
            } else {
                entry = new SuggestionEntry();
                entry.setTime(System.currentTimeMillis());
                entry.setText(query);
                DatabaseManager.getInstance().getSearchHistoryDao().insert(entry);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void search(String query) {
        // Empty or null queries are ignored, so nothing is hidden or saved for them.
        if (TextUtils.isEmpty(query)) return;
        // In tabbed mode the pager and tabs are made visible for the results.
        if (searchResultFragment == null) {
            viewPager.setVisibility(View.VISIBLE);
            tabIndicator.setVisibility(View.VISIBLE);
        }
        historyHotLayout.hide();
        EventLogger.logSearch(query);
        currentQuery = query;
        if (pagerAdapter != null) {
            // Sends the query to the pager adapter along with the selected tab index.
            pagerAdapter.search(query, viewPager.getCurrentItem());
        } else if (searchResultFragment != null) {
            searchResultFragment.submitSearch(query);
        }
        // The history write runs off the main thread so the database work does not block input.
        AppUtils.runInBackground(() -> saveSearchHistory(query));
    }

    private CommonNavigator navigator;

    /**
     * Builds the scrollable tab strip over the result pager; it reads pagerAdapter, so it must run
     * after the adapter is set, as onCreate does.
     */
    private void initMagicIndicator() {

        navigator = new CommonNavigator(this);
        // Turning adjust mode off keeps each tab at its natural width and lets the strip scroll
        // rather than dividing the width evenly.
        navigator.setAdjustMode(false);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed underline 10dp wide and 3dp high under the selected
                // title, not one as wide as the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(0.4f));
                indicator.setColors(ContextCompat.getColor(MusicApplication.appContext, R.color.colorAccent));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(pagerAdapter.getPageTitle(position).toString());
                titleView.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
                titleView.setClipColor(ContextCompat.getColor(context, R.color.primary_text));
                titleView.setTextSize(UIUtil.dip2px(context, 14));
                titleView.setPadding(UIUtil.dip2px(context, 20), 0, UIUtil.dip2px(context, 20), 0);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects its page; ViewPagerHelper.bind below keeps the
                        // indicator in step when the user swipes instead.
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }
        });
        tabIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }
}
