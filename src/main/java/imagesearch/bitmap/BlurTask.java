/*
 * Runnable that blurs one bitmap with BitmapProcessor2.blurBitmap at a fixed radius of 25 and
 * passes the given callback along. This lets the blur be handed to any thread or executor.
 */
package imagesearch.bitmap;

import android.graphics.Bitmap;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ShareBitmapCallback;
import com.alibaba.wireless.divine_imagesearch.util.BitmapCallback;

public final class BlurTask implements Runnable {

    public final void run() {
        float radius = this.blurRadius;
        BitmapCallback callback = this.callback;
        BitmapProcessor2.blurBitmap(this.bitmap, radius, callback);
    }

    public BlurTask(Bitmap bitmap, ShareBitmapCallback callback) {
        this.bitmap = bitmap;
        this.blurRadius = 25.0F;
        this.callback = callback;
    }

    public final Bitmap bitmap;

    public final float blurRadius;

    /**
     * Stored as a BitmapCallback, although the constructor takes the narrower ShareBitmapCallback.
     */
    public final BitmapCallback callback;
}
