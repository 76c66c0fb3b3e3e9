/*
 * Builds a horizontal bottom bar from a layout with three clickable items: favourite, WangWang and
 * WangShop. Their clicks go to a bound BannerVM, which is handed the banner so it can push state
 * back through setFav and setWangwang. bindVM stores the model, rebuilds the extra column views
 * inside the container and then asks the model to refresh status. updateExtraColumns reads the
 * model directly, so it needs bindVM to have run first. The class can also show a popup bubble
 * above the bar; tapping it triggers the same WangWang callback, and dismissing it drops both the
 * window and its content.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

public class BottomBanner extends LinearLayout {
    private PopupWindow mPopupWindow;
    private View mPopContentView;
    public BottomBanner(Context context) {
        this(context, null);
    }

    public BottomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        // Inflating with this view as root puts the layout's children inside the banner, so the
        // findViewById lookups below must come after this call.
        inflate(context, R.layout.cbu_detail_main_bottom_banner, this);
        setBackgroundResource(R.color.white);

        vFav = findViewById(R.id.rl_fav);
        vWangWang = findViewById(R.id.rl_wangwang);
        vWangShop = findViewById(R.id.rl_wang_shop);
        ivFav = (ImageView) findViewById(R.id.iv_fav);
        tvFav = (TextView) findViewById(R.id.tv_fav);
        ivWangwang = (ImageView) findViewById(R.id.iv_wangwang);

        llContainer = (LinearLayout) findViewById(R.id.banner_container);
        viewCaches = new ArrayList<>();

        // Runs after every view field is assigned, because the listeners it installs read those
        // fields.
        initView();
    }

    public ViewGroup getContainer() {
        return llContainer;
    }

    private final LinearLayout llContainer;
    private final List<View> viewCaches;

    private void initView() {
        vFav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until bindVM is called there is no model, so taps on the item do nothing.
                if(vm != null) {
                    vm.clickFav(BottomBanner.this);
                }
            }
        });

        vWangWang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vm != null) {
                    vm.clickWangWang(BottomBanner.this);
                }
            }
        });

        vWangShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vm != null) {
                    vm.clickWangShop(BottomBanner.this);
                }
            }
        });

        // Dim the pressed item while touched, restore on any other action
        View.OnTouchListener listener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                    default:
                        v.setAlpha(1f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listeners above still
                // fire; the touch listener only changes appearance.
                return false;
            }
        };

        vFav.setOnTouchListener(listener);
        vWangShop.setOnTouchListener(listener);
        vWangWang.setOnTouchListener(listener);
    }

    private final View vFav;
    private final View vWangWang;
    private final View vWangShop;

    private final ImageView ivFav;
    private final TextView tvFav;
    private final ImageView ivWangwang;

    /**
     * Selected and enabled state both follow isFav, so the icon's state drawable switches on
     * either flag.
     */
    protected void setFav(String favTxt, boolean isFav) {
        tvFav.setText(favTxt);
        ivFav.setSelected(isFav);
        ivFav.setEnabled(isFav);
    }

    protected void setWangwang(boolean isEnable) {
        ivWangwang.setSelected(isEnable);
        ivWangwang.setEnabled(isEnable);
    }

    public static class ExtraColumn {
        public View view;

    }

    /**
     * The model receives the banner on every callback, so one model can drive whichever banner it
     * is bound to.
     */
    public static abstract class BannerVM {
        public abstract void updateStatus(BottomBanner bottomBanner);
        public abstract void clickFav(BottomBanner bottomBanner);
        public abstract void clickWangWang(BottomBanner bottomBanner);
        public abstract void clickWangShop(BottomBanner bottomBanner);
        public abstract void onDetach(BottomBanner bottomBanner);
        /**
         * Column entries whose view is null are skipped when the container is rebuilt, and a null
         * array adds no columns.
         */
        public abstract ExtraColumn[] extraColumn();
    }

    private BannerVM vm;

    /**
     * Each bind replaces the previous model, rebuilds the extra columns and refreshes status; the
     * old model gets no onDetach call here.
     */
    public void bindVM(BannerVM vm) {
        this.vm = vm;
        updateBinding();
    }

    public BannerVM getBannerVM() {
        return vm;
    }

    private void updateBinding() {
        updateExtraColumns();

        vm.updateStatus(this);

    }

    /**
     * Removes only views this method added earlier, as tracked in viewCaches, so children defined
     * in the layout stay in the container. Each new column view gets weight 1, so the added
     * columns share space equally.
     */
    public void updateExtraColumns() {
        for (View viewCache : viewCaches) {
            llContainer.removeView(viewCache);
        }
        viewCaches.clear();
        if(vm.extraColumn() != null) {
            for (ExtraColumn extraColumn : vm.extraColumn()) {
                if(extraColumn.view == null) {
                    continue;
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                extraColumn.view.setLayoutParams(layoutParams);
                llContainer.addView(extraColumn.view);
                viewCaches.add(extraColumn.view);
            }
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Gives the model a chance to release work tied to this banner once it leaves the window.
        if(vm != null) {
            vm.onDetach(BottomBanner.this);
        }
    }

    /**
     * 弹出询单气泡
     */
    public void showPopupBanner() {
        // The content view is built once and reused by later calls until dismissPopupBanner clears
        // it.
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
        // Height is derived from width: if 75dip maps to 150px, the height is (int)(150 ×
        // 0.9716981) = 145px.
        int popHeight = (int) (popWidth * 0.9716981f);

        // The window is created once, then reused until it is dismissed.
        if(mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mPopContentView, popWidth, popHeight, false);
            mPopupWindow.setAnimationStyle(1);

            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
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
                    // Returning true consumes the event, so an outside press closes the popup
                    // without reaching the content; false lets taps reach the content and close
                    // listeners.
                    return disappear;
                }
            });
        }

        // 定位popup
        int[] loc = new int[2];
        this.getLocationOnScreen(loc);
        int x = DisplayUtil.dipToPixel(90);
        // Placing the popup's top at the banner's top minus its height makes its bottom edge meet
        // the banner: with the banner at screen y 1700 and a height of 145px, y is 1555.
        int y = loc[1]-popHeight;
        Log.e("Popup", "loc["+loc[0]+","+loc[1]+"], x:"+x+", y:"+y);

        // 显示在底部banner上方，向右偏移90dip
        mPopupWindow.showAtLocation(vWangWang, Gravity.TOP|Gravity.START, x,y);
    }

    /**
     * Works whether or not the popup is showing. Nulling both fields makes the next
     * showPopupBanner inflate fresh content and a new window.
     */
    public void dismissPopupBanner(){
        if(mPopupWindow != null){
            if(mPopupWindow.isShowing())
                mPopupWindow.dismiss();
            mPopupWindow = null;

        }
        mPopContentView = null;
    }

}
