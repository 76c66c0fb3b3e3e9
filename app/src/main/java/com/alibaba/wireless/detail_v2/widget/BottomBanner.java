/*
 * Builds a horizontal bottom bar from an inflated layout, routes taps on its three fixed entries
 * to a bound BannerVM, and places the VM's extra column views into an inner container. bindVM must
 * come before updateExtraColumns, because both that method and updateBinding use vm without a null
 * check. The VM gets the banner back on every callback, including detach, so it can drive setFav
 * and setWangwang. A separate popup bubble opens above the bar. Tapping the bubble forwards to
 * clickWangWang, and dismissing it drops both the window and its content, so the next show
 * rebuilds them.
 */
package com.alibaba.wireless.detail_v2.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商详主页底部banner,包括旺铺、旺旺、收藏和extraColumn。
 */
public class BottomBanner extends LinearLayout {

    private final View vFav;
    private final View vWangWang;
    private final View vWangShop;
    private final ImageView ivFav;
    private final TextView tvFav;
    private final ImageView ivWangwang;
    private final LinearLayout llContainer;
    /**
     * Records only the extra views this class added, so the next refresh removes those and leaves
     * the layout's own children in llContainer.
     */
    private final List<View> viewCaches;
    /**
     * Null until bindVM; the click handlers check for null, but the binding path does not.
     */
    private BannerVM vm;
    /**
     * The popup content and window are created lazily in showPopupBanner and both reset to null on
     * dismiss.
     */
    private View mPopContentView;
    private PopupWindow mPopupWindow;

    /**
     * 底部基础的banner，也允许设置extraColumn
     * @param context Context
     */
    public BottomBanner(Context context) {
        this(context, null);
    }

    /**
     * 底部基础的banner，也允许设置extraColumn
     * @param context Context
     * @param attrs AttributeSet
     */
    public BottomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 底部基础的banner，也允许设置extraColumn
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public BottomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Inflating with this as root attaches the layout's children to this view, which is what
        // lets the findViewById calls below resolve.
        inflate(context, R.layout.qx_detail_main_bottom_banner, this);
        setBackgroundResource(R.color.white);
        vFav = findViewById(R.id.rl_fav);
        vWangWang = findViewById(R.id.rl_wangwang);
        vWangShop = findViewById(R.id.rl_wang_shop);
        ivFav = (ImageView) findViewById(R.id.iv_fav);
        tvFav = (TextView) findViewById(R.id.tv_fav);
        ivWangwang = (ImageView) findViewById(R.id.iv_wangwang);
        llContainer = (LinearLayout) this.findViewById(R.id.banner_container);
        viewCaches = new ArrayList<View>();
        // Runs after all view fields are assigned, because the listeners attach to them.
        initView();
    }

    /**
     * 底部的container容器，可以自行addView
     * @return ViewGroup
     */
    public ViewGroup getContainer() {
        return llContainer;
    }

    private void initView() {
        // Taps before bindVM are ignored.
        vFav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vm != null) {
                    vm.clickFav(BottomBanner.this);
                }
            }
        });
        vWangWang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vm != null) {
                    vm.clickWangWang(BottomBanner.this);
                }
            }
        });
        vWangShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vm != null) {
                    vm.clickWangShop(BottomBanner.this);
                }
            }
        });
        // Press feedback only: returning false lets the click listeners still fire. Every action
        // other than ACTION_DOWN, including MOVE and CANCEL, restores full alpha.
        OnTouchListener alphaListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    default:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        };
        vFav.setOnTouchListener(alphaListener);
        vWangShop.setOnTouchListener(alphaListener);
        vWangWang.setOnTouchListener(alphaListener);
    }

    /**
     * Selected and enabled both follow isFav, so a non-favourite icon is also disabled.
     */
    protected void setFav(String text, boolean isFav) {
        tvFav.setText(text);
        ivFav.setSelected(isFav);
        ivFav.setEnabled(isFav);
    }

    public boolean isFavSelected(){
        return ivFav != null && ivFav.isSelected();
    }

    protected void setWangwang(boolean enabled) {
        ivWangwang.setSelected(enabled);
        ivWangwang.setEnabled(enabled);
    }

    /**
     * Replaces any earlier VM, then immediately rebuilds the extras and asks the VM for a status
     * refresh.
     */
    public void bindVM(@NonNull  BannerVM vm) {
        this.vm = vm;
        updateBinding();
    }

    public BannerVM getBannerVM(){
        return this.vm;
    }

    /**
     * Extras are laid out first and the VM status update runs last.
     */
    private void updateBinding() {
        updateExtraColumns();
        vm.updateStatus(this);
    }

    /**
     * 弹出询单气泡
     */
    public void showPopupBanner() {
        // Content is built once and reused until dismissPopupBanner clears it.
        if(mPopContentView == null) {
            // 弹窗内容
            View view = LayoutInflater.from(getContext()).inflate(R.layout.cbu_detail_xundan,null);
            View content = view.findViewById(R.id.content);
            View close = view.findViewById(R.id.close);

            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(vm != null) {
                        vm.clickWangWang(BottomBanner.this);
                    }
                    dismissPopupBanner();
                }
            });

            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupBanner();
                }
            });

            mPopContentView = view;
        }

        // 构造popup
        int popWidth = DisplayUtil.dipToPixel(75);
        int popHeight = (int) (popWidth * 0.9716981f);

        // The window is reused while it exists and is recreated only after a dismiss.
        if(mPopupWindow == null) {
            // Created non-focusable.
            mPopupWindow = new PopupWindow(mPopContentView, popWidth, popHeight, false);
            mPopupWindow.setAnimationStyle(1);

            mPopupWindow.setClippingEnabled(false);
            // Outside-touchable, together with the background drawable, lets touches outside the
            // window reach the interceptor below.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The coordinates are relative to the popup window, which is why bounds are
                    // checked against 0 and its width and height.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    boolean disappear = false;
                    // A press outside the popup's bounds, or an ACTION_OUTSIDE event, dismisses the
                    // popup and is consumed; other touches go on to the content.
                    if (event.getAction() == MotionEvent.ACTION_DOWN &&
                            (x < 0 || x >= mPopupWindow.getWidth() || y < 0 || y >= mPopupWindow.getHeight())) {
                        disappear = true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        disappear = true;
                    }

                    if (disappear) {
                        dismissPopupBanner();
                    }
                    return disappear;
                }
            });
        }

        // 定位popup
        int[] loc = new int[2];
        // Screen position of the banner. Subtracting popHeight puts the popup's bottom edge on the
        // banner's top edge, e.g. top 1800 and height 145 give y = 1655. x is a fixed 90 dip and
        // ignores loc[0].
        this.getLocationOnScreen(loc);
        int x = DisplayUtil.dipToPixel(90);
        int y = loc[1]-popHeight;
        Log.e("Popup", "loc["+loc[0]+","+loc[1]+"], x:"+x+", y:"+y);

        // 显示在底部banner上方，向右偏移90dip
        mPopupWindow.showAtLocation(vWangWang, Gravity.TOP|Gravity.START, x,y);
    }

    /**
     * Rebuilds the extra columns from vm.extraColumn(). A null array leaves none and null views
     * are skipped. Each view's layout params are overwritten, and a view must not already have
     * another parent, or addView throws.
     */
    public void updateExtraColumns() {
        int height = DisplayUtil.dipToPixel(44);
        // Only views this method added earlier are removed.
        for(View oldView : viewCaches) {
            llContainer.removeView(oldView);
        }
        viewCaches.clear();
        if (vm.extraColumn() != null) {
            for (ExtraColumn extra : vm.extraColumn()) {
                if (extra.view != null) {
                    // MATCH_PARENT width with weight 1, a 44 dip height, an 8 dip right margin,
                    // centred vertically.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                            height, 1);
                    params.rightMargin = DisplayUtil.dipToPixel(8);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    extra.view.setLayoutParams(params);
                    llContainer.addView(extra.view);
                    viewCaches.add(extra.view);
                }
            }
        }
    }

    /**
     * Tells the VM the banner left the window; does nothing before bindVM.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (vm != null) {
            vm.onDetach(this);
        }
    }

    /**
     * 消失询单气泡
     */
    public void dismissPopupBanner() {
        // Calling this when nothing is showing only clears the fields, so the next show builds
        // fresh listeners and a fresh window.
        if(mPopupWindow != null) {
            if(mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
        mPopContentView = null;
    }

    /**
     * Contract the banner depends on for taps, status refresh, detach and extra columns; each
     * callback receives the banner itself.
     */
    public static abstract class BannerVM {
        public abstract void clickFav(BottomBanner bottomBanner);

        public abstract void clickWangWang(BottomBanner bottomBanner);

        public abstract void clickWangShop(BottomBanner bottomBanner);

        public abstract void updateStatus(BottomBanner bottomBanner);

        public abstract void onDetach(BottomBanner bottomBanner);

        /**
         * May return null for no extra columns.
         */
        public abstract ExtraColumn[] extraColumn();
    }

    /**
     * Wrapper for one extra column view; an entry with a null view is skipped.
     */
    public static class ExtraColumn {
        public View view;
    }
}
