package com.evvalio.unlock;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * Loader whose list comes from LoadListener.loading(), run off the main thread; the result is
 * kept and handed again when the loader restarts.
 */
public class CustomListAsyncTaskLoader extends AsyncTaskLoader<List> {

    public interface LoadListener {
        List loading();
    }

    private LoadListener loadListener;
    private List result;

    public CustomListAsyncTaskLoader(Context context, LoadListener loadListener) {
        super(context);
        this.loadListener = loadListener;
    }

    @Override
    public List loadInBackground() {
        return loadListener.loading();
    }

    @Override
    public void deliverResult(List data) {
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        result = null;
    }
}
