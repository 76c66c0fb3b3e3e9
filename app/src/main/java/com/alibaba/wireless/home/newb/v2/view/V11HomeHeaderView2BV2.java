/*
 * A RelativeLayout header that inflates its own content and can grow or shrink its layout height
 * when hot words are shown or hidden, keeping three height records in step: the layout params
 * height, mDefaultMaxHeight and the static height. The static height is first filled from the
 * measured height after the first layout pass. While no promo theme is active, the background
 * follows hot-word visibility: a white-to-gray drawable when shown, and plain white when hidden,
 * but only if that drawable was the current background. appendStatusBarHeight sets
 * mDefaultMaxHeight, and later hot-word changes shift it by the same delta.
 */
package com.alibaba.wireless.home.newb.v2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.utils.DisplayHelperUtils;
import com.alibaba.wireless.util.DensityUtil2;

import logging.AppLogger;

public class V11HomeHeaderView2BV2 extends RelativeLayout {
    public static final String TAG = "V11HomeHeaderView2BV2";

    private static final float SEARCH_BAR_AREA_HEIGHT_DP = 46f;

    /**
     * Shared by all instances. The post in init writes the measured height into it.
     * applyHotWordsExtraHeight shifts it only once it is positive, so it stays 0 until the first
     * measurement.
     */
    public static int height;
    /**
     * 默认最大高度
     */
    public int mDefaultMaxHeight =0;
    /**
     * 是否展示热词
     */
    private boolean hotWordsVisible = false;
    /**
     * 是否为活动/主题页广告色彩状态
     * 为true:代表当前header采用的是活动广告颜色
     * 为false:代表当前header采用的是默认的颜色策略(根据热词是否展示决定)
     */
    private boolean hasPromoTheme = false;
    /**
     * 默认的页面色彩，仅用于热词展示时的背景色(上部纯白，底部94dp由白色渐变至#F2F2F2)
     * 若热词展示，则展示当前色彩状态
     * 若广告、主题色彩需求，则忽略此色彩背景
     */
    private final Drawable defaultHotWordsBackground = new Drawable() {
        // Reused for every draw, so setAlpha and setColorFilter affect both the white band and the
        // gradient.
        private final Paint paint = new Paint();

        @Override
        public void draw(Canvas canvas) {
            final Rect bounds = getBounds();
            if (bounds.isEmpty()) {
                return;
            }
            final int blankHeight = DensityUtil2.dp2px(94f);
            // Example: with bounds 300px tall and 94dp = 282px at density 3, the gradient starts
            // 18px below the top. With bounds shorter than 282px, max clamps the start to the top,
            // so the white rect is empty and the whole area is gradient.
            final int gradientStartY = Math.max(bounds.top, bounds.bottom - blankHeight);
            // Clears the previous draw's gradient so the white band is filled with the solid
            // color.
            paint.setShader(null);
            paint.setColor(Color.WHITE);
            canvas.drawRect(bounds.left, bounds.top, bounds.right, gradientStartY, paint);
            paint.setShader(new LinearGradient(0f, gradientStartY, 0f, bounds.bottom,
                Color.WHITE, Color.parseColor("#F2F2F2"),
                Shader.TileMode.CLAMP));
            canvas.drawRect(bounds.left, gradientStartY, bounds.right, bounds.bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    };
    /**
     * 当前热词高度加高的像素值(若为0，代表当前无额外高度)
     */
    private int appliedHotWordsExtraPx = 0;

    public V11HomeHeaderView2BV2(Context context) {
        super(context);
        init();
    }

    public V11HomeHeaderView2BV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V11HomeHeaderView2BV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_v11_home_header_2b_v2, this);
        // Deferred until after layout, because the measured height is still 0 while the
        // constructor runs.
        post(new Runnable() {
            @Override
            public void run() {
                height = getMeasuredHeight();
                AppLogger.log(TAG, "height:" + height);
            }
        });
    }

    public void setHasPromoTheme(boolean hasPromoTheme) {
        this.hasPromoTheme = hasPromoTheme;
        refreshDefaultBackgroundIfNeeded();
    }

    private void refreshDefaultBackgroundIfNeeded() {
        // While a promo theme is active, the background is left unchanged; calling
        // setHasPromoTheme(false) reapplies the default rule.
        if (this.hasPromoTheme) {
            return;
        }
        if (this.hotWordsVisible) {
            setBackground(defaultHotWordsBackground);
        } else if (getBackground() == defaultHotWordsBackground) {
            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 在当前布局高度上增加状态栏高度
     */
    public void appendStatusBarHeight() {
        // 1.获取布局参数，获取当前配置高度
        ViewGroup.LayoutParams params = getLayoutParams();
        // Returns before the view has layout params, leaving mDefaultMaxHeight at 0.
        if (null == params) {
            return;
        }
        // Each call adds the status bar height again on top of the current value.
        final int currentHeight = params.height;
        // 2.当前配置高度增加状态栏高度
        params.height = currentHeight +
                DisplayHelperUtils.getStatusBarHeight();
        // 记录默认最大高度
        mDefaultMaxHeight = params.height;
        // 3.更新布局高度
        setLayoutParams(params);
    }

    /**
     * 展示热词状态
     * @param visible true-展示，false-隐藏
     */
    public void setHotWordsVisible(boolean visible) {
        // Runs before the visibility check, so a repeated call still pushes the 50dp target. The
        // method itself returns early when the value is unchanged.
        applyHotWordsExtraHeight(visible ? DensityUtil2.dp2px(50f) : 0);
        if (hotWordsVisible == visible) {
            return;
        }
        hotWordsVisible = visible;
        refreshDefaultBackgroundIfNeeded();
        Log.e(TAG, "[hotWordsScroll] setHotWordsVisible: " + visible + ", appliedExtra" + "=" + appliedHotWordsExtraPx);
    }

    /**
     * 相对于原始布局的高度，设置热词额外高度
     * @param extraPx 相对原始布局的额外高度
     */
    public void applyHotWordsExtraHeight(int extraPx) {
        // a.额外高度与当前已使用的高度相同，不再处理
        int appendDeltaHeightPix = extraPx - this.appliedHotWordsExtraPx;
        // Example: 0 to 150px gives a delta of +150, 150 to 0 gives -150, and repeating 150 gives
        // 0 and returns.
        if (appendDeltaHeightPix == 0) {
            return;
        }
        final ViewGroup.LayoutParams params = getLayoutParams();
        // Returns before recording extraPx, so a later call made once params exist still applies
        // the full delta.
        if (params == null) {
            return;
        }
        // b.设置高度变化
        this.appliedHotWordsExtraPx = extraPx;
        // Negative values are the MATCH_PARENT/WRAP_CONTENT constants. They are left as they are,
        // but extraPx is still recorded.
        if (params.height >= 0) {
            // 非wrap_content/match_parent时才调整高度
            params.height +=  appendDeltaHeightPix;
        }
        // c.更新布局高度
        setLayoutParams(params);
        // d.缓存高度变化
        if (mDefaultMaxHeight > 0) {
            // Only shifted once appendStatusBarHeight has set it, because 0 means falling back to
            // the view height.
            mDefaultMaxHeight += appendDeltaHeightPix;
        }
        if (V11HomeHeaderView2BV2.height > 0) {
            V11HomeHeaderView2BV2.height += appendDeltaHeightPix;
        }
    }

    /**
     * 获取当前热词已使用的额外高度
     * @return 热词已使用的额外高度
     */
    public int getAppliedHotWordsExtraHeight() {
        return appliedHotWordsExtraPx;
    }

    /**
     * 若无，使用控件高度
     * @return 最大可用高度
     */
    public int getDefaultMaxHeight() {
        if (mDefaultMaxHeight == 0) {
            AppLogger.log(TAG, "getDefaultMaxHeight is 0, use view height");
            // Before layout, getHeight is also 0.
            return getHeight();
        }
        return mDefaultMaxHeight;
    }

    /**
     * Returns the same field as getAppliedHotWordsExtraHeight.
     */
    public int getHotWordsHeightExtra() {
        return appliedHotWordsExtraPx;
    }
}
