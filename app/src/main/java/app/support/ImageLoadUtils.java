/*
 * Loads an image URL into an ImageView along one of two paths. A TUrlImageView loads through its
 * own setImageUrl, with options built from the LoadCallback. Any other view gets an
 * ImageLoadRequest that applies EXIF rotation, sizing and a placeholder. The returned handle is
 * kept in the view's tag so the next call on that view can cancel the earlier load.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.image.ImageLoadHandle;
import app.image.ImageLoadRequest;
import app.loading.LoadCallback;
import logging.AppLog;

public final class ImageLoadUtils {
    /**
     * A shared, stateless processor added to every request on the non-TUrlImageView path.
     */
    public static final BitmapProcessor rotateProcessor = new BitmapProcessor() {

        @Override
        public final Bitmap process(String url, BitmapSupplier instance, Bitmap bitmap) {
            int degree = 0;
            try {
                // The angle comes from the URL's EXIF data. A zero angle, or any error while
                // reading it, returns the bitmap untouched.
                degree = WindowUtils.getExifRotation(url);
                if (degree == 0) {
                    return bitmap;
                }
            } catch (Throwable ignored) {
                return bitmap;
            }

            try {
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.setRotate(degree);
                // Makes a new, filtered, rotated bitmap. The input bitmap is not recycled here.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError error) {
                AppLog.errorThrowable("ImageSupport", "transformBitmap: ", error);
                return bitmap;
            }
        }

        @Override
        public final String getId() {
            return "rotate";
        }
    };

    public static void loadImage(@Nullable Uri uri, ImageView imageView) {
        // A null Uri passes a null url on.
        String url = uri != null ? uri.toString() : null;
        displayImage(imageView, url, null);
    }

    public static void displayImage(ImageView imageView, String url, @Nullable LoadCallback loadCallback) {
        if (imageView instanceof TUrlImageView) {
            TUrlImageView tUrlImageView = (TUrlImageView) imageView;
            if (loadCallback != null) {
                // The same resource serves as both the placeholder and the error image.
                tUrlImageView.setErrorImageResId(loadCallback.placeholderResId);
                tUrlImageView.setPlaceHoldImageResId(loadCallback.placeholderResId);
                // Max size is set only when both sides are non-zero.
                if (loadCallback.width != 0 && loadCallback.height != 0) {
                    tUrlImageView.setMaxHeight(loadCallback.height);
                    tUrlImageView.setMaxWidth(loadCallback.width);
                }
            }

            // This is null when there is no callback, so setImageUrl then runs with null options.
            PhenixOptions phenixOptions = getPhenixOptions(loadCallback);
            tUrlImageView.setImageUrl(url, phenixOptions);
            return;
        }
        // 先取消
        Object tag = imageView.getTag();
        // Only a handle stored by an earlier call is cancelled. Any other tag object is left
        // alone, but it is overwritten at the end.
        if (tag instanceof ImageLoadHandle) {
            ImageLoadHandle loadHandle = (ImageLoadHandle) tag;
            loadHandle.cancel();
        }

        ImageLoadRequest requestCreator = new ImageLoadRequest(url);
        requestCreator.addProcessor(rotateProcessor);
        if (loadCallback != null) {
            if (loadCallback.thumbnail) {
                requestCreator.asThumbnail(1, true);
            }

            // Resize needs both sides positive, while the into branch below needs only one side
            // non-zero. Width 200 with height 0 skips resize but still calls into(imageView, 200,
            // 0).
            if (loadCallback.width > 0 && loadCallback.height > 0) {
                requestCreator.resize(loadCallback.width, loadCallback.height, imageView);
            }

            if (loadCallback.placeholderResId != 0) {
                requestCreator.placeholder(loadCallback.placeholderResId);
            }
        }
        ImageLoadHandle loadHandle;
        if (loadCallback != null && (loadCallback.width != 0 || loadCallback.height != 0)) {
            loadHandle = requestCreator.into(imageView, loadCallback.width, loadCallback.height);
        } else {
            // Without dimensions, the image is loaded at scale 1.0.
            loadHandle = requestCreator.intoScaled(imageView, 1.0f);
        }
        imageView.setTag(loadHandle);
    }

    private static PhenixOptions getPhenixOptions(@Nullable LoadCallback loadCallback) {
        PhenixOptions phenixOptions = null;
        if (loadCallback != null) {
            phenixOptions = new PhenixOptions();
            phenixOptions.scaleFromLarge(false);

            if (loadCallback.thumbnail) {
                phenixOptions.asThumbnail(1, true);
            }
        }
        return phenixOptions;
    }
}
