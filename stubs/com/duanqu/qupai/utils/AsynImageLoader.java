// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.utils.AsynImageLoader: loads video thumbnails off the main thread into image views, the default image showing meanwhile.
package com.duanqu.qupai.utils;

public class AsynImageLoader {
    private final android.content.ContentResolver mResolver;
    private java.util.concurrent.ExecutorService mExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
    private final android.os.Handler mMainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    public AsynImageLoader() { this(null); }

    public AsynImageLoader(android.content.ContentResolver p0) { mResolver = p0; }

    /**
     * Shows the default image, then the thumbnail of the video at path (the media store's own when
     * thumbId is known); a view recycled for another path meanwhile keeps its new image.
     */
    public void showImageAsyn(final android.widget.ImageView view, final String path, final int thumbId, int defaultResId) {
        if (view == null) {
            return;
        }
        view.setTag(path);
        view.setImageResource(defaultResId);
        if (mExecutor == null || path == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                android.graphics.Bitmap bitmap = null;
                if (mResolver != null && thumbId > 0) {
                    bitmap = android.provider.MediaStore.Video.Thumbnails.getThumbnail(mResolver, thumbId,
                            android.provider.MediaStore.Video.Thumbnails.MINI_KIND, null);
                }
                if (bitmap == null) {
                    bitmap = android.media.ThumbnailUtils.createVideoThumbnail(path,
                            android.provider.MediaStore.Video.Thumbnails.MINI_KIND);
                }
                final android.graphics.Bitmap result = bitmap;
                if (result == null) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(view.getTag())) {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    /** Stops loading; thumbnails not yet loaded are dropped. */
    public void imageLoadeRelease() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
