/*
 * Pairs a decoded still Bitmap or AnimatedImage with the MimeEncodedImage it came from, plus
 * optional bounds and a completion flag. Releasing it releases the encoded source and disposes the
 * animated image if one is present.
 */
package imagedata;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.taobao.pexode.animate.AnimatedImage;
import com.taobao.rxm.common.Releasable;

public final class DecodedImage implements Releasable
{
    public final AnimatedImage animatedImage;
    public final Bitmap bitmap;
    public final Rect bounds;
    public final boolean complete;
    public final MimeEncodedImage encodedImage;
    public final int type;

    public DecodedImage(Bitmap bitmap, MimeEncodedImage encodedImage)
    {
        this(encodedImage, bitmap, null, null, false);
    }

    public DecodedImage(MimeEncodedImage encodedImage, Bitmap bitmap, AnimatedImage animatedImage, Rect bounds, boolean complete)
    {
        super();
        // 1: bitmap, 2: animated image
        int imageType = bitmap != null ? 1 : 2;
        this.type = imageType;
        this.encodedImage = encodedImage;
        this.bitmap = bitmap;
        this.animatedImage = animatedImage;
        this.bounds = bounds;
        this.complete = complete;
    }

    public final boolean hasContent()
    {
        // Type 1 is chosen only when bitmap is non-null, so this is false only when bitmap and
        // animatedImage are both null.
        return (this.type == 1 && this.bitmap != null) || (this.type == 2 && this.animatedImage != null);
    }

    @Override
    public final void release()
    {
        if (this.encodedImage != null) {
            this.encodedImage.release();
        }
        if (this.animatedImage != null) {
            this.animatedImage.dispose();
        }
    }

    @Override
    public final String toString()
    {
        return "DecodedImage(type=" + this.type + ", bitmap=" + this.bitmap + ", animated=" + this.animatedImage + ")";
    }
}
