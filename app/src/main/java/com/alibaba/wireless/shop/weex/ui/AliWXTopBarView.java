/*
 * Shows a top bar whose more button opens a drop-down menu built from a list of JSON button
 * models. Each tap inflates a fresh popup, adds an icon-and-label row plus a divider for each
 * model, reveals the arrow icon, and plays slide and fade-in animations before showing the window
 * below the bar itself. Every dismiss goes through MyPopupWidow, which first calls back into
 * dismissPopupWindowWithAnimation to hide the arrow and start the exit animations, then removes
 * the window 300 ms later. setMoreBtnList must be called before the first tap, because
 * showPopupWindow iterates that list directly on every open.
 */
package com.alibaba.wireless.shop.weex.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class AliWXTopBarView extends FrameLayout {

    /**
     * Content container of the popup most recently opened; it is replaced on each open, so the
     * exit animation always runs on the latest one.
     */
    private LinearLayout mPopContentLayout;
    private View mPopupArrowIcon;
    private Context mContext;
    private View mRootView;
    private View mMoreBtn;
    /**
     * Untyped list whose elements are cast to JSONObject when the menu is built and read for the
     * iconUrl and btnName keys.
     */
    private List moreBtnList;

    /**
     * Loaded once in the constructor and reused for every open and close, so all menus share the
     * same slide animation instances.
     */
    private Animation linearAnimationIn, linearAnimationOut;
    private LayoutInflater layoutInflater;
    private View transparentView;

    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    public AliWXTopBarView(Context context) {
        super(context);
    }

    public AliWXTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to the FrameLayout, so mRootView is this
        // view itself and serves as the popup's anchor.
        mRootView = layoutInflater.inflate(R.layout.ali_weex_top_bar_view, this);
        mMoreBtn = findViewById(R.id.shop_more_btn);
        mMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(mRootView);
            }
        });

        mPopupArrowIcon = findViewById(R.id.shop_popup_arrow_icon);

        linearAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_top);
        linearAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);
    }

    public void setMoreBtnList(List moreBtnList) {
        this.moreBtnList = moreBtnList;
    }

    private void showPopupWindow(View view) {
        // A new content view and window are built on every tap, so rows never pile up across
        // opens.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_more_layout,
                null);
        final MyPopupWidow popupWindow = new MyPopupWidow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(1);
        mPopContentLayout = (LinearLayout) contentView.findViewById(R.id.v6_pop_content);

        // Each model adds two children to the container, a row and a 1 px divider, so three models
        // give six children and the last item is followed by a divider too.
        for (Object item : moreBtnList) {
            final JSONObject model = (JSONObject) item;
            LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout contentLayout = new LinearLayout(mContext);
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            contentLayout.setLayoutParams(contentParam);
            // Row padding is in raw pixels, while the icon size and label margin go through
            // Tools.dip2px, so the padding's physical size changes with screen density.
            contentLayout.setPadding(80, 34, 0, 34);

            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(Tools.dip2px
                    (18), Tools.dip2px(18));

            ImageView imageView = new AlibabaImageView(mContext);
            imageView.setLayoutParams(iconParams);
            // Without a non-empty iconUrl the image view is still added, leaving an empty icon
            // slot of the same size so labels stay aligned.
            if (!TextUtils.isEmpty(model.getString("iconUrl"))) {
                imageService.bindImage(imageView, model.getString("iconUrl"));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = Tools.dip2px(10);
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(params);
            textView.setText(model.getString("btnName"));
            textView.setTextColor(0xFF333333);
            textView.setTextSize(16);

            contentLayout.addView(imageView);
            contentLayout.addView(textView);

            LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lineParam.setMargins(36, 0, 36, 0);
            View lineView = new View(mContext);
            lineView.setBackgroundColor(0xFFE5E5E5);
            lineView.setLayoutParams(lineParam);
            mPopContentLayout.addView(contentLayout);
            mPopContentLayout.addView(lineView);

        }
        mPopupArrowIcon.setVisibility(View.VISIBLE);

        // Dimmed backdrop of the current popup; a tap on it dismisses the window, and the fade
        // animations show it on the way in and hide it on the way out.
        transparentView = contentView.findViewById(R.id.v5_favorite_transparent_view);
        transparentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupWindowWithAnimation();
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopContentLayout.startAnimation(linearAnimationIn);
        // The backdrop fade, and the switch to visible in its start callback, only happen on
        // Honeycomb and later; older versions keep the visibility set by the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Animation alphaAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_alpha);
            alphaAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    transparentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            transparentView.startAnimation(alphaAnimationIn);
        }
        popupWindow.showAsDropDown(view);
    }

    private void dismissPopupWindowWithAnimation() {
        // Called from MyPopupWidow.dismiss before the window is removed: the arrow hides at once
        // while the content slides out, and the backdrop becomes gone only when its fade ends.
        mPopupArrowIcon.setVisibility(View.GONE);
        mPopContentLayout.startAnimation(linearAnimationOut);
        Animation alphaAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_alpha);
        transparentView.startAnimation(alphaAnimationOut);
        alphaAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                transparentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Popup that delays its real removal so exit animations can play; setBeforeDismissEvent must
     * be called before dismiss, because dismiss calls the listener unconditionally.
     */
    public class MyPopupWidow extends PopupWindow {
        OnDismissListener listener;
        /**
         * Set on the first dismiss and never cleared; since each open creates a new window, it
         * only guards that one window.
         */
        private boolean dismissing;

        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public void setBeforeDismissEvent(OnDismissListener listener) {
            this.listener = listener;
        }

        @Override
        public void showAsDropDown(View anchor) {
            // On API 24 the popup height is limited to the space below the anchor
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels;
                // For example, a 1920 px tall display with the anchor's visible bottom at 168 px
                // gives a popup height of 1752 px.
                setHeight(h - rect.bottom);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void dismiss() {
            // A second dismiss within the delay is ignored, so the exit animation plays only once.
            if (dismissing) {
                return;
            }
            dismissing = true;
            listener.onDismiss();
            // Delay the real dismiss so the exit animation can run
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Calls the platform dismiss directly, skipping this override so the guard and
                    // the listener are not hit again.
                    MyPopupWidow.super.dismiss();
                }
            }, 300);
        }
    }
}
