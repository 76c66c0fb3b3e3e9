/*
 * Bottom toolbar for a detail page with fav, WangWang and WangShop areas, plus extra column views
 * supplied by a BannerVM. The constructors inflate the layout and look up child views in init,
 * then attach click listeners in initView. Each click is forwarded to the bound VM and is ignored
 * while none is bound. bindVM stores the VM, rebuilds the extra columns and then asks the VM to
 * update the banner's status. A bubble can be shown above the banner and dismissed, and detaching
 * the view notifies the VM.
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
 * 底部工具栏
 */
public class ChatBottomBanner extends LinearLayout {

    /**
     * Wraps a view to append to the container. Entries that are null, or whose view is null, are
     * skipped by updateExtraColumns.
     */
    public static class ExtraColumn {
        public View view;
    }

    /**
     * Callbacks the banner drives: updateStatus after binding, one click method per area, onDetach
     * when the view leaves the window, and extraColumn for the views to add.
     */
    public static abstract class BannerVM {

        public abstract void updateStatus(ChatBottomBanner banner);

        public abstract void clickFav(ChatBottomBanner banner);

        public abstract void clickWangWang(ChatBottomBanner banner);

        public abstract void clickWangShop(ChatBottomBanner banner);

        public abstract void onDetach(ChatBottomBanner banner);

        public abstract ExtraColumn[] extraColumn();
    }

    protected View vFav;
    protected View vWangWang;
    protected ImageView ivFav;
    protected TextView tvFav;
    protected TextView tvWW;
    protected ImageView ivWangwang;
    /**
     * Null until bindVM. The click handlers check for null, but updateBinding and
     * updateExtraColumns dereference it directly.
     */
    protected BannerVM vm;
    protected LinearLayout llContainer;
    /**
     * The extra-column views this banner added to llContainer, kept so that the next
     * updateExtraColumns removes exactly those and leaves the layout's own children in place.
     */
    protected List<View> viewCaches;
    protected View vWangShop;

    /** 询单气泡提示pop */
    protected PopupWindow mPopupWindow;
    /**
     * Bubble content view. It is built lazily in showPopupBanner and cleared together with
     * mPopupWindow in dismissPopupBanner.
     */
    protected View mPopContentView;

    public ChatBottomBanner(Context context) {
        this(context, null);
    }

    public ChatBottomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before initView, because the listeners are set on views that init looks up.
     */
    public ChatBottomBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        initView();
    }

    protected void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.qx_detail_main_chat_bottom_banner, this);
        setBackgroundResource(R.color.white);
        vFav = findViewById(R.id.rl_fav);
        vWangWang = findViewById(R.id.rl_wangwang);
        vWangShop = findViewById(R.id.rl_wang_shop);
        ivFav = (ImageView) findViewById(R.id.iv_fav);
        tvFav = (TextView) findViewById(R.id.tv_fav);
        ivWangwang = (ImageView) findViewById(R.id.iv_wangwang);
        llContainer = (LinearLayout) findViewById(R.id.banner_container);
        tvWW = (TextView) findViewById(R.id.tv_wangwang);
        viewCaches = new ArrayList<>();
    }

    public ViewGroup getContainer() {
        return llContainer;
    }

    protected void initView() {
        vFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vm != null) {
                    vm.clickFav(ChatBottomBanner.this);
                }
            }
        });
        vWangWang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vm != null) {
                    vm.clickWangWang(ChatBottomBanner.this);
                }

            }
        });

        vWangShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vm != null) {
                    vm.clickWangShop(ChatBottomBanner.this);
                }
            }
        });
    }

    /**
     * The icon's selected and enabled states both follow isSelected, so an unselected icon is also
     * disabled.
     */
    protected void setFav(String favNum, boolean isSelected) {
        tvFav.setText(favNum);
        ivFav.setSelected(isSelected);
        ivFav.setEnabled(isSelected);
    }

    /**
     * Returns false when the icon view is absent.
     */
    public boolean isFavSelected() {
        if (ivFav != null) {
            return ivFav.isSelected();
        }
        return false;
    }

    /** 是否已询单 */
    protected void setWangwang(boolean isChated) {
        ivWangwang.setSelected(isChated);
        ivWangwang.setEnabled(isChated);
    }

    public void bindVM(@NonNull BannerVM vm) {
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

    /** 展示询单气泡 */
    public void showPopupBanner() {
        // dismissPopupBanner resets both the content view and the popup, so a show after a dismiss
        // builds fresh ones. Showing again without a dismiss reuses them.
        if(mPopContentView == null){
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cbu_detail_xundan,
                    null);
            View content = contentView.findViewById(R.id.content);
            View close = contentView.findViewById(R.id.close);

            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the bubble acts like tapping the WangWang area, then closes the
                    // bubble.
                    if(vm != null){
                        vm.clickWangWang(ChatBottomBanner.this);
                    }
                    dismissPopupBanner();
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupBanner();
                }
            });

            mPopContentView = contentView;
        }

        int popW = DisplayUtil.dipToPixel(75);
        // The height is derived from the width. For example, popW = 150 px gives popH = (int)
        // 145.75 = 145.
        int popH = (int)(popW * 0.9716981f);
        if(mPopupWindow == null){
            mPopupWindow = new PopupWindow(mPopContentView, popW, popH, false);
            mPopupWindow.setAnimationStyle(1);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Touches that start outside the bubble bounds, and ACTION_OUTSIDE events, dismiss the
            // popup and are consumed so they don't reach the popup content.
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    if ((event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= mPopupWindow.getWidth()) || (y < 0) || (y >= mPopupWindow.getHeight()))
                            || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        dismissPopupBanner();
                        return true;
                    }
                    // Touches inside the bubble pass through to the content and close views.
                    return false;
                }
            });
        }

        int[] loc = new int[2];
        getLocationOnScreen(loc);
        int x = DisplayUtil.dipToPixel(90);
        // Puts the bubble's bottom edge on the banner's top edge. A banner top at screen y 1800
        // with popH 145 places the popup at y 1655. x stays a fixed 90dp from the start edge.
        int y = loc[1] - popH;
        Log.e("Popup", "loc[" + loc[0] + "," + loc[1]+"], x:" + x  + ", y:" + y);
        // vWangWang only anchors the window, and the position comes from x and y.
        mPopupWindow.showAtLocation(vWangWang, Gravity.START|Gravity.TOP, x, y);
    }

    /**
     * Needs a bound vm. It first removes the columns added by the previous call, so repeated calls
     * don't stack duplicates. It then adds each usable column view with weight 1, a height of
     * 44dp, an 8dp right margin and vertical centering.
     */
    public void updateExtraColumns() {
        int minHeight = DisplayUtil.dipToPixel(44);
        for (View temp : viewCaches) {
            llContainer.removeView(temp);
        }
        viewCaches.clear();
        if (vm.extraColumn() != null) {
            for (ExtraColumn temp : vm.extraColumn()) {
                if (temp != null && temp.view != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minHeight, 1);
                    params.rightMargin = DisplayUtil.dipToPixel(8);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    temp.view.setLayoutParams(params);
                    llContainer.addView(temp.view);
                    viewCaches.add(temp.view);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The VM is told about the detach only if one was bound.
        if (vm != null) {
            vm.onDetach(this);
        }
    }

    /**
     * Can be called when nothing is showing. It dismisses the popup if it is shown and drops both
     * the window and its content, so the next showPopupBanner rebuilds them.
     */
    public void dismissPopupBanner(){
        if(mPopupWindow != null){
            if(mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
        mPopContentView = null;
    }
}
