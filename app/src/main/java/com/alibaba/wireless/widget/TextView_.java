/*
 * A TextView that paints a badge in its top corner and can load compound drawables from URLs or
 * local resources. setNum, setTabNum or setDrawPoint turn the badge on. onDraw then chooses a dot,
 * "new" or count bitmap from NewStatus and writes the count over it in white. The URL setters
 * store the URL, side and size as view tags before downloading, and onImageLoaded applies the
 * bitmap only if the URL tag still matches. Each draw first calls resetDrawable, which removes the
 * compound drawables if any of their bitmaps has been recycled.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ImageUtil;

import java.lang.ref.SoftReference;

public class TextView_ extends TextView {
    public TextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * These are pixel offsets of the badge from the right edge and the top of the view. The
     * setters below replace them with raw values that are not converted from dp.
     */
    private int nRight = DisplayUtil.dipToPixel(5);
    private int nTop = DisplayUtil.dipToPixel(5);
    private boolean isDisplay = false;
    /**
     * This is the count shown in the badge; -1 until setNum is called.
     */
    private int mTip = -1;

    /**
     * Counts above this use the "new" bitmap, with no digits drawn.
     */
    private int MAX_NUM = 99;
    private NewStatus newStatus;
    private boolean hasNum = true;
    private Context mContext;
    private ImageService imageService = ServiceManager.get(ImageService.class);
    /**
     * Set by setTabNum; it moves the badge to just right of the horizontal center instead of the
     * right edge.
     */
    private boolean mShowNum = false;
    /**
     * Once true, setDisplayNew stops forcing its own padding.
     */
    private boolean mIsSetPadding = false;
    private boolean mIsOnlyDrawPoint = false;

    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;

    public boolean isHasNum() {
        return hasNum;
    }

    public void setHasNum(boolean hasNum) {
        this.hasNum = hasNum;
    }

    private void init(Context context) {
        // The text size of 16 is in raw pixels, the unit Paint uses.
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setFakeBoldText(true);
        mPaint.setTextSize(16);
        newStatus = new NewStatus(context);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This runs before the text draws, so a recycled icon bitmap is removed before Canvas can
        // touch it.
        resetDrawable();
        super.onDraw(canvas);
        if (isDisplay) {
            canvas.save();
            Bitmap bmpNew;
            if (mIsOnlyDrawPoint) {
                bmpNew = newStatus.getPointBmp();
            } else {
                // Dot mode takes priority; otherwise 100 or more gives the "new" bitmap and up to
                // 99 gives the count background.
                if (mTip > MAX_NUM) {
                    bmpNew = newStatus.getNewBmp();
                } else {
                    bmpNew = newStatus.getNumBmp();
                }
            }

            if (bmpNew == null) {
                return;
            }
            int bmpWidth = bmpNew.getWidth();
            int bmpHeight = bmpNew.getHeight();

            int w = getTipWidth(bmpWidth);
            int h = nTop;
            // If the badge would start at or left of x=0, as on a view narrower than the offsets,
            // nothing is drawn.
            if (w > 0 && h >= 0) {
                canvas.drawBitmap(bmpNew, w, h, null);
                if (mTip <= MAX_NUM && !mIsOnlyDrawPoint) {
                    if (!hasNum) {
                        // With hasNum false the count background appears without digits.
                        canvas.drawText("", w + bmpWidth / 2 - 4, h + bmpHeight / 2 + 4, mPaint);
                    } else {
                        // Two-digit counts shift 5 px further left so they stay roughly centered.
                        // For a 30x30 bitmap at (70, 5), a single digit draws at x = 70+15-4 = 81
                        // and two digits at 76, both with baseline y = 5+15+4 = 24.
                        if (mTip < 10) {
                            canvas.drawText(mTip + "", w + bmpWidth / 2 - 4, h + bmpHeight / 2 + 4, mPaint);
                        } else {
                            canvas.drawText(mTip + "", w + bmpWidth / 2 - 9, h + bmpHeight / 2 + 4, mPaint);
                        }
                    }
                }
            }
            canvas.restore();
        }

    }

    /**
     * Returns the badge's x. With measured width 100, nRight 10 and a 30-px bitmap it is 100-10-30
     * = 60; in tab mode it is 100/2+15 = 65 whatever the bitmap width.
     */
    private int getTipWidth(int bmpWidth) {
        if (mShowNum) {
            return getMeasuredWidth() / 2 + 15;
        }
        return getMeasuredWidth() - nRight - bmpWidth;
    }


    public void setNRight(int rValue) {
        nRight = rValue;
    }

    public void setNTop(int tValue) {
        nTop = tValue;
    }

    public void setNRT(int rValue, int tValue) {
        nRight = rValue;
        nTop = tValue;
    }

    /**
     * Setting a count always turns the badge on.
     */
    public void setNum(int num) {
        mTip = num;
        setDisplayNew(true);
    }

    /**
     * 是否只绘制点，而非之前的数字绘制
     */
    public void setDrawPoint(boolean isOnlyDrawPoint) {
        this.mIsOnlyDrawPoint = isOnlyDrawPoint;
        setDisplayNew(true);
    }

    private Paint mPaint;

    /**
     * Turning the badge on sets padding to (0,16,16,0) unless custom padding was set; turning it
     * off leaves padding as it is. postInvalidate queues the redraw, which allows calls from
     * threads other than the UI thread.
     */
    public void setDisplayNew(boolean b) {
        isDisplay = b;
        if (isDisplay && !mIsSetPadding) {
            TextView_.this.setPadding(0, 16, 16, 0);
        }
        postInvalidate();
    }

    /**
     * 需要自定义设置padding时，须调用此方法 不可直接调用TextView#setPadding
     */
    public void setCustomPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
        mIsSetPadding = true;
    }

    /**
     * 在local位置加上远程图标(1:左边  2:右边 3:顶部 4:底部)
     */
    public void setCompoundDrawablesWithIntrinsicBounds(String imageUrl, int local, int width, int height) {

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // The tags are written before downloading so that onImageLoaded can read the side and size
        // and reject a result for a URL that has since been replaced.
        setTag(R.id.imageview_tag, imageUrl);
        setTag(R.id.imageview_tag2, local);
        setTag(R.id.imageview_width, width);
        setTag(R.id.imageview_height, height);
        // The downloaded data is used directly, so this method returns only after the data
        // arrives. Missing or undecodable data leaves the current drawables untouched.
        byte[] data = imageService.syncDownloadImageData(imageUrl);
        if (data == null || data.length == 0) {
            return;
        }
        Bitmap downLoadBitmap = ImageUtil.Bytes2Bimap(data);
        if (downLoadBitmap == null) {
            return;
        }
        onImageLoaded(imageUrl, downLoadBitmap);
    }

    /**
     * 在local位置加上远程图标(1:左边  2:右边 3:顶部 4:底部)，无图时使用默认图标
     */
    public void setCompoundDrawablesWithIntrinsicBounds(String imageUrl, int defaultImage, int local, int width, int height, boolean scaleEnable) {
        Bitmap downLoadBitmap = null;
        // An empty URL falls through to the default resource. A URL whose download returns no data
        // returns before the default is applied, while data that fails to decode does get the
        // default.
        if (!TextUtils.isEmpty(imageUrl)) {
            setTag(R.id.imageview_tag, imageUrl);
            setTag(R.id.imageview_tag2, local);
            setTag(R.id.imageview_width, width);
            setTag(R.id.imageview_height, height);
            byte[] data = imageService.syncDownloadImageData(imageUrl);
            if (data == null || data.length == 0) {
                return;
            }
            downLoadBitmap = ImageUtil.Bytes2Bimap(data);
        }
        if (downLoadBitmap == null) {
            SoftReference<Drawable> softReference = ImageUtil.getDrawable(mContext, defaultImage);
            setCompoundDrawablesWithIntrinsicBounds(local, softReference.get());
            return;
        }
        onImageLoaded(imageUrl, downLoadBitmap);
    }

    /**
     * 在local位置加上远程图标(1:左边  2:右边 3:顶部 4:底部)，无图时使用默认图标
     */
    public void setCompoundDrawablesWithIntrinsicBounds(String imageUrl, int defaultImage, int local, int width, int height) {
        // Delegates with scaleEnable set to true.
        setCompoundDrawablesWithIntrinsicBounds(imageUrl, defaultImage, local, width, height, true);
    }


    /**
     * 在state位置加上本地图标
     *
     * @param state      图片添加到的位置
     * @param imageResId 图片资源Id
     */
    public void setCompoundDrawablesWithIntrinsicBoundsDefault(int state, int width, int height, int imageResId) {
        Bitmap bitmap = getDefaultBitmap(imageResId, width, height);
        setCompoundDrawablesWithIntrinsicBounds(state, new BitmapDrawable(bitmap));
    }

    /**
     * Scales the resource bitmap only when both dimensions are positive; otherwise it is returned
     * at its own size.
     */
    private Bitmap getDefaultBitmap(int defaultImage, int width, int height) {
        SoftReference<Bitmap> bmp = ImageUtil.getLocalBitmap(mContext, defaultImage);
        Bitmap defaultBitmap = bmp.get();
        if (defaultBitmap == null) {
            return null;
        }
        if (width > 0 && height > 0) {
            return ImageUtil.scaleToSizeOrign(defaultBitmap, width, height);
        }
        return defaultBitmap;
    }

    public void onImageLoaded(String imageUrl, Bitmap bitmap) {
        // A stale or null result is ignored. This happens when the view's URL tag now holds a
        // different URL, so the last requested URL wins.
        if (bitmap == null || imageUrl == null || !imageUrl.equals(getTag(R.id.imageview_tag).toString())) {
            return;
        }
        // The tags may hold Integer objects or strings; converting each through String.valueOf
        // parses either.
        int local = Integer.valueOf(String.valueOf(getTag(R.id.imageview_tag2)));
        int width = Integer.valueOf(String.valueOf(getTag(R.id.imageview_width)));
        int height = Integer.valueOf(String.valueOf(getTag(R.id.imageview_height)));
        if (width > 0 && height > 0) {
            bitmap = ImageUtil.scaleToSizeOrign(bitmap, width, height);
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
        SoftReference<BitmapDrawable> softReference = new SoftReference<BitmapDrawable>(bitmapDrawable);
        BitmapDrawable drawable = softReference.get();
        setCompoundDrawablesWithIntrinsicBounds(local, drawable);
    }


    /**
     * Places the drawable on one side and clears the other three. Values 1 to 4 match LEFT, RIGHT,
     * TOP and BOTTOM, and any other value changes nothing.
     */
    private void setCompoundDrawablesWithIntrinsicBounds(int local, Drawable drawable) {
        if (local == 1) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (local == 2) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (local == 3) {
            setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else if (local == 4) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        }
    }

    /**
     * Switches the badge to centered placement before showing the count.
     */
    public void setTabNum(int unreadNum) {
        mShowNum = true;
        setNum(unreadNum);
    }

    /**
     * 图标位图已被回收时，清除所有复合图标
     */
    private void resetDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null || drawables.length == 0) {
            return;
        }
        // Drawing a recycled bitmap throws, so a single recycled icon makes all four compound
        // drawables get cleared at once.
        for (Drawable drawable : drawables) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    if (bitmap.isRecycled()) {
                        setCompoundDrawables(null, null, null, null);
                        return;
                    }
                }
            }
        }
    }
}
