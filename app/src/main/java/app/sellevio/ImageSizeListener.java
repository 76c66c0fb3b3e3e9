/*
 * Receives downloaded image bytes and decodes them with ImageLoadHelper.decodeBytes. On the main
 * thread it then sets the bitmap on the view and recomputes one layout dimension so the view
 * matches the image's aspect ratio. Decoding happens on whatever thread delivers the response;
 * only the view work is posted to the main handler.
 */
package app.sellevio;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.Handler_;

public final class ImageSizeListener implements ImageDataListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Chooses which layout dimension stays as set. True keeps the height and recomputes the width;
     * false keeps the width and recomputes the height.
     */
    public final boolean fixedHeight;
    public final ImageView imageView;

    @Override
    public void onResponse(byte[] bytes, boolean success) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bytes, success});
            return;
        }
        // A failed download or bytes that decode to null leave the view untouched.
        if(success) {
            final Bitmap decoded = ImageLoadHelper.decodeBytes(bytes);
            if (decoded != null) {
                // View changes are posted to the main handler because Android views must be
                // changed on the UI thread.
                Handler_.getMainHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        int height = decoded.getHeight();
                        int width = decoded.getWidth();
                        // Scale the free dimension so the image keeps its aspect ratio
                        if (fixedHeight) {
                            // A zero bitmap height would divide by zero, so the view is left as it
                            // is.
                            if (height != 0) {
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                // Example: a layout height of 200 with a 400 by 300 bitmap gives
                                // 200*400/300 = 266.67, truncated to a width of 266.
                                int i = (int) (layoutParams.height * width / (height * 1.0F));
                                layoutParams.width = i;
                                // If the bitmap was recycled before this task runs, it is not set,
                                // but the new size is still applied.
                                if (!decoded.isRecycled()) {
                                    imageView.setImageBitmap(decoded);
                                }
                                imageView.setLayoutParams(layoutParams);
                            }
                        } else if (width != 0) {
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            // Example: a layout width of 300 with a 600 by 400 bitmap gives
                            // 300*400/600 = 200 as the new height.
                            layoutParams.height = (int) (layoutParams.width * height / (width * 1.0F));
                            if (!decoded.isRecycled()) {
                                imageView.setImageBitmap(decoded);
                            }
                            imageView.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
        }
    }

    public ImageSizeListener(AlibabaImageView imageView) {
        // Listeners built by this constructor keep the view's height fixed and adjust its width.
        this.fixedHeight = true;
        this.imageView = imageView;
    }
}
