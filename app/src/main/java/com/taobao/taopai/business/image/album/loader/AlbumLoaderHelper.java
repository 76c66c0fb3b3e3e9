/*
 * Runs the album loader through the activity's LoaderManager and forwards the resulting cursor to
 * a caller-supplied callback. start installs the callback and creates or reuses loader 1, and
 * onCreateLoader picks the loader class by SDK level. destory tears the loader down and drops the
 * callback. The activity is held weakly, and results are dropped once it is gone.
 */
package com.taobao.taopai.business.image.album.loader;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

public class AlbumLoaderHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final int LOADER_ID = 1;

    private WeakReference<FragmentActivity> mWeakActivity;
    private LoaderManager mLoaderManager;
    private LoaderCallback mLoaderCallback;

    public AlbumLoaderHelper(FragmentActivity activity) {
        mWeakActivity = new WeakReference<>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
    }

    /**
     * The callback is set before initLoader, which can deliver an already loaded result right
     * away.
     */
    public void start(LoaderCallback callback) {
        this.mLoaderCallback = callback;
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    public void destory() {
        // Destroying the loader first lets a reset notification still reach the callback before it
        // is cleared.
        mLoaderManager.destroyLoader(AlbumLoaderHelper.LOADER_ID);
        mLoaderCallback = null;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return AlbumUtils.isTargetSdkAbove29() ?
                new AlbumCursorLoaderFor29(mWeakActivity.get()) :
                new AlbumCursorLoader(mWeakActivity.get());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (mWeakActivity.get() == null) {
            return;
        }
        mLoaderCallback.onLoadFinished(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (mWeakActivity.get() == null) {
            return;
        }
        mLoaderCallback.onLoaderReset();
    }

    public interface LoaderCallback {
        void onLoadFinished(Cursor cursor);
        void onLoaderReset();
    }

}
