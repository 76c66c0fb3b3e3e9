/*
 * Loads the images of one album through a LoaderManager and hands them to a callback as MediaImage
 * lists. onCreateLoader takes the bucket from the "ALBUM" parcelable in the args and builds an
 * ImageCursorLoader for it. restart switches buckets by updating that loader and restarting it,
 * and skips the work when the bucket is unchanged. onLoadFinished turns cursor rows into
 * MediaImage objects up to an optional limit. existFilter can then drop images the ContentResolver
 * cannot open.
 */
package com.taobao.taopai.business.image.album.loader;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.image.edit.entities.MediaImage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageCursorHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "ImageCursor";
    public static final int IMAGE_LOADER_ID = 201;

    private WeakReference<Activity> mWeakActivity;
    private LoaderManager mLoaderManager;
    private LoaderCallback mLoaderCallback;
    /**
     * Upper bound on how many images are delivered; IMAGE_SIZE_NO_LIMIT (-1) turns the bound off.
     */
    private int mMaxImageSize = IMAGE_SIZE_NO_LIMIT;
    /**
     * Bucket of the most recently created loader, which restart compares against to avoid
     * redundant reloads.
     */
    private String mCurrentBucketId;

    public ImageCursorHelper(FragmentActivity activity,
                             LoaderCallback loaderCallback) {
        mWeakActivity = new WeakReference<>(activity);
        this.mLoaderCallback = loaderCallback;
        mLoaderManager = activity.getSupportLoaderManager();
    }

    public void setMaxImageSize(int maxImageSize) {
        this.mMaxImageSize = maxImageSize;
    }

    public void start(@Nullable Bundle args) {
        start(args, IMAGE_LOADER_ID);
    }

    public void start(@Nullable Bundle args, int loaderId) {
        mLoaderManager.initLoader(loaderId, args, this);
    }

    /**
     * The loader under IMAGE_LOADER_ID must already exist, since it is fetched and cast without a
     * check. That means start must have run with that id.
     */
    public void restart(@Nullable Bundle args) {
        String bucketId = getBucketId(args);

        //Do not execute restart when the bucketID is the same.
        if (!TextUtils.isEmpty(bucketId) && bucketId.equalsIgnoreCase(mCurrentBucketId)) {
            return;
        }

        ((ImageCursorLoader) mLoaderManager.<Cursor>getLoader(IMAGE_LOADER_ID)).updateLoaderByBucketId(bucketId);
        // restartLoader builds a new loader through onCreateLoader, which also updates
        // mCurrentBucketId.
        mLoaderManager.restartLoader(IMAGE_LOADER_ID, args, this);
    }

    public void destory() {
        destory(IMAGE_LOADER_ID);
    }

    public void destory(int loaderId) {
        mLoaderManager.destroyLoader(loaderId);
        mLoaderCallback = null;
    }

    /**
     * Null args and a missing ALBUM parcelable both mean the All bucket.
     */
    private String getBucketId(Bundle args) {
        if (args == null) {
            return MediaAlbums.All_BUCKET_ID;
        }

        String bucketId;
        MediaAlbums album = args.getParcelable("ALBUM");
        if (album == null) {
            bucketId = MediaAlbums.All_BUCKET_ID;
        } else {
            bucketId = album.getBucketId();
        }
        return bucketId;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        mCurrentBucketId = getBucketId(args);
        return ImageCursorLoader.newInstance(mWeakActivity.get(), mCurrentBucketId);
    }

    public static final int IMAGE_SIZE_NO_LIMIT = -1;

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (mWeakActivity.get() == null || data == null) {
            return;
        }

        // Rewinds before iterating, because the same cursor can be delivered again with its
        // position already moved.
        data.moveToPosition(-1);

        List<MediaImage> images = new ArrayList<>();
        int index = 0;
        // index counts only the rows MediaImage.valueOf accepted. A limit of 2 over rows that are
        // valid, rejected, valid yields the first and third rows.
        while (data.moveToNext() && !hasReachedMaxImageSize(index)) {
            MediaImage image = MediaImage.valueOf(data);
            if (image != null) {
                images.add(image);
                index++;
            }
        }

        // mLoaderCallback is null after destory, and then delivery is skipped.
        if (mLoaderCallback != null) {
            mLoaderCallback.onLoadFinished(images);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (mWeakActivity.get() == null) {
            return;
        }
        mLoaderCallback.onLoaderReset();
    }

    private boolean hasReachedMaxImageSize(int index) {
        return mMaxImageSize != IMAGE_SIZE_NO_LIMIT && index >= mMaxImageSize;
    }

    /**
     * 用Uri对其进行过滤，移除无法打开的图片
     */
    public List<MediaImage> existFilter(Context context, List<MediaImage> images) {
        // With no context the list comes back unfiltered. Otherwise the same list is changed in
        // place and returned.
        if (context == null) {
            return images;
        }

        ContentResolver resolver = context.getContentResolver();
        Iterator<MediaImage> iterator = images.iterator();

        while (iterator.hasNext()) {
            MediaImage image = iterator.next();
            try {
                // An image stays only if its regular path, parsed as a URI, opens for reading. The
                // descriptor is closed at once, since only whether it opens matters.
                AssetFileDescriptor assetFileDescriptor = resolver.openAssetFileDescriptor(Uri.parse(image.getRegularPath()), "r");
                if (assetFileDescriptor == null) {
                    iterator.remove();
                } else {
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException ignore) {}
                }
            } catch (FileNotFoundException e) {
                iterator.remove();
            }
        }

        return images;
    }

    public interface LoaderCallback {
        void onLoadFinished(List<MediaImage> images);
        void onLoaderReset();
    }

}
