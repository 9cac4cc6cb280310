package com.norrarel.music.utils;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Base of the app's loaders: loadInBackground runs on a worker thread, and only when forceLoad is
 * called (starting the loader loads nothing).
 */
public abstract class AsyncContextLoader<D> extends AsyncTaskLoader<D> {
    public AsyncContextLoader(Context context) {
        super(context);
    }
}
