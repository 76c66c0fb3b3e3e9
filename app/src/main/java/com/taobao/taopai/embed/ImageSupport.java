/*
 * Static facade that forwards image loading, bitmap fetching and media-thumbnail URI requests to
 * the image adapter held in TPAdapterInstance.mImageAdapter. The overloads narrow down to a few
 * adapter calls: a Uri becomes its string form, a File becomes its absolute path, and a missing
 * ImageOptions is passed as null. Every forwarding method reads the shared field at call time, so
 * it must be set before use, for example with the object getInstance creates.
 */
package com.taobao.taopai.embed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.taobao.ntaopai.TPImgAdapterImpl;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

import io.reactivex.Single;

import java.io.File;

public class ImageSupport {

    /**
     * A null uri is passed on as a null url instead of failing, so the adapter decides what an
     * empty source shows.
     */
    public static void setImageUri(ImageView view, Uri uri) {
        String url = null;
        if (uri != null) {
            url = uri.toString();
        }
        setImageUrl(view, url);
    }

    public static void setImageUrl(ImageView view, String source) {
        setImageUrl(view, source, null);
    }


    public static void setImageUrl(ImageView view, String source, ImageOptions options) {
        TPAdapterInstance.mImageAdapter.setImage(view, source, options);
    }

    /**
     * file must be non-null, since its absolute path is taken before delegating.
     */
    public static void setImagePath(ImageView view, File file) {
        setImagePath(view, file.getAbsolutePath());
    }

    public static void setImagePath(ImageView view, String filepath) {
        TPAdapterInstance.mImageAdapter.setImagePath(view, filepath);
    }

    public static void setImageResource(ImageView view, int resourceId) {
        TPAdapterInstance.mImageAdapter.setImageResource(view, resourceId);
    }

    public static void setImageOptions(ImageView view, ImageOptions options) {
        TPAdapterInstance.mImageAdapter.setImageOptions(view, options);
    }

    public static Single<BitmapDrawable> getImageBitmap(String url) {
        return getImageBitmap(url, null);
    }

    public static Single<BitmapDrawable> getImageBitmap(String url, ImageOptions options) {
        return TPAdapterInstance.mImageAdapter.getImageBitmap(url, options);
    }

    public static Uri getImageThumbnailUri(Context context, long id, int kind) {
        return TPAdapterInstance.mImageAdapter.getImageThumbnailUri(context, id, kind);
    }

    public static Uri getVideoThumbnailUri(Context context, long id, int kind) {
        return TPAdapterInstance.mImageAdapter.getVideoThumbnailUri(context, id, kind);
    }

    /**
     * These overloads default kind to the MediaStore MINI_KIND thumbnail size.
     */
    public static Uri getImageThumbnailUri(Context context, long id) {
        return getImageThumbnailUri(context, id, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    public static Uri getVideoThumbnailUri(Context context, long id) {
        return getVideoThumbnailUri(context, id, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * Any Throwable from constructing the implementation, including a linkage error when the class
     * cannot be loaded, yields null, so callers must check the result before storing it.
     */
    public static ITPImageAdapter getInstance() {
        try {
            return new TPImgAdapterImpl();
        } catch (Throwable ignore) {
            return null;
        }
    }

}
