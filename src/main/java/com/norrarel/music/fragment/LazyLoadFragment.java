package com.norrarel.music.fragment;

import android.os.Bundle;

public abstract class LazyLoadFragment extends BaseFragment {
    protected boolean visibleToUser;
    // 视图是否已经初始化
    private boolean viewCreated;
    // 是否第一次加载
    private boolean firstLoad = true;

    public abstract void loadData();

    protected void onLazyLoad() {

    }

    // 懒加载
    protected void tryLazyLoad() {
        if (viewCreated && visibleToUser && firstLoad) {
            try {
                loadData();
            } catch (Throwable e) {
                e.getMessage();
            }
            firstLoad = false;
        } else if (visibleToUser && isAdded()) {
            onLazyLoad();
        }
    }

    protected void onInvisible(){

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            tryLazyLoad();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }
}
