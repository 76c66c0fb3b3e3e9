/*
 * Loads image files into ImageViews through a byte-bounded memory cache and a pending set of
 * in-flight paths. displayImage serves cache hits at once; on a miss it shows a placeholder, tags
 * the view with the request, records the path and queues a DiskLoadTask or MediaStoreLoadTask on
 * TaskExecutor2. A task with a bitmap hands it to postDisplay, whose BitmapDisplayTask caches it,
 * frees the path and draws it if the tag still matches; a failed decode frees the path directly.
 * Each method first asks InstrumentAPI whether the surgeon handles its id, and if so forwards the
 * call and skips its own body.
 */
package app.image;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import app.compat.query.ContentResolverCompat;
import logging.GlobalFlags;
import logging.TaskExecutor2;

import java.util.Set;

public final class ImageLoader2 {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static ImageLoader2 instance;
    /**
     * When false, displayImage still shows placeholders and cache hits but starts no new loads.
     */
    public boolean enabled = true;
    /**
     * Holds paths, not cache keys, with a load in flight; used to drop duplicate requests and to
     * stop new loads at 30.
     */
    public final Set<String> pendingKeys = android.taobao.zenlarex.extra.uc.b_2.b();
    public final BitmapLruCache memoryCache;

    public ImageLoader2() {
        ISurgeon surgeon = $surgeonFlag;
        int maxSize;
        if (InstrumentAPI.support(surgeon, "10")) {
            maxSize = (Integer) surgeon.surgeon$dispatch("10", new Object[0]);
        } else {
            ActivityManager activityManager = (ActivityManager) AppUtil.getApplication().getApplicationContext()
                    .getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // A quarter of currently available memory with a 1024-byte floor: 2 GiB available
            // gives 536870912 bytes, under 1 KiB gives 256.
            long quarter = Math.max(1024L, memoryInfo.availMem) / 4;
            int size = (int) quarter;
            // falls back to a fixed size when a quarter of the free memory does not fit in an int
            maxSize = size != quarter ? 536870911 : size;
        }
        memoryCache = new BitmapLruCache(maxSize);
    }

    /**
     * Decodes in two passes, first bounds only, then pixels downsampled toward width x height in
     * RGB_565. If the bounds pass yields no positive size, options still have inJustDecodeBounds
     * set, so the final decode returns null and DiskLoadTask treats that as failure.
     */
    public static Bitmap decodeSampledBitmap(ImageLoader2 itself, String path, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Bitmap) surgeon.surgeon$dispatch("5", new Object[]{itself, path, width, height});
        }
        BitmapFactory.Options options;
        ISurgeon optionsSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(optionsSurgeon, "6")) {
            options = (BitmapFactory.Options) optionsSurgeon.surgeon$dispatch("6", new Object[]{itself, path, width, height});
        } else {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inScaled = false;
            BitmapFactory.decodeFile(path, options);

            ISurgeon boundsSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(boundsSurgeon, "7")) {
                options = (BitmapFactory.Options) boundsSurgeon.surgeon$dispatch("7", new Object[]{itself, options, width, height});
            } else if (options.outWidth > 0 && options.outHeight > 0) {
                int sample;
                ISurgeon sampleSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(sampleSurgeon, "8")) {
                    sample = (Integer) sampleSurgeon.surgeon$dispatch("8", new Object[]{itself, options, width, height});
                } else {
                    sample = 1;
                    // Downsamples only when the source exceeds the target on some side, using the
                    // smaller rounded ratio. Example: 1000x500 for 200x200 gives round(2.5)=3 and
                    // round(5)=5, so sample 3. A zero target side divides to infinity, which
                    // rounds to Integer.MAX_VALUE and so only wins the minimum when both sides are
                    // zero.
                    if (options.outHeight > height || options.outWidth > width) {
                        final int heightRatio = Math.round((float) options.outHeight / height), widthRatio = Math.round((float) options.outWidth / width);
                        sample = Math.min(heightRatio, widthRatio);
                    }
                }

                options.inSampleSize = sample;
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
                // RGB_565 uses two bytes per pixel, half of ARGB_8888, which also halves the
                // bitmap's weight in the memory cache.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
        }

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Finds the media store row whose DATA column equals path and fetches its MINI_KIND thumbnail.
     * Returns null when the query gives no cursor or no rows; with several matching rows the loop
     * leaves the last row's _ID in id.
     */
    public static Bitmap getThumbnail(Application app, ContentResolver cr, String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Bitmap) surgeon.surgeon$dispatch("9", new Object[]{app, cr, path});
        }
        final Cursor cursor = ContentResolverCompat.query(app.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?", new String[]{String.valueOf(path)}, null);
        if (cursor == null) return null;
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        int id = 0;
        if (cursor.moveToFirst()) {
            int colId = cursor.getColumnIndex(MediaStore.Images.Media._ID), colImgPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                id = cursor.getInt(colId);
                cursor.getString(colImgPath);
            } while (cursor.moveToNext());
        }

        cursor.close();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, options);
    }

    public static ImageLoader2 getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ImageLoader2) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        if (instance == null)
            instance = new ImageLoader2();

        return instance;
    }

    /**
     * Views must be updated on the main thread, so the display step is posted there. displayImage
     * never starts a task with a null view, so the check only guards other callers.
     */
    public static void postDisplay(Bitmap bitmap, ImageView view, ImageLoader2 itself, ImageRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{itself, view, request, bitmap});
        } else if (view != null) {
            Handler_.getMainHandler().post(new BitmapDisplayTask(bitmap, view, itself, request));
        }
    }

    /**
     * Used after a successful load; releasePendingOnFailure does the same removal for a failed
     * decode under its own dispatch id.
     */
    public static void releasePending(ImageLoader2 itself, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{itself, key});
        } else {
            itself.removePendingKey(key);
        }
    }

    public static void releasePendingOnFailure(ImageLoader2 itself, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{itself, key});
        } else {
            itself.removePendingKey(key);
        }
    }

    /**
     * Tasks already queued still run and will put their results into the emptied cache.
     */
    public final void clearCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        memoryCache.clear();
        pendingKeys.clear();
    }

    /**
     * Null view or request is ignored. The tag is set to the request on both branches so
     * BitmapDisplayTask can check by identity that the view was not rebound meanwhile.
     */
    public final void displayImage(ImageView view, ImageRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view, request});
            return;
        }
        if (view == null || request == null)
            return;

        // Keys from ImageRequestBuilder include the image type, so one path is cached once per
        // type.
        if (memoryCache.containsKey(request.cacheKey)) {
            view.setTag(request);
            view.setImageBitmap(memoryCache.get(request.cacheKey));
        } else {
            view.setImageDrawable(view.getContext().getResources().getDrawable(request.placeholderResId));
            view.setTag(request);

            // At 30 pending paths the request is dropped: the view keeps its placeholder and
            // nothing retries until displayImage is called again.
            if (pendingKeys.size() == 30)
                return;

            // A second request for a path in flight starts nothing; its view keeps the
            // placeholder, because the finishing task draws only into the view tagged with its own
            // request.
            if (pendingKeys.contains(request.path)) {
                if (GlobalFlags.isDebuggable())
                    pendingKeys.size();

                return;
            }

            if (enabled) {
                pendingKeys.add(request.path);
                if (GlobalFlags.isDebuggable()) pendingKeys.size();
                // Type 2 tries the media store thumbnail first; any other type decodes the file
                // directly.
                TaskExecutor2.execute(request.imageType == 2 ? new MediaStoreLoadTask(view, request) : new DiskLoadTask(view, request));
            }
        }
    }

    public final void removePendingKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, key});
            return;
        }
        pendingKeys.remove(key);
    }

    public final void setEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, enabled});
            return;
        }
        this.enabled = enabled;
    }

    /**
     * Inner, not static, so the tasks reach their owning loader through ImageLoader2.this.
     */
    public class LoadTask {
        public final ImageRequest request;
        public final ImageView view;

        public LoadTask(ImageView view, ImageRequest request) {
            super();
            this.view = view;
            this.request = request;
        }
    }

    public final class DiskLoadTask extends LoadTask implements Runnable {
        private static transient ISurgeon $surgeonFlag;

        public DiskLoadTask(ImageView view, ImageRequest request) {
            super(view, request);
        }

        @Override
        public final void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // Success frees the path later, when postDisplay's task runs on the main handler; a
            // null decode frees it here so the path can be requested again.
            final Bitmap bitmap = decodeSampledBitmap(ImageLoader2.this, request.path, request.width, request.height);
            if (bitmap != null) {
                ImageLoader2.postDisplay(bitmap, view, ImageLoader2.this, request);
                GlobalFlags.isDebuggable();
            } else {
                releasePendingOnFailure(ImageLoader2.this, request.path);
            }
        }
    }

    public final class MediaStoreLoadTask extends LoadTask implements Runnable {
        private static transient ISurgeon $surgeonFlag;

        public MediaStoreLoadTask(ImageView view, ImageRequest request) {
            super(view, request);
        }

        @Override
        public final void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            final Bitmap bitmap = getThumbnail(AppUtil.getApplication(), AppUtil.getApplication().getContentResolver(), request.path);

            if (bitmap != null) {
                ImageLoader2.postDisplay(bitmap, view, ImageLoader2.this, request);
                GlobalFlags.isDebuggable();
            } else {
                // Without a thumbnail the same request falls back to a file decode; the path stays
                // pending, because that DiskLoadTask frees it.
                TaskExecutor2.execute(ImageLoader2.this.new DiskLoadTask(view, request));
            }
        }
    }
}
