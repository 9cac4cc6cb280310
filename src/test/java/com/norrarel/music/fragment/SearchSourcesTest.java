package com.norrarel.music.fragment;

import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.MusicService;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.AppHost;
import com.norrarel.music.activity.SearchMusicActivity;
import com.norrarel.music.adapter.HeaderFooterWrapperAdapter;
import com.norrarel.music.adapter.SongAdapter;
import com.norrarel.music.qqsearch.QqSearchClient;
import com.norrarel.music.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each source's fragment, built by SearchFragment.newInstance as the search screen
 * builds it, hosted in the search screen and searched as the pager does, against the replacement
 * server. VK (type 5) is left out: its blank digit alphabet ends every search empty. "rain"
 * matches Summer Rain, Rain on Glass and Last Train Home; "e" matches all 12 songs.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSourcesTest extends AppHost {
    private static final String[] RAIN = {"Summer Rain", "Rain on Glass", "Last Train Home"};
    private SearchMusicActivity activity;

    @Before
    public void open() {
        // no install flag: the search screen holds one fragment in its content frame
        AppConfig.allInstall = AppConfig.singleInstall = AppConfig.commonInstall = AppConfig.singleYtube = AppConfig.secondSearch = false;
        activity = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
    }

    @Test
    public void jamendo() throws Exception {
        finds(1, "https://mp3l.jamendo.com/audio/");
    }

    @Test
    public void soundCloud() throws Exception {
        SongInfo song = songs(finds(2, "http://sc-proxy.example/api/sc.php?client_id=YOUR_SOUNDCLOUD_CLIENT_ID&id=")).get(0);
        // handed on in a Parcel, as to another screen, it keeps its track
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(song, 0);
        parcel.setDataPosition(0);
        assertEquals(song.getSongUrl(), ((SongInfo) parcel.readParcelable(SongInfo.class.getClassLoader())).getSongUrl());
        parcel.recycle();
    }

    @Test
    public void youTube() throws Exception {
        finds(3, null);
    }

    @Test
    public void fourShared() throws Exception {
        finds(4, "https://www.amoyshare.com/amoyshare-res/get-four-shared/link?url=https://stream.example/4shared/");
    }

    @Test
    public void xiami() throws Exception {
        finds(6, "http://m128.xiami.net/audio/");
    }

    @Test
    public void freeMp3() throws Exception {
        finds(7, "https://freemp3.cloud/audio/");
    }

    @Test
    public void qq() throws Exception {
        // the length in seconds: Summer Rain 2:56, Rain on Glass 2:48, Last Train Home 4:22
        List<Long> lengths = new ArrayList<>();
        for (SongInfo s : songs(finds(8, null))) lengths.add(s.getDuration());
        assertTrue(lengths.toString(), lengths.containsAll(Arrays.asList(176L, 168L, 262L)));
    }

    @Test
    public void ccMixter() throws Exception {
        SearchFragment f = finds(9, "http://ccmixter.org/content/audio/");
        // the whole words are searched, not only those before the "&", and match nothing
        f.submitSearch("Rain & Sun");
        until(() -> !f.searching);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_load_fail).getVisibility());
    }

    @Test
    public void miguPrefersHq() throws Exception {
        // the server offers PQ before HQ; HQ is taken
        SearchFragment f = finds(10, "http://app.pd.nf.migu.cn/MIGUM2.0/v1.0/content/sub/listenSong.do?toneFlag=HQ&");
        assertTrue(songs(f).get(0).getSongUrl().contains("&contentId=" + songs(f).get(0).getSongId() + "&resourceType=2&"));
    }

    @Test
    public void netMusic() throws Exception {
        finds(11, null);
    }

    @Test
    public void qqPlayUrlWithoutAndWithVkeyConfig() throws Exception {
        // YouTube, NetMusic and other songs: MusicApplicationTest.playResolvesUrlByType
        SongInfo qq = songs(search(8, "rain")).get(0);
        Field config = QqSearchClient.class.getDeclaredField("currentConfig");
        config.setAccessible(true);
        config.set(null, null);
        // no vkey config yet: the song's own vkey from fcg_music_express_mobile3
        assertEquals("QQ without config", "http://dl.stream.qqmusic.qq.com/C400" + qq.getSongId() + ".m4a?vkey=replacement"
                + qq.getSongId() + "&guid=5150825366&fromtag=64&uin=1000000000", play(qq));
        QqSearchClient.prefetchConfig();
        until(() -> config(config) != null);
        assertTrue("QQ with prefetched vkey: " + play(qq), play(qq).matches("http://aqqmusic\\.tc\\.qq\\.com/amobile\\.music\\.tc\\.qq\\.com/M500"
                + qq.getSongId() + "\\.mp3\\?vkey=replacement\\d+&guid=909266732&fromtag=30"));
    }

    @Test
    public void pagingRules() throws Exception {
        // Jamendo: a page under 50 has no next page; the next load asks offset 50, which is empty,
        // so ccMixter's songs come instead
        SearchFragment f = search(1, "e");
        assertEquals(12, songs(f).size());
        assertFalse("Jamendo: 12 < 50", f.isShowPullRefresh());
        f.loadMoreCallback.onLoadMore();
        until(() -> songs(f).size() > 12);
        assertEquals("Jamendo offset 50 falls back to ccMixter", 24, songs(f).size());
        assertTrue(songs(f).get(23).getSongUrl().startsWith("http://ccmixter.org/"));
        // 4shared: pages of ten follow the next page token until it is empty
        SearchFragment s = search(4, "e");
        assertEquals(10, songs(s).size());
        assertTrue("4shared token", s.isShowPullRefresh());
        s.loadMoreCallback.onLoadMore();
        until(() -> songs(s).size() > 10);
        assertEquals(12, songs(s).size());
        assertFalse("4shared last page", s.isShowPullRefresh());
        // NetMusic: offset grows by each page until a page is empty
        SearchFragment n = search(11, "e");
        assertEquals(10, songs(n).size());
        n.loadMoreCallback.onLoadMore();
        until(() -> songs(n).size() > 10);
        assertEquals(12, songs(n).size());
        assertTrue(n.isShowPullRefresh());
        n.loadMoreCallback.onLoadMore();
        until(() -> !n.isShowPullRefresh());
        assertFalse("NetMusic empty page ends paging", n.isShowPullRefresh());
        assertEquals(12, songs(n).size());
        // Xiami (page*50 < total) and QQ (page*25 < totalnum): 12 songs fit the first page
        XiamiSearchFragment x = (XiamiSearchFragment) search(6, "e");
        assertEquals(12, songs(x).size());
        assertFalse("Xiami", x.isShowPullRefresh());
        assertEquals(1, x.page);
        QqSearchFragment q = (QqSearchFragment) search(8, "e");
        assertEquals(12, songs(q).size());
        assertFalse("QQ", q.isShowPullRefresh());
        assertEquals(1, q.page);
        // a first page that comes while the view is gone is kept, and paging waits for the view
        SearchFragment gone = SearchFragment.newInstance(11);
        activity.getSupportFragmentManager().beginTransaction().replace(android.support.design.R.id.content, gone).commitNow();
        gone.onDestroyView();
        gone.submitSearch("e");
        until(() -> !gone.searching);
        assertEquals(10, songs(gone).size());
    }

    @Test
    public void adRowKeepsTheSongsIds() {
        // the wrapper's fixed ad row, as showResults places it at position 2
        RecyclerView.Adapter<RecyclerView.ViewHolder> songs = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }

            @Override
            public long getItemId(int position) {
                return 100 + position;
            }
        };
        HeaderFooterWrapperAdapter rows = new HeaderFooterWrapperAdapter(songs);
        rows.addFixedView(7, new HeaderFooterWrapperAdapter.FixedViewInfo(new View(activity), 2));
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) ids.add(rows.getItemId(i));
        assertEquals(Arrays.asList(100L, 101L, RecyclerView.NO_ID, 102L, 103L, 104L), ids);
    }

    /** The URL the app's play callback gives the player for the song. */
    private static String play(SongInfo song) {
        return MusicService.getPlayCallback().getPlayUrl(song);
    }

    /** Searches nothing-matching, then "rain": no rows and the fail view, then the three songs. */
    private SearchFragment finds(int type, String urlPrefix) throws Exception {
        SearchFragment f = search(type, "zzz");
        assertEquals("type " + type + ": no match", 0, songs(f).size());
        assertEquals("type " + type + ": fail view", View.VISIBLE, f.getView().findViewById(R.id.ll_load_fail).getVisibility());
        f.submitSearch("rain");
        until(() -> !f.searching);
        List<String> names = new ArrayList<>();
        for (SongInfo s : songs(f)) {
            names.add(s.getSongName());
            if (urlPrefix != null) assertTrue("type " + type + ": " + s.getSongUrl(), s.getSongUrl().startsWith(urlPrefix));
        }
        assertEquals("type " + type + ": " + names, 3, names.size());
        for (String title : RAIN) assertTrue("type " + type + " lacks " + title + ": " + names, names.toString().contains(title));
        assertEquals(View.VISIBLE, f.recyclerView.getVisibility());
        return f;
    }

    /** The source's fragment in the search screen's content frame, searched as the pager does. */
    private SearchFragment search(int type, String query) throws Exception {
        SearchFragment f = SearchFragment.newInstance(type);
        activity.getSupportFragmentManager().beginTransaction().replace(android.support.design.R.id.content, f).commitNow();
        f.submitSearch(query);
        until(() -> !f.searching);
        return f;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) AppHost.settle(100);
    }

    private static Object config(Field f) {
        try {
            return f.get(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<SongInfo> songs(SearchFragment f) {
        try {
            Field adapter = SearchFragment.class.getDeclaredField("songAdapter");
            Field songs = SongAdapter.class.getDeclaredField("songs");
            adapter.setAccessible(true);
            songs.setAccessible(true);
            List<SongInfo> list = (List<SongInfo>) songs.get(adapter.get(f));
            return list == null ? new ArrayList<>() : list;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
