/*
 * Decodes raw image bytes into a Bitmap and starts asynchronous image downloads. The downloaded
 * data goes to an ImageSizeListener, which resizes the given view to match the image.
 */
package app.sellevio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public final class ImageLoadHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * @param bytes 字节数组
     * @return 生成的 bitmap
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Bitmap) $surgeonFlag.surgeon$dispatch("2", new Object[]{bytes});
        }
        // An empty array returns null without decoding. BitmapFactory also returns null for bytes
        // it cannot decode, so callers must check for null.
        return (bytes.length != 0) ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
    }

    public static void loadImage(ImageService imageService, String url, AlibabaImageView view) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{imageService, url, view, true});
            return;
        }
        if (imageService == null) {
            // Without an image service the call does nothing, and the view keeps its current image
            // and size.
            return;
        }
        imageService.asynDownloadImageData(url, new ImageSizeListener(view));
    }
}
