/*
 * Handles a finished image load by stretching the bitmap to a fixed pixel size and showing it as
 * the view's rounded background. onHappen reads the loaded drawable, scales its bitmap with a
 * Matrix to width by height, wraps it in a RoundedBitmapDrawable with the fixed corner radius, and
 * replaces the view's background. Intermediate results and null drawables are ignored, and any
 * exception is logged rather than thrown.
 */
package app.workbench3;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.taobao.phenix.cache.memory.f;
import com.taobao.phenix.intf.event.IPhenixListener;

import imageevent.BitmapLoadEvent;
import logging.AppLog;

public final class ScaledBitmapListener implements IPhenixListener<BitmapLoadEvent> {
    /**
     * Fixed by the constructor whatever the caller wants; passed straight to setCornerRadius.
     */
    public final float cornerRadius;
    /**
     * Target size in pixels; the image is stretched to it without keeping its aspect ratio.
     */
    public final int height;
    public final View view;
    public final int width;

    public ScaledBitmapListener(ImageView imageView, int width, int height) {
        this.view = imageView;
        this.width = width;
        this.height = height;
        this.cornerRadius = 288.38f;
    }

    @Override // com.taobao.phenix.intf.event.IPhenixListener
    public final boolean onHappen(BitmapLoadEvent loadEvent) {
        BitmapLoadEvent event = loadEvent;
        View view = this.view;
        int width = this.width;
        int height = this.height;
        float radius = this.cornerRadius;
        try {
            BitmapDrawable bitmapDrawable = event.drawable;
            // Only the final, non-null result is drawn; intermediate frames are skipped.
            if (bitmapDrawable != null && !event.isIntermediate) {
                // A drawable of another type fails this cast and is handled by the catch block.
                f cachedDrawable = (f) bitmapDrawable;
                Bitmap bitmap = cachedDrawable.getBitmap();
                Matrix matrix = new Matrix();
                // Separate factors per axis: e.g. a 200x100 bitmap with a 108x108 target scales by
                // 0.54 and 1.08, giving 108x108.
                matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // Clears any background color first so only the rounded image shows.
                view.setBackgroundColor(0);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(view.getResources(), scaledBitmap);
                // Anchors the bitmap at the top-left within the drawable's bounds.
                roundedBitmapDrawable.setGravity(Gravity.TOP | Gravity.LEFT);
                roundedBitmapDrawable.setCornerRadius(radius);
                view.setBackground(roundedBitmapDrawable);
                cachedDrawable.c();
            }
        } catch (Exception e) {
            AppLog.errorText("WorkbenchImageUtils", e.toString());
        }
        // Returns true even when drawing failed.
        return true;
    }
}
