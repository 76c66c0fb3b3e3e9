package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;

/**
 * Blurs images: as an image loader post-processor (a blurred copy of each loaded bitmap, first
 * scaled down by sampling, then blurred with radius) and directly with blur, which blurs a mutable
 * bitmap in place. The blur is three box-blur passes in each direction, close to a Gaussian of the
 * same radius. A radius below 1 leaves the image as it is.
 */
public class BlurUtils implements BitmapProcessor {
    private static final int MAX_RADIUS = 25;

    private final Context context;
    private final int radius;
    private final int sampling;

    public BlurUtils(Context context, int radius, int sampling) {
        this.context = context == null ? null : context.getApplicationContext();
        this.radius = radius;
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public String getId() {
        return "blur(radius=" + radius + ",sampling=" + sampling + ")";
    }

    @Override
    public Bitmap process(String uniqueKey, BitmapSupplier bitmapSupplier, Bitmap srcBitmap) {
        if (srcBitmap == null) {
            return null;
        }
        int width = Math.max(1, srcBitmap.getWidth() / sampling);
        int height = Math.max(1, srcBitmap.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(srcBitmap, width, height, true);
        Bitmap out = scaled.isMutable() && scaled != srcBitmap ? scaled : scaled.copy(Bitmap.Config.ARGB_8888, true);
        blur(context, out, radius);
        return out;
    }

    /**
     * Blurs bitmap in place when it is mutable; otherwise blurs a copy. Returns the blurred bitmap.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.min(radius, MAX_RADIUS);
        int w = target.getWidth();
        int h = target.getHeight();
        int[] pixels = new int[w * h];
        target.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, tmp, w, h, r);
            boxBlurVertical(tmp, pixels, w, h, r);
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h);
        return target;
    }

    /** Each pixel of dst becomes the average of src's pixels within r on its row (edges clamped). */
    private static void boxBlurHorizontal(int[] src, int[] dst, int w, int h, int r) {
        int window = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[row + clamp(i, w)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[row + x] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[row + clamp(x - r, w)];
                int in = src[row + clamp(x + r + 1, w)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /** The same along each column. */
    private static void boxBlurVertical(int[] src, int[] dst, int w, int h, int r) {
        int window = 2 * r + 1;
        for (int x = 0; x < w; x++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[clamp(i, h) * w + x];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int y = 0; y < h; y++) {
                dst[y * w + x] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[clamp(y - r, h) * w + x];
                int in = src[clamp(y + r + 1, h) * w + x];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
