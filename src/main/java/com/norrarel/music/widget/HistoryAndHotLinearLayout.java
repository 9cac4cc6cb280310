/*
 * A search panel showing stored search history above a flow of hot-search tags, where tapping an
 * entry or tag passes its text to the search activity. onFinishInflate finds the child views,
 * binds the history list to a RecyclerView, starts the background history load and fills the tag
 * layout. historyList is one list shared by the adapter, the loader and the delete handlers, so it
 * is always changed in place and followed by an adapter notify. The activity is set from outside
 * by setSearchActivity and cleared on detach.
 */
package com.norrarel.music.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.SearchHistoryDao;
import com.norrarel.music.activity.SearchMusicActivity;
import com.norrarel.music.storage.db.DatabaseManager;
import com.norrarel.music.utils.AppUtils;
import com.silencedut.taskscheduler.Task;
import com.silencedut.taskscheduler.TaskScheduler;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryAndHotLinearLayout extends LinearLayout {
    private View historyTopView;
    private RecyclerView historyRecyclerView;
    /**
     * The same instance is given to the adapter, so it must never be reassigned; replacing it
     * would leave the adapter showing the old list.
     */
    private List<com.norrarel.music.storage.db.SuggestionEntry> historyList = new ArrayList<>();
    private Task<List<com.norrarel.music.storage.db.SuggestionEntry>> historyTask;
    private TagFlowLayout tagFlowLayout;
    private List<String> hotSearchTags;
    private SearchMusicActivity searchActivity;

    public HistoryAndHotLinearLayout(Context context) {
        super(context);
    }

    public HistoryAndHotLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryAndHotLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a task whose doInBackground queries stored history ordered by time and whose onSuccess shows
     * the result. The task is kept in historyTask so onDetachedFromWindow can pass it to
     * TaskScheduler.cancelTask.
     */
    private void loadHistory() {
        historyTask = new Task() {
            // Newest entries come first because the query sorts by Time descending. A failure
            // returns null, which showHistory treats like an empty result and hides the section.
            public List<com.norrarel.music.storage.db.SuggestionEntry> queryHistory() {
                try {
                    return DatabaseManager.getInstance().getSearchHistoryDao()
                            .queryBuilder()
                            .orderDesc(SearchHistoryDao.Properties.Time)
                            .build()
                            .list();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(Object o) {
                // The untyped Task hands back an Object, cast here to the list returned by
                // doInBackground.
                showHistory((List<com.norrarel.music.storage.db.SuggestionEntry>) o);
            }

            public void showHistory(List<com.norrarel.music.storage.db.SuggestionEntry> o) {
                if (o != null && o.size() > 0) {
                    // Cleared and refilled rather than replaced, so the adapter keeps pointing at
                    // the shared list.
                    historyList.clear();
                    historyList.addAll(o);
                    historyRecyclerView.getAdapter().notifyDataSetChanged();
                    historyTopView.setVisibility(View.VISIBLE);
                    historyRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    historyTopView.setVisibility(View.GONE);
                    historyRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public Object doInBackground() throws InterruptedException {
                return queryHistory();
            }
        };
        TaskScheduler.execute(historyTask);
    }

    /**
     * show and hide only toggle visibility; the history loaded at inflation is not reloaded.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void setSearchActivity(SearchMusicActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach the pending history task is passed to TaskScheduler.cancelTask. The activity
        // reference is dropped, so later taps on history rows or tags do nothing.
        if (historyTask != null) {
            TaskScheduler.cancelTask(historyTask);
        }
        searchActivity = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        historyTopView = findViewById(R.id.history_top_linear);
        historyTopView.findViewById(R.id.clearAllIv).setOnClickListener(new OnClickListener() {

            // Removes every stored history row; the on-screen list is cleared separately in
            // onClick.
            private void clearHistory() {
                DatabaseManager.getInstance().getSearchHistoryDao().deleteAll();
            }

            @Override
            public void onClick(View v) {
                // The UI is emptied and hidden at once, and the database delete is handed to
                // AppUtils.execute so the click does not wait for it.
                historyList.clear();
                historyRecyclerView.getAdapter().notifyDataSetChanged();
                historyTopView.setVisibility(View.GONE);
                historyRecyclerView.setVisibility(View.GONE);
                AppUtils.execute(() -> clearHistory());
            }
        });
        historyRecyclerView = findViewById(R.id.history_recycerview);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The history list changes only its content, not the RecyclerView's own size, which this
        // flag lets the RecyclerView assume.
        historyRecyclerView.setHasFixedSize(true);
        historyRecyclerView.setAdapter(new com.zhy.adapter.recyclerview.CommonAdapter<com.norrarel.music.storage.db.SuggestionEntry>(getContext(), R.layout.search_history_item, historyList) {
            private void onHistoryClicked(com.norrarel.music.storage.db.SuggestionEntry entry, View view) {
                // Does nothing once onDetachedFromWindow has cleared the activity.
                if (searchActivity != null) {
                    searchActivity.setSearchQuery(entry.text);
                }
            }

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder viewHolder, com.norrarel.music.storage.db.SuggestionEntry entry, int pos) {
                ((TextView) viewHolder.getView(R.id.item_suggestion_query)).setText(entry.text);
                // Each bind sets fresh listeners that capture this row's entry, so a recycled
                // holder acts on the entry it currently shows.
                viewHolder.getView(R.id.history_search).setOnClickListener(v -> onHistoryClicked(entry, v));
                viewHolder.getView(R.id.deleteView).setOnClickListener(new OnClickListener() {

                    private void deleteEntry(com.norrarel.music.storage.db.SuggestionEntry entry) {
                        DatabaseManager.getInstance().getSearchHistoryDao().delete(entry);
                    }

                    @Override
                    public void onClick(View view) {
                        // The index is taken before removal because notifyItemRemoved needs the
                        // old position. An entry already removed, by an earlier tap, gives -1.
                        int index = historyList.indexOf(entry);
                        if (index < 0) {
                            return;
                        }
                        // Removing by object rather than by the captured bind position keeps the
                        // right row when earlier rows have already been deleted.
                        historyList.remove(entry);
                        historyRecyclerView.getAdapter().notifyItemRemoved(index);

                        // Hiding the header when the last row goes matches what showHistory does
                        // for an empty result.
                        if (historyList.size() == 0) {
                            historyTopView.setVisibility(View.GONE);
                            historyRecyclerView.setVisibility(View.GONE);
                        }

                        // The stored row is deleted on TaskScheduler after the list and view have
                        // already been updated.
                        TaskScheduler.execute(() -> deleteEntry(entry));
                    }
                });
            }
        });
        try {
            loadHistory();
        } catch (Throwable e) {
            // A failure while starting the load is swallowed; the history section keeps its
            // inflated visibility.
            e.getMessage();
        }
        tagFlowLayout = findViewById(R.id.id_flowlayout);
        // The tag list is read once here; the click listener indexes into this same list, so its
        // positions match the adapter's.
        hotSearchTags = AppUtils.getHotSearchTags();
        tagFlowLayout.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(hotSearchTags) {

            @Override
            public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, String o) {
                try {
                    LayoutInflater mInflater = LayoutInflater.from(getContext());
                    View view = mInflater.inflate(R.layout.hot_search_tag_layout,
                            null);

                    TextView tv = view.findViewById(R.id.tag_tv);
                    tv.setText(o);
                    return view;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Reached only when inflation or binding threw; null is then returned to the flow
                // layout for that tag.
                return null;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, com.zhy.view.flowlayout.FlowLayout parent) {
                String tag = hotSearchTags.get(position);
                if (searchActivity != null) {
                    searchActivity.setSearchQuery(tag);
                }
                // Returning false leaves the click unconsumed, so the flow layout's own handling
                // also runs.
                return false;
            }
        });
    }
}
