package com.alibaba.wireless.divine_imagesearch.capture.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads album thumbnails one after another off the main thread. A thumbnail is handed to its
 * callback only while the view is still tagged with the same entry, so a recycled cell never gets
 * another picture.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private Context context;

    public interface LoadedCallback {
        void run(AlbumImage entry, Bitmap bitmap);
    }

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void getBitmap(final ImageView view, final AlbumImage entry, final LoadedCallback callback) {
        final Context appContext = context != null ? context : view.getContext().getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = entry.loadThumbnail(appContext);
                if (bitmap == null) {
                    return;
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getTag() == entry) {
                            callback.run(entry, bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Drops the loads not yet started, as the page leaves the screen. */
    public void pause() {
        executor.getQueue().clear();
    }

    /** Drops the loads not yet started and forgets the context, as the page closes. */
    public void clear() {
        executor.getQueue().clear();
        context = null;
    }
}
