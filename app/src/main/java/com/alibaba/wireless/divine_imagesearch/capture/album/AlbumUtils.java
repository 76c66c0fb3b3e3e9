/*
 * Static helpers for the album grid: they size a grid cell from the screen width, load thumbnails
 * into views, rotate bitmaps and judge whether an image is too small to use. The cell height,
 * sample size and status bar height are cached in static fields after the first computation. These
 * cached values therefore reflect the metrics of the first Context passed in.
 */
package com.alibaba.wireless.divine_imagesearch.capture.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.cyrarex.imagesearch.utils.MediaUtil;

public class AlbumUtils {
    /**
     * Path fragments; imageTooSmall returns false for any path containing one of them, without
     * reading the file.
     */
    private static final String[] BIG_IMAGE_FILTERS = {"相机", "照相机", "拍立淘", "喵拍", "DCIM", "Screenshots", "WeiXin"};
    /**
     * Cached values, where zero means not yet computed.
     */
    private static int mMiniThumbSampleSize;
    private static int mDesiredImageHeight;
    private static int mStatusBarHeight;

    public static int calcImageHeight(Context c) {
        if (mDesiredImageHeight == 0) {
            float spacing = c.getResources().getDimensionPixelSize(R.dimen.album_grid_spacing) * 2;
            // Screen width minus two grid spacings, split into three columns: a 1080-pixel screen
            // with 8-pixel spacing gives (1080 - 16) / 3 = 354.
            mDesiredImageHeight = (int) ((DisplayMetrics.getwidthPixels(c.getResources().getDisplayMetrics()) - spacing) / 3);
        }
        return mDesiredImageHeight;
    }

    public static int getStatusBarHeight(Context context) {
        // Only a positive result is cached, so a missing resource is looked up again on each call.
        if (mStatusBarHeight > 0) {
            return mStatusBarHeight;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        mStatusBarHeight = result;
        return result;
    }

    public static void showThumbnail(final ImageView view, final AlbumImage entry) {
        // The tag holds the entry while the load is pending and is cleared once the bitmap
        // arrives; the placeholder shows until then.
        view.setTag(entry);
        view.setImageResource(R.drawable.feis_album_default_thumb);
        ImageLoader.getInstance().getBitmap(view, entry, new ImageLoader.LoadedCallback() {
            @Override
            public void run(AlbumImage entry, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
                view.setTag(null);
            }
        });
    }

    public static Bitmap rotate(Bitmap b, int degrees) {
        // Returns the input unchanged for zero degrees or a null bitmap.
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
            try {
                Bitmap b2 = Bitmap.createBitmap(
                        b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                // createBitmap may return the same object, so the source is recycled only when a
                // new bitmap was made; callers must not use the bitmap they passed in afterwards.
                if (b != b2) {
                    b.recycle();
                    b = b2;
                }
            } catch (OutOfMemoryError ex) {
                // keep the unrotated bitmap
            }
        }
        return b;
    }

    /**
     * Picks a decode sample size so the mini thumbnail roughly matches the cell height, with 384
     * as the reference: a height of 200 gives round(1.92) = 2, and any height above 384 gives 1.
     */
    private static int inferMiniThumbSampleSize(Context c) {
        if (mMiniThumbSampleSize > 0) {
            return mMiniThumbSampleSize;
        }
        int imageHeight = calcImageHeight(c);
        int size = 1;
        if (imageHeight <= 384) {
            size = Math.round(384.0f / (float) imageHeight);
        }
        return mMiniThumbSampleSize = size;
    }

    public static boolean imageTooSmall(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        for (String filter : BIG_IMAGE_FILTERS) {
            if (path.contains(filter)) {
                return false;
            }
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Only the bounds are read; if decoding fails the outputs stay at -1, so unreadable files
        // count as too small.
        BitmapFactory.decodeFile(path, opts);
        return Math.min(opts.outWidth, opts.outHeight) <= 200;
    }

    public static Bitmap getThumbFromMediaStore(Context context, long id) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = inferMiniThumbSampleSize(context);
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                    context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, opts);
            if (bitmap != null) {
                Log.d("Album", "mini size w " + bitmap.getWidth() + ", h " + bitmap.getHeight());
            }
            return bitmap;
        } catch (OutOfMemoryError ex) {
            // fallback to the thumb version
            try {
                // On a memory failure, retries with the smaller micro thumbnail and default
                // options; any further failure falls through to return null.
                return MediaStore.Images.Thumbnails.getThumbnail(
                        context.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
            } catch (OutOfMemoryError ex2) {
                Log.e("Album", "Out of memeory error happenend again, now what? " + ex2.getMessage());
            } catch (Throwable t) {
                Log.e("Album", "unexpected error " + t.getMessage());
            }
        } catch (Throwable t) {
            Log.e("Album", "unexpected error occurred ", t);
        }
        return null;
    }

    public static Bitmap decodeThumbnailFromFile(Context c, String path) {
        if (c == null || TextUtils.isEmpty(path)) {
            return null;
        }
        // The path is parsed as a Uri, and the cell height is passed as the target size.
        return MediaUtil.decodeSampledBitmapFromFile(c, Uri.parse(path), calcImageHeight(c));
    }


}
