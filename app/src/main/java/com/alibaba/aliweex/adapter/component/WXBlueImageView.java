/*
 * Image view that draws a stretched 1-pixel strip of the picture's top row above it and of its
 * bottom row below it, blurred when a radius is set, instead of ImageView's own drawing. Each new
 * bitmap in setImageDrawable rebuilds both strips. The bottom strip's most frequent pixel becomes
 * the theme colour, which is reported to the linked component as a "color" event with h, s and v.
 * onDraw lays out top band, image, bottom gradient and solid bottom fill from the layout-param
 * height and the heights set by WXBlueImage.
 */
package com.alibaba.aliweex.adapter.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.view.IRenderResult;
import com.taobao.weex.ui.view.IRenderStatus;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WXBlueImageView extends ImageView implements IRenderStatus<WXBlueImage>, IRenderResult<WXBlueImage>, WXImage.Measurable {
    private WeakReference<WXBlueImage> mWeakReference;
    private Bitmap mainBitmap;
    private Bitmap topBitmap;
    private Bitmap bottomBitmap;
    private int topHeight = 0;
    private int bottomHeight = 0;
    private int bottomGradientHeight;
    /**
     * Opaque black until a non-zero dominant colour is found.
     */
    private int mThemeColor = 0xFF000000;
    private float[] mThemeColorHSV;

    private BlurBitmapProcessor blurBitmapProcessor;

    public WXBlueImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            // Assumes every non-null drawable is a BitmapDrawable; any other type fails this cast.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Strips are rebuilt only when a different bitmap arrives, so a blur radius set later
            // applies from the next new bitmap. setBlurRadius must run first for the strips to be
            // blurred, and setBottomBitmap needs mainBitmap already assigned.
            if (mainBitmap != bitmapDrawable.getBitmap()) {
                mainBitmap = bitmapDrawable.getBitmap();
                topBitmap = setTopBitmap();
                bottomBitmap = setBottomBitmap();
            }
        }
        super.setImageDrawable(drawable);
    }

    //构建一个map集合，键是颜色，值是颜色对应的像素数量
    public int getMostCommonColour(Map<Integer, Integer> map) {
        // Sorts entries by pixel count in ascending order so the last one is the most frequent;
        // the map must not be empty. Among equal counts the stable sort keeps HashMap iteration
        // order.
        List list = new LinkedList(map.entrySet());
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((Comparable) ((Map.Entry) (o1)).getValue()).compareTo(((Map.Entry) (o2)).getValue());
            }
        });

        //圖片最多的颜色
        Map.Entry me = (Map.Entry) list.get(list.size() - 1);
        return (int) me.getKey();
    }

    /**
     * Returns {hue in degrees 0–360, saturation 0–1, value on the input scale, here 0–255}.
     * Example: (255, 0, 0) takes the red branch, h = 0 * 60 = 0, s = 255 / 255 = 1, v = 255.
     */
    public static float[] RGB2HSV(float R, float G, float B) {
        float var_Min = Math.min(Math.min(R, G), B);
        float var_Max = Math.max(Math.max(R, G), B);
        float h = 0.0f;
        // Checked in B, G, R order, so on ties blue takes precedence. A grey input (max == min)
        // gives hue 0. Black also gives s 0.
        if (var_Max == var_Min) {
            h = 0.0f;
        } else if (B == var_Max) {
            h = 4.0f + (R - G) / (var_Max - var_Min);
        } else if (G == var_Max) {
            h = 2.0f + (B - R) / (var_Max - var_Min);
        } else if (R == var_Max) {
            h = (G - B) / (var_Max - var_Min);
        }
        h = h * 60;
        // Wraps a negative hue from the red branch, e.g. -0.5 * 60 = -30 becomes 330.
        if (h < 0) {
            h = 360 + h;
        }

        float s = var_Max == 0 ? 0.0f : (var_Max - var_Min) / var_Max;
        return new float[]{h, s, var_Max};
    }

    public static int[] getRGBArr(int pixel) {
        // Drops alpha; 0xFF336699 gives {51, 102, 153}.
        int red = (pixel >> 16) & 0xff;
        int green = (pixel >> 8) & 0xff;
        int blue = pixel & 0xff;
        return new int[]{red, green, blue};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Re-applies the current drawable after a size change; the strips stay as they were unless
        // the bitmap itself differs.
        if (changed) {
            setImageDrawable(getDrawable());
        }
    }

    public void setTopHeight(int topHeight) {
        if (topHeight != this.topHeight) {
            this.topHeight = topHeight;


            requestLayout();
            invalidate();
        }
    }

    public void setBottomHeight(int bottomHeight) {

        if (bottomHeight != this.bottomHeight) {
            this.bottomHeight = bottomHeight;
            // Of the bottom band, 30% is a gradient and the rest solid fill; a height of 100 gives
            // 30 px of gradient and 70 px of fill.
            bottomGradientHeight = (int) (bottomHeight * 0.3);
            requestLayout();
            invalidate();
        }

    }

    public void setBlurRadius(float blurRadius) {
        // Replaces the processor on every call without redrawing; the strips already built keep
        // their old blur.
        blurBitmapProcessor = new BlurBitmapProcessor(getContext(), (int) blurRadius);
    }

    private Bitmap setTopBitmap() {
        Bitmap bitmap = null;
        if (mainBitmap != null) {
            // A single full-width row, stretched later to fill the top band.
            bitmap = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(), 1);
            if (blurBitmapProcessor != null) {
                bitmap = blurBitmapProcessor.process("", new BitmapSupplier(), bitmap);
            }
        }
        return bitmap;
    }

    private int getDomainColor(Bitmap bitmap) {
        // Stays 0 for a null bitmap, which setBottomBitmap treats as no colour found.
        int mainColor = 0;
        if (bitmap != null) {
            Map<Integer, Integer> map = new HashMap<>();
            // Counts each exact ARGB value; the most frequent one wins.
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    int color = bitmap.getPixel(x, y);
                    Integer count = map.get(color);
                    if (count == null) {
                        count = 0;
                    }

                    map.put(color, count + 1);
                }
            }

            mainColor = getMostCommonColour(map);
        }

        return mainColor;
    }

    private Bitmap setBottomBitmap() {
        Bitmap bitmap = null;
        if (mainBitmap != null) {
            bitmap = Bitmap.createBitmap(mainBitmap, 0, mainBitmap.getHeight() - 1, mainBitmap.getWidth(), 1);

            if (blurBitmapProcessor != null) {
                bitmap = blurBitmapProcessor.process("", new BitmapSupplier(), bitmap);
            }

            int mainColor = getDomainColor(bitmap);
            // A dominant colour of 0 leaves the previous theme colour and HSV in place and fires
            // no event.
            if (mainColor != 0) {
                mThemeColor = mainColor;
                int[] rgbArr = getRGBArr(mainColor);
                mThemeColorHSV = RGB2HSV(rgbArr[0], rgbArr[1], rgbArr[2]);
                if (mWeakReference != null && mThemeColorHSV != null) {
                    WXComponent component = mWeakReference.get();
                    Map<String, Object> params = new HashMap<>();
                    params.put("h", mThemeColorHSV[0]);
                    params.put("s", mThemeColorHSV[1]);
                    params.put("v", mThemeColorHSV[2]);
                    component.fireEvent("color", params);
                }
            }
        }

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        if (mainBitmap != null) {
            Rect topRect = new Rect(0, 0, layoutParams.width, this.topHeight);

            // Heights come from layout params, not measured size, so the image fills what the two
            // bands leave.
            int mainPartHeight = layoutParams.height - this.topHeight - this.bottomHeight;

            Rect mainPartRect = new Rect(0, this.topHeight, layoutParams.width, this.topHeight + mainPartHeight);

            // The bottom strip is stretched only across the gradient part; the rest of the bottom
            // band is solid theme colour.
            Rect bottomGradientBitmapRect = new Rect(0, this.topHeight + mainPartHeight, layoutParams.width, this.topHeight + mainPartHeight + bottomGradientHeight);

            Rect bottomRect = new Rect(0, this.topHeight + mainPartHeight + bottomGradientHeight, layoutParams.width, layoutParams.height);

            canvas.drawBitmap(topBitmap, new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight()), topRect, null);
            canvas.drawBitmap(mainBitmap, new Rect(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight()), mainPartRect, null);
            canvas.drawBitmap(bottomBitmap, new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight()), bottomGradientBitmapRect, null);

            Paint paint = new Paint();
            // The top band fades from the theme colour at the top edge to transparent where the
            // image starts.
            paint.setShader(new LinearGradient(0, 0, 0, this.topHeight, mThemeColor, 0x00000000, Shader.TileMode.CLAMP));
            canvas.drawRect(topRect, paint);

            //提取底边数据生成渐变图片
            paint.setShader(new LinearGradient(0, this.topHeight + mainPartHeight, 0, this.topHeight + mainPartHeight + bottomGradientHeight, 0x00000000, mThemeColor, Shader.TileMode.CLAMP));
            canvas.drawRect(bottomGradientBitmapRect, paint);

            paint = new Paint();
            paint.setColor(mThemeColor);
            canvas.drawRect(bottomRect, paint);

            // Black overlay on all three bands, 76/255 (about 30%), lightened to 51/255 (20%) when
            // the theme colour's value on the 0–255 scale is above 10.
            int alpha = 76;
            if (mThemeColorHSV != null && mThemeColorHSV[2] > 10) {
                alpha = 51;
            }

            paint = new Paint();
            paint.setColor(0xFF000000);
            paint.setAlpha(alpha);
            canvas.drawRect(topRect, paint);
            canvas.drawRect(bottomGradientBitmapRect, paint);
            canvas.drawRect(bottomRect, paint);

        }
    }

    @Override
    public int getNaturalWidth() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Reports the layout-param size, or 0 before any params are set.
        return layoutParams != null ? layoutParams.width : 0;
    }

    @Override
    public int getNaturalHeight() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        return layoutParams != null ? layoutParams.height : 0;
    }

    @Override
    public WXBlueImage getComponent() {
        // Null when no component is linked or it has been collected.
        return mWeakReference != null ? mWeakReference.get() : null;
    }

    @Override
    public void holdComponent(WXBlueImage component) {
        mWeakReference = new WeakReference<>(component);
    }
}
