/*
 * A Lottie view that logs load failures and swallows exceptions thrown while drawing. It supplies
 * images only from Base64 data URIs embedded in the composition, and fonts only from two bundled
 * asset files. The image delegate decodes each data URI and hands the bitmap to resize, which
 * scales it to the asset's declared size. The delegates are installed by init in every
 * constructor, so every instance behaves the same way.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;

public class SafeLottieAnimationView extends LottieAnimationView {

    public SafeLottieAnimationView(Context context) {
        super(context);
        init();
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Load failures are only logged, using the throwable's localized message.
        setFailureListener(throwable -> {
                    Log.e("SafeLottieAnimationView", throwable.getLocalizedMessage());
                }
        );
        setImageAssetDelegate(new ImageAssetDelegate() {
            // Only file names of the form "data:...base64,<payload>" yield a bitmap; any other
            // name, malformed Base64 or undecodable bytes return null. The "base64," marker must
            // appear after index 0, which the "data:" prefix already guarantees.
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                String fileName = lottieImageAsset.getFileName();
                if (fileName.startsWith("data:") && fileName.indexOf("base64,") > 0) {
                    byte[] bytes;
                    try {
                        // The payload is everything after the first comma, so any media-type
                        // parameters before it are dropped.
                        bytes = Base64.decode(fileName.substring(fileName.indexOf(',') + 1), Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return null;
                    }

                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = true;
                    options.inDensity = 160;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    if (bitmap == null) {
                        return null;
                    }
                    // The decoded bitmap may be replaced by a scaled copy, and in that case the
                    // original is recycled.
                    return resize(bitmap, lottieImageAsset);

                }
                return null;
            }
        });
        setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String s) {

                // Font names containing the given substring get one bundled font; every other
                // name, including an empty one, gets the icon font.
                if (!TextUtils.isEmpty(s) && s.contains("PuHuiTi")) {
                    return Typeface.createFromAsset(AppUtil.getApplication().getAssets(), "ALIBABAFont-Regular.ttf");
                } else {
                    return Typeface.createFromAsset(AppUtil.getApplication().getAssets(), "fonts/iconfont.ttf");
                }
            }
        });
    }

    /**
     * Scales only when the asset has a positive size and the bitmap differs from it in both width
     * and height. One factor, taken from the width ratio, scales both axes: for an asset 200 wide
     * and a bitmap of 100x50, scale is 2.0, giving 200x100. The input bitmap is recycled once the
     * copy exists, so callers must use only the returned bitmap.
     */
    public static Bitmap resize(Bitmap bitmap, LottieImageAsset lottieImageAsset) {
        if (lottieImageAsset.getWidth() > 0 && lottieImageAsset.getHeight() > 0 && (bitmap.getWidth() != lottieImageAsset.getWidth() && bitmap.getHeight() != lottieImageAsset.getHeight())) {
            Matrix matrix = new Matrix();
            float scale = (float) lottieImageAsset.getWidth() / (float) bitmap.getWidth();
            matrix.setScale(scale, scale);
            Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = tmp;
        }

        return bitmap;
    }

    /**
     * Any exception from the Lottie draw pass is printed and dropped, so that frame renders
     * partially instead of crashing the view hierarchy.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards onDraw the same way as draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
