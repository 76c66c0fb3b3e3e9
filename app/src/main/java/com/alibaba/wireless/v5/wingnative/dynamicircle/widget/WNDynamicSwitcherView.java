/*
 * A two-tab header, with "动态" on the left and "热门" on the right, that starts on the right tab. A
 * short bar under the active label slides to show the selection. Taps are read on ACTION_UP by
 * their x position and routed to switchToDynamic or switchToHot. Both methods recolour the labels,
 * animate the bar, record activeTextView and notify the registered listener with the tab, the
 * refresh flag and that tab's page constant.
 */
package com.alibaba.wireless.v5.wingnative.dynamicircle.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pnf.dex2jar2;

public class WNDynamicSwitcherView extends RelativeLayout {
    /**
     * 动态界面
     */
    public static final String PAGE_DYNAMIC_CIRCLE = "http://pages.example/page/dynamicpage.html";
    /**
     * 热门商家界面
     */
    public static final String PAGE_SHOP_LIST = "http://pages.example/page/shopList.html";
    /**
     * 活动点的颜色
     */
    private final int activeColor = 0xffff7300;
    /**
     * 非活动点颜色
     */
    private final int inactiveColor = 0xff333333;
    /**
     * 活动点文本控件
     */
    private TextView activeTextView;
    /**
     * 动态 文本控件
     */
    private TextView tvDynamic;
    /**
     * 热门商家 文本控件
     */
    private TextView tvHot;
    /**
     * 点击监听
     */
    private IonTabChangeListener mIonTabChangeListener;

    /**
     * isDynamic is true for the left tab. isRefresh echoes the argument given to the switch
     * method, which is false when the switch comes from a touch.
     */
    public interface IonTabChangeListener {
        /**
         *tab切换监听
         * @param isDynamic 是否动态
         * @param isRefresh 是否需要刷新
         * @param url       点击入口对应的链接
         */
        void onTabChange(boolean isDynamic, boolean isRefresh, String url);
    }

    /**
     * 设置动态和热门商家的点击监听
     *
     * @param ionTabChangeListener
     */
    public void setOnTabChangeListener(IonTabChangeListener ionTabChangeListener) {
        this.mIonTabChangeListener = ionTabChangeListener;
    }

    /**
     * 当前选中项的指示条
     */
    private View activeIndicator;
    private ObjectAnimator ani;

    public WNDynamicSwitcherView(Context context) {
        super(context);
        initAllViews(context);
    }

    public WNDynamicSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAllViews(context);
    }

    public WNDynamicSwitcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAllViews(context);
    }

    private float mDensity;

    /**
     * mDensity is assigned here before its first use; dispatchTouchEvent and both switch methods
     * also depend on it being set.
     */
    private void initAllViews(Context context) {
        //最底层背景属性设置
        setBackgroundColor(0x0fffffff);
        //初始化动态、热门文字和指示条View
        tvDynamic = new TextView(context);
        tvDynamic.setTextColor(inactiveColor);
        tvDynamic.setGravity(Gravity.CENTER);// 设置动态文字居中
        mDensity = context.getResources().getDisplayMetrics().density;//获取屏幕密度
        tvDynamic.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18.0f * mDensity);
        // Both labels are 36dp wide, centred, then shifted ±50dp. The bar is shifted the same way,
        // so its translationX alone marks the active tab.
        tvDynamic.setTranslationX(-50.0f * mDensity);
        tvDynamic.setText("动态");
        LayoutParams layoutParams =
                new LayoutParams((int) (36.0f * mDensity), LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(tvDynamic, layoutParams);

        tvHot = new TextView(context);
        tvHot.setTextColor(activeColor);
        tvHot.setGravity(Gravity.CENTER);    // 设置热门文字居中
        tvHot.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18.0f * mDensity);
        tvHot.setTranslationX(50.0f * mDensity);   // 往右移动50dp
        tvHot.setText("热门");
        LayoutParams layoutParams1 =
                new LayoutParams((int) (36.0f * mDensity), LayoutParams.MATCH_PARENT);
        layoutParams1.addRule(CENTER_IN_PARENT);
        addView(tvHot, layoutParams1);

        activeIndicator = new View(context);
        activeIndicator.setBackgroundColor(activeColor);
        activeIndicator.setTranslationX(50.0f * mDensity);     // 指示条默认移到右边热门的位置
        // The 1 px bottom line is added after the bar and drawn over it. Raising the bar one pixel
        // keeps the line from covering it.
        activeIndicator.setTranslationY(-1);
        LayoutParams layoutParams2 = new LayoutParams((int) (46.0f * mDensity), (int) (1.5 * mDensity));
        layoutParams2.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(CENTER_HORIZONTAL);
        addView(activeIndicator, layoutParams2);

        // This default must match the initial colours and the bar's +50dp offset set above.
        activeTextView = tvHot;    // 默认选中热门

        View bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xffe5e5e5);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        layoutParams3.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, layoutParams3);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float x = ev.getX();
            // Ranges are measured in dp from the view's left edge and exclude their ends. With
            // density 2, x=300 px is 150dp and picks the left tab, while exactly 180dp hits
            // neither range.
            if (x > 80.0f * mDensity && x < 180.f * mDensity) {
                //点击动态
                if (activeTextView != tvDynamic) {
                    switchToDynamic(false);
                }
            } else if (x > 180.0f * mDensity && x < 280.f * mDensity) {
                //点击热门
                if (activeTextView != tvHot) {
                    switchToHot(false);
                }
            }
        }
        // Every event is consumed here and never dispatched to the child views.
        return true;
    }

    /**
     * 切换到热门界面
     *
     * @param isFocus 是否刷新
     */
    public void switchToHot(boolean isFocus) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        tvHot.setTextColor(activeColor);
        tvDynamic.setTextColor(inactiveColor);
        // The bar's current position, even mid-animation, becomes the start value, so a quick
        // second switch continues from where the bar is.
        if (ani != null && ani.isRunning()) {
            ani.cancel();
        }
        // With density 2, the bar moves to +100 px over 300 ms.
        ani = ObjectAnimator.ofFloat(activeIndicator, "translationX", activeIndicator.getTranslationX(), 50.0f * mDensity);
        ani.setDuration(300);
        ani.start();

        activeTextView = tvHot;

        if (mIonTabChangeListener != null) {
            mIonTabChangeListener.onTabChange(false, isFocus, PAGE_SHOP_LIST);
        }
    }

    /**
     * 切换到动态界面
     *
     * @param isFocus 是否刷新
     */
    public void switchToDynamic(boolean isFocus) {
        // Unlike a touch, a direct call switches and notifies even if this tab is already active,
        // which lets callers request a refresh.
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        tvDynamic.setTextColor(activeColor);
        tvHot.setTextColor(inactiveColor);
        if (ani != null && ani.isRunning()) {
            ani.cancel();
        }
        // With density 2, the bar slides to -100 px, under the left label.
        ani = ObjectAnimator.ofFloat(activeIndicator, "translationX", activeIndicator.getTranslationX(), -50.0f * mDensity);
        ani.setDuration(300);
        ani.start();
        activeTextView = tvDynamic;
        if (mIonTabChangeListener != null) {
            mIonTabChangeListener.onTabChange(true, isFocus, PAGE_DYNAMIC_CIRCLE);
        }
    }
}
