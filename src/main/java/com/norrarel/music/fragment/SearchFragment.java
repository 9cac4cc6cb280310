/*
 * Base for the per-source search tabs: it holds the query, switches between loading, result and
 * failure views, and renders song batches with an occasional ad row and a load-more footer.
 * newInstance picks a subclass by type id and stores that id, which onViewCreated reads and uses
 * as the loader id. A search starts in loadData or submitSearch, which resets subclass paging
 * through createDefault, sets searching and forces the loader. The loader's list comes back
 * through onLoadFinished to showResults, which replaces the list on a fresh search and appends on
 * load-more. Subclasses supply the loader, the paging reset and isShowPullRefresh, which decides
 * whether the Paginate helper keeps asking for more. onAttach must run before onViewCreated,
 * because the loader manager is taken from the activity it stores.
 */
package com.norrarel.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.AdHelper;
import com.adviews.BackupAdViewProvider;
import com.adviews.NativeAdViewProvider;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.facebook.ads.NativeAd;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.activity.SearchMusicActivity;
import com.norrarel.music.adapter.HeaderFooterWrapperAdapter;
import com.norrarel.music.adapter.SongAdapter;
import com.norrarel.music.state.LoadState;
import com.norrarel.music.utils.AsyncContextLoader;
import com.norrarel.music.utils.NoOpTracker;
import com.norrarel.music.utils.ViewStateUtils;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;

import java.util.Collections;
import java.util.List;

public abstract class SearchFragment extends LazyLoadFragment implements LoaderManager.LoaderCallbacks {
    /**
     * The host, cast in onAttach; its loader manager holds this tab's loader, and its current
     * query feeds loadData.
     */
    protected SearchMusicActivity activity;
    RecyclerView recyclerView;
    private View loadingView;
    /**
     * Set when Paginate asks for more and cleared by showResults; Paginate reads it through
     * isLoading so that it does not request again while a load runs.
     */
    protected boolean loadingMore;
    /**
     * Set once a result arrives with no further pages; Paginate reads it through
     * hasLoadedAllItems.
     */
    protected boolean reachedEnd;
    /**
     * Last submitted query; loaders read it, and loadData compares it with the activity's query to
     * skip repeated searches.
     */
    protected String query;
    private View failView;
    private SongAdapter songAdapter;
    private TextView emptyText;
    /**
     * Wraps songAdapter so that fixed rows such as ads can be placed between songs.
     */
    private HeaderFooterWrapperAdapter wrapperAdapter;
    private Paginate loadMoreHelper;
    /**
     * Drives load-more: Paginate calls onLoadMore near the end of the list, and the two getters
     * keep it from firing while a load runs or after the last page.
     */
    Paginate.Callbacks loadMoreCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            NoOpTracker.trackEventDetail("SearchEngineFragment", "onLoadMore >>>> ");
            SearchFragment.this.loadingMore = true;
            // Forcing the same loader fetches the next page, because the subclass advanced its
            // page counter after the previous one.
            if (SearchFragment.this.activity != null && SearchFragment.this.activity.getSupportLoaderManager().getLoader(type) != null) {
                SearchFragment.this.activity.getSupportLoaderManager().getLoader(type).forceLoad();
                // Starting an ad load here gives the next batch a chance of an ad row in
                // showResults.
                if (!AdHelper.isAdReady()) {
                    NativeAdViewProvider.loadAd();
                }
            }
        }

        @Override
        public boolean isLoading() {
            return SearchFragment.this.loadingMore;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return SearchFragment.this.reachedEnd;
        }
    };
    /**
     * Subclass id from the "type" argument; it is also the loader id in the activity's loader
     * manager, so each tab has its own loader.
     */
    protected int type;
    /**
     * Set on the main thread by submitSearch and read on the loader thread; it marks the pending
     * load as a fresh search, so its result replaces the list instead of being appended.
     */
    protected volatile boolean searching = false;

    /**
     * Supplies the footer row that Paginate shows while more items load.
     */
    private class LoadMoreAdapter implements LoadingListItemCreator {
        private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
            public LoadMoreViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new LoadMoreViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.auto_load_list_view_footer, viewGroup, false));
        }

        /**
         * The footer layout is static, so nothing is bound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        }
    }


    /**
     * Maps ids 1 to 11 to their tab classes and gives each one its id under "type"; any other id
     * returns null. For example, 8 yields a QqSearchFragment whose loader id becomes 8.
     */
    public static SearchFragment newInstance(int i) {
        Bundle bundle;
        switch (i) {
            case 1:
                JamendoFragment jamendoFragment = new JamendoFragment();
                bundle = new Bundle();
                bundle.putInt("type", i);
                jamendoFragment.setArguments(bundle);
                return jamendoFragment;
            case 2:
                SoundCloudSearchFragment soundCloudSearchFragment = new SoundCloudSearchFragment();
                bundle = new Bundle();
                bundle.putInt("type", i);
                soundCloudSearchFragment.setArguments(bundle);
                return soundCloudSearchFragment;
            case 3:
                YouTubeSearchFragment youTubeSearchFragment = new YouTubeSearchFragment();
                bundle = new Bundle();
                bundle.putInt("type", i);
                youTubeSearchFragment.setArguments(bundle);
                return youTubeSearchFragment;
            case 4:
                PagedSearchFragment pagedSearchFragment = new PagedSearchFragment();
                bundle = new Bundle();
                bundle.putInt("type", i);
                pagedSearchFragment.setArguments(bundle);
                return pagedSearchFragment;
            case 5:
                VkSearchFragment vkSearchFragment = new VkSearchFragment();
                bundle = new Bundle();
                bundle.putInt("type", i);
                vkSearchFragment.setArguments(bundle);
                return vkSearchFragment;
            case 6:
                XiamiSearchFragment xiamiSearchFragment = new XiamiSearchFragment();
                bundle = new Bundle();
                bundle.putInt("type", i);
                xiamiSearchFragment.setArguments(bundle);
                return xiamiSearchFragment;
            case 7:
                FreeMp3Fragment freeMp3Fragment = new FreeMp3Fragment();
                bundle = new Bundle();
                bundle.putInt("type", i);
                freeMp3Fragment.setArguments(bundle);
                return freeMp3Fragment;
            case 8:
                QqSearchFragment qqSearchFragment = new QqSearchFragment();
                bundle = new Bundle();
                bundle.putInt("type", i);
                qqSearchFragment.setArguments(bundle);
                return qqSearchFragment;
            case 9:
                CcMixterFragment ccMixterFragment = new CcMixterFragment();
                bundle = new Bundle();
                bundle.putInt("type", i);
                ccMixterFragment.setArguments(bundle);
                return ccMixterFragment;
            case 10:
                MiguSearchLoader miguSearchLoader = new MiguSearchLoader();
                bundle = new Bundle();
                bundle.putInt("type", i);
                miguSearchLoader.setArguments(bundle);
                return miguSearchLoader;
            case 11:
                NetMusicSearchLoader netMusicSearchLoader = new NetMusicSearchLoader();
                bundle = new Bundle();
                bundle.putInt("type", i);
                netMusicSearchLoader.setArguments(bundle);
                return netMusicSearchLoader;
        }
        return null;
    }

    /**
     * Resets subclass paging; submitSearch calls it before it sets the query.
     */
    abstract void createDefault();

    @Override
    protected void onLazyLoad() {
        // The search starts only when the tab is lazily shown; see loadData.
        loadData();
    }

    @Override
    public void loadData() {
        // Nothing happens when the activity has no query or the same one was already searched.
        // With "rock" already shown, returning to the tab does not reload, while "jazz" starts a
        // new search.
        if (!TextUtils.isEmpty(this.activity.getCurrentQuery()) && !this.activity.getCurrentQuery().equals(this.query)) {
            this.query = this.activity.getCurrentQuery();
            submitSearch(this.query);
        }
    }

    /**
     * These three methods switch visibility between the list, loading and fail views; loaders call
     * them through the main thread.
     */
    protected void showLoading() {
        ViewStateUtils.setState(this.recyclerView, this.loadingView, this.failView, LoadState.LOADING);
    }

    protected void showSuccess() {
        ViewStateUtils.setState(this.recyclerView, this.loadingView, this.failView, LoadState.LOAD_SUCCESS);
    }

    protected void showLoadFail() {
        ViewStateUtils.setState(this.recyclerView, this.loadingView, this.failView, LoadState.LOAD_FAIL);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host other than SearchMusicActivity makes this cast throw.
        this.activity = (SearchMusicActivity) getActivity();
    }

    @Override
    public Loader<List<SongInfo>> onCreateLoader(int i, Bundle bundle) {
        // The id and bundle are ignored; each subclass builds its own loader bound to this
        // fragment.
        return createLoader();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.search_engine_fragment, null);
        this.recyclerView = inflate.findViewById(R.id.recycler_view);
        this.loadingView = inflate.findViewById(R.id.ll_loading);
        this.failView = inflate.findViewById(R.id.ll_load_fail);
        this.emptyText = inflate.findViewById(R.id.tv_load_fail_text);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.loadMoreHelper != null) {
            // Unbinding detaches the helper from the list, and nulling it lets showResults build a
            // new one if needed.
            this.loadMoreHelper.unbind();
            this.loadMoreHelper = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that showResults skips view work and builds no Paginate helper once the view
        // is gone.
        this.recyclerView = null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        // The loader result arrives untyped and is treated as a song list.
        showResults(loader, (List) obj);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Empties the song list when the loader is reset.
        this.songAdapter.setSongs(Collections.emptyList());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Restored in onViewCreated; when it matches the activity's query, loadData then skips
        // searching again.
        bundle.putString("query", this.query);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.songAdapter = new SongAdapter(getActivity());
        this.wrapperAdapter = new HeaderFooterWrapperAdapter(this.songAdapter);
        // Shows the empty message whenever songAdapter reports a full change while holding no
        // songs.
        this.songAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                SearchFragment.this.emptyText.setText(R.string.search_empty);
                SearchFragment.this.emptyText.setVisibility(SearchFragment.this.songAdapter.getItemCount() < 1 ? View.VISIBLE : View.GONE);
            }
        });
        this.recyclerView.setAdapter(this.wrapperAdapter);
        // Any touch on the list collapses the search view; returning false lets scrolling and taps
        // go on, and a failure to collapse is only logged.
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    SearchFragment.this.activity.collapseSearchView();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                return false;
            }
        });
        // The id read here picks the loader below.
        this.type = getArguments().getInt("type");
        if (bundle != null) {
            this.query = bundle.getString("query");
        }
        NoOpTracker.trackEvent("SearchEngineFragment", "onViewCreated initLoader " + this.type);
        // initLoader would reuse an existing loader with this id, which may still point to the
        // fragment that created it, so that loader is destroyed and a fresh one is built through
        // createLoader.
        if (this.activity.getSupportLoaderManager().getLoader(this.type) != null) {
            this.activity.getSupportLoaderManager().destroyLoader(this.type);
        }
        this.activity.getSupportLoaderManager().initLoader(this.type, null, this);
        // The list stays hidden until the first result makes it visible.
        this.recyclerView.setVisibility(View.GONE);
    }

    public void showResults(Loader<List<SongInfo>> loader, List<SongInfo> list) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (!isAdded()) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.setVisibility(View.VISIBLE);
        }
        NoOpTracker.trackEvent("SearchEngineFragment", "onLoadFinished isShowPullRefresh:: " + isShowPullRefresh() + " isStartSearch " + this.searching + " mCurrentType: " + this.type);
        // A null or empty page shows the fail view only for a fresh search; an empty load-more
        // leaves the shown list in place.
        if (list == null || list.size() <= 0) {
            if (this.searching) {
                this.searching = false;
                showLoadFail();
            }
        } else if (this.searching) {
            this.searching = false;
            // Ad rows from the previous search are removed before the new list replaces the songs.
            this.wrapperAdapter.clearFixedViews();
            int headerViewsCount = this.wrapperAdapter.getItemCount();
            // Place an ad two rows into the new list
            NativeAd nativeAd = AdHelper.getNativeAd();
            // An ad row is added only when the batch has more than 4 songs. It uses a ready native
            // ad first, then the provider view, then the backup view; with none, no row is added.
            // The row goes at position 2; the count only makes its key, which is its view type.
            if (nativeAd != null && list.size() > 4) {
                this.wrapperAdapter.addFixedView(headerViewsCount + 2, new HeaderFooterWrapperAdapter.FixedViewInfo(AdHelper.createAdView(getActivity(), nativeAd), 2));
            } else if (list.size() > 4) {
                View view = NativeAdViewProvider.getView();
                if (view == null) {
                    view = BackupAdViewProvider.getView();
                }
                if (view != null) {
                    this.wrapperAdapter.addFixedView(headerViewsCount + 2, new HeaderFooterWrapperAdapter.FixedViewInfo(view, 2));
                }
            }
            // setSongs replaces the old songs, and notifying the wrapper refreshes every row,
            // including any new ad row.
            this.songAdapter.setSongs(list);
            this.wrapperAdapter.notifyDataSetChanged();
        } else {
            // Wrapper count before the append, which is where the new batch starts.
            int headerViewsCount = this.wrapperAdapter.getItemCount();
            NativeAd nativeAd = AdHelper.getNativeAd();
            if (nativeAd != null && list.size() > 4) {
                // Each appended batch of more than 4 songs gets its own ad row. With 26 rows shown
                // before, both the key and the position are 28, two rows into the new batch.
                this.wrapperAdapter.addFixedView(headerViewsCount + 2, new HeaderFooterWrapperAdapter.FixedViewInfo(AdHelper.createAdView(getActivity(), nativeAd), headerViewsCount + 2));
            } else if (list.size() > 4) {
                View view = NativeAdViewProvider.getView();
                if (view == null) {
                    view = BackupAdViewProvider.getView();
                }
                if (view != null) {
                    this.wrapperAdapter.addFixedView(headerViewsCount + 2, new HeaderFooterWrapperAdapter.FixedViewInfo(view, headerViewsCount + 2));
                }
            }
            // Only the inserted range is notified, so rows already shown are not rebound.
            this.songAdapter.appendSongs(list);
            this.wrapperAdapter.notifyItemRangeInserted(headerViewsCount, list.size());
        }
        if (isShowPullRefresh()) {
            if (this.loadMoreHelper == null && this.recyclerView != null) {
                // The helper is built on the first result that has more pages. Threshold 2 calls
                // onLoadMore when the user scrolls within two items of the end, and the footer
                // comes from LoadMoreAdapter.
                this.loadMoreHelper = Paginate.with(this.recyclerView, this.loadMoreCallback).addLoadingListItem(true).setLoadingListItemCreator(new LoadMoreAdapter()).setLoadingTriggerThreshold(2).build();
            }
            // Without a view no helper is built; the next result after the view returns builds it.
            if (this.loadMoreHelper != null) {
                this.loadMoreHelper.setHasMoreDataToLoad(true);
            }
            // Clearing loadingMore lets Paginate ask for the next page again.
            this.loadingMore = false;
            this.reachedEnd = false;
            return;
        }
        // On the last page the footer stops and hasLoadedAllItems reports true; without a helper,
        // load-more was never offered and nothing changes.
        if (this.loadMoreHelper != null) {
            this.loadMoreHelper.setHasMoreDataToLoad(false);
            this.loadingMore = false;
            this.reachedEnd = true;
        }
    }

    public void submitSearch(String str) {
        try {
            // Paging is reset and searching is set before forceLoad, so the loader fetches page 1
            // and its result replaces the list.
            createDefault();
            this.query = str;
            this.searching = true;
            NoOpTracker.trackEvent("SearchEngineFragment", "submitSearch query " + str + " mCurrentType " + this.type);
            // Without a loader for this id, the query and flags are only stored.
            if (this.activity.getSupportLoaderManager().getLoader(this.type) != null) {
                this.activity.getSupportLoaderManager().getLoader(this.type).forceLoad();
            }
            // Requests an ad when none is ready, so that the results may carry one.
            if (!AdHelper.isAdReady()) {
                NativeAdViewProvider.loadAd();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Whether the last result left more pages; showResults uses it to keep or stop load-more.
     */
    abstract boolean isShowPullRefresh();

    /**
     * Builds the loader for this tab; onCreateLoader calls it when onViewCreated runs initLoader.
     */
    abstract AsyncContextLoader createLoader();
}
