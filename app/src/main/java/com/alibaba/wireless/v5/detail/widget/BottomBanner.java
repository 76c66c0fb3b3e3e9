/*
 * Builds a bottom bar from a layout that holds favourite, WangWang and shop entries and a
 * container for extra columns, and hands all behaviour to a BannerVM. Clicks are forwarded to the
 * bound model. bindVM rebuilds the extra columns and then calls updateStatus, which can set entry
 * state through setFav and setWangwang. A popup image can be shown just above the bar and is
 * dismissed by a tap on it or outside it. Detaching from the window notifies the model.
 * updateExtraColumns dereferences vm, so bindVM must come first.
 */
package com.alibaba.wireless.v5.detail.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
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
    private final View vFav;
    private final View vWangWang;
    private final View vWangShop;
    private final ImageView ivFav;
    private final TextView tvFav;
    private final ImageView ivWangwang;
    private final LinearLayout llContainer;

    private BannerVM vm;

    private PopupWindow mPopupWindow;
    /**
     * Holds only the views this class added to llContainer, so a rebuild removes those and leaves
     * the inflated children in place.
     */
    private final List<View> viewCaches;

    public static class ExtraColumn {
        public View view;
    }

    public BottomBanner(Context context) {
        this(context, null);
    }

    public BottomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        // Inflating with this as root attaches the layout's children, so the findViewById lookups
        // below can find them.
        inflate(context, R.layout.detail_main_bottom_banner, this);
        setBackgroundResource(R.color.white);

        vFav = findViewById(R.id.rl_fav);
        vWangWang = findViewById(R.id.rl_wangwang);
        vWangShop = findViewById(R.id.rl_wang_shop);

        ivFav = (ImageView)findViewById(R.id.iv_fav);
        tvFav = (TextView)findViewById(R.id.tv_fav);
        ivWangwang = (ImageView)findViewById(R.id.iv_wangwang);

        llContainer = (LinearLayout)findViewById(R.id.banner_container);

        viewCaches = new ArrayList<View>();

        initView();
    }

    public ViewGroup getContainer(){
        return llContainer;
    }

    private void initView() {
        // 收藏
        vFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != vm) {
                    vm.clickFav(BottomBanner.this);
                }
            }
        });

        // 旺旺
        vWangWang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != vm) {
                    vm.clickWangWang(BottomBanner.this);
                }
            }
        });

        // 店铺
        vWangShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != vm) {
                    vm.clickWangShop(BottomBanner.this);
                }
            }
        });

        // 按钮点击态，透明度调整
        View.OnTouchListener alphaListener = new OnTouchListener() {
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
                }
                return false;
            }
        };

        vFav.setOnTouchListener(alphaListener);
        vWangShop.setOnTouchListener(alphaListener);
        vWangWang.setOnTouchListener(alphaListener);
    }

    /**
     * Selected and enabled state both follow the same flag.
     */
    protected void setFav(String text, boolean enable) {
        tvFav.setText(text);
        ivFav.setSelected(enable);
        ivFav.setEnabled(enable);
    }

    protected void setWangwang(boolean enable) {
        ivWangwang.setSelected(enable);
        ivWangwang.setEnabled(enable);
    }

    /**
     * 绑定数据
     */
    public void bindVM(@NonNull BannerVM vm) {
        // Rebuilds the extra columns for the new model, then lets it push its state into this
        // banner.
        this.vm = vm;
        updateBinding();
    }

    private void updateBinding() {
        updateExtraColumns();
        vm.updateStatus(this);
    }

    protected void showPopupBanner() {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageResource(R.drawable.od_xdyl);

        // 实现关闭
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        };

        iv.setOnClickListener(listener);

        // Example: at density 2, width is 150 px and height (int)(0.9716981 * 150) = 145 px.
        int width = DisplayUtil.dipToPixel(75);
        int height = (int) (0.9716981f * width);

        mPopupWindow = new PopupWindow(iv, width, height, false);
        mPopupWindow.setAnimationStyle(1);
        mPopupWindow.setClippingEnabled(false);
        // 设置允许在外点击消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置允许点击
        mPopupWindow.setTouchable(true);
        // 设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();

                // Touches outside the popup dismiss it and are consumed here, so they are not
                // passed on to the popup content.
                if ((event.getAction() == MotionEvent.ACTION_DOWN)
                        && ((x < 0) || (x >= mPopupWindow.getWidth()) || (y < 0) || (y >= mPopupWindow.getHeight()))) {
                    dismissPopupBanner();
                    return true;
                }
                // ACTION_OUTSIDE reaches this interceptor because outside touches were enabled
                // above.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismissPopupBanner();
                    return true;
                }
                return false;
            }
        });

        // The popup is placed 90 dp from the left, with its bottom edge at this banner's top on
        // screen; vWangWang supplies the window to attach to.
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        int x = DisplayUtil.dipToPixel(90);
        int y = loc[1] - height;
        Log.e("Popup", "loc["+loc[0]+","+loc[1]+"], x:"+x+", y:" + y);
        mPopupWindow.showAtLocation(vWangWang, Gravity.TOP | Gravity.START, x, y);
    }

    public void updateExtraColumns() {
        // Removing earlier columns first lets the model return the same views again without them
        // already having a parent.
        for(View v: viewCaches) {
            llContainer.removeView(v);
        }

        viewCaches.clear();

        if(vm.extraColumn() != null) {
            for(ExtraColumn value: vm.extraColumn()) {
                if(value.view != null) {
                    // Each extra column gets weight 1, so the columns share the container's spare
                    // width equally.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT, 1.0f);
                    value.view.setLayoutParams(params);
                    llContainer.addView(value.view);
                    viewCaches.add(value.view);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(vm != null) {
            vm.onDetach(this);
        }
    }

    /**
     * Clears the reference so repeated calls do nothing.
     */
    protected void dismissPopupBanner(){
        if(mPopupWindow != null) {
            if(mPopupWindow.isShowing())
                mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * The contract a bound model must fulfil: it supplies extra columns (null is allowed), sets
     * entry state, handles each click and is notified when the banner is detached.
     */
    public static abstract class BannerVM {
        public abstract ExtraColumn[] extraColumn();
        public abstract void updateStatus(BottomBanner banner);
        public abstract void clickFav(BottomBanner banner);
        public abstract void clickWangWang(BottomBanner banner);
        public abstract void clickWangShop(BottomBanner banner);
        public abstract void onDetach(BottomBanner banner);
    }
}
