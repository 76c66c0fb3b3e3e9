/*
 * Builds and shows a drop-down menu for a Weex page from a list of JSON button models, anchored
 * under a caller-supplied view, and reports taps and closing back to JavaScript callbacks.
 * showPopupWindow creates a fresh window on each call, adds an icon-and-label row plus a divider
 * for each model, and plays slide and fade-in animations. Tapping a label opens its clickUrl if
 * present, sends a click event with the item's index, then dismisses. Every dismiss goes through
 * MyPopupWidow, which runs the exit animations and the close callback first and removes the window
 * 300 ms later; either callback may be null and is then skipped.
 */
package com.alibaba.wireless.shop.weex.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.Handler_;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopBarWindow {
    private Context mContext;
    private LinearLayout mPopContentLayout;
    private View transparentView;
    /**
     * Elements are cast to JSONObject when the menu is built and read for iconUrl, btnName and
     * clickUrl; an empty list gives a menu with only the backdrop.
     */
    private List moreBtnList;
    private Animation linearAnimationIn, linearAnimationOut;

    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    /**
     * Receives a map with state set to close each time a window starts dismissing, including after
     * a label tap.
     */
    private JSCallback closeCallback;
    /**
     * Receives state click and the tapped item's zero-based index as a string.
     */
    private JSCallback clickCallback;

    public TopBarWindow(Context context, List moreBtnList, JSCallback closeCallback, JSCallback
            clickCallback) {
        mContext = context;
        this.moreBtnList = moreBtnList;
        this.closeCallback = closeCallback;
        this.clickCallback = clickCallback;

        linearAnimationIn = AnimationUtils.loadAnimation(context, R.anim.pop_in_from_top);
        linearAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);
    }

    /**
     * view is the anchor; the popup spans the full width and opens directly below it.
     */
    public void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_more_layout,
                null);
        final MyPopupWidow popupWindow = new MyPopupWidow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(1);
        mPopContentLayout = (LinearLayout) contentView.findViewById(R.id.v6_pop_content);

        // Counts models in list order so each label can capture its own position; the second
        // entry, for example, reports index 1.
        int i = 0;
        for (Object item : moreBtnList) {
            final JSONObject model = (JSONObject) item;
            LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout contentLayout = new LinearLayout(mContext);
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            contentLayout.setLayoutParams(contentParam);
            // Padding is in raw pixels, unlike the dip2px-converted icon size and label margin, so
            // its physical size varies with screen density.
            contentLayout.setPadding(80, 34, 0, 34);

            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(Tools.dip2px
                    (18), Tools.dip2px(18));

            ImageView imageView = new AlibabaImageView(mContext);
            imageView.setLayoutParams(iconParams);
            // An empty or missing iconUrl still leaves an empty icon slot of the same size,
            // keeping labels aligned.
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
            // A final copy is taken so each listener keeps this item's value rather than reading
            // the counter, which keeps advancing.
            final int selectIndex = i++;
            // Only the label, which fills the row after the icon, takes taps; the icon and the row
            // padding do not.
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Navigation comes before the callback and the dismiss; when the URL is empty
                    // or missing, the tap only reports the click and closes.
                    String url = (String) model.get("clickUrl");
                    if(!TextUtils.isEmpty(url)){
                        Nav.from(null).to(Uri.parse(url));
                    }
                    if (clickCallback != null) {
                        Map data = new HashMap();
                        data.put("state", "click");
                        data.put("index", selectIndex + "");
                        clickCallback.invoke(data);
                    }
                    // Dismissing here also fires closeCallback, so JavaScript sees a click event
                    // followed by a close event.
                    popupWindow.dismiss();
                }
            });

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

        // A tap on the dimmed backdrop dismisses the menu, which sends only the close event, with
        // no click.
        transparentView = contentView.findViewById(R.id.v5_favorite_transparent_view);
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        // Runs once per window, before the delayed removal: the exit animations start and
        // JavaScript is told the menu closed.
        popupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupWindowWithAnimation();
                if (closeCallback != null) {
                    Map data = new HashMap();
                    data.put("state", "close");
                    closeCallback.invoke(data);
                }
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopContentLayout.startAnimation(linearAnimationIn);
        // The backdrop fade, and the switch to visible in its start callback, only run on
        // Honeycomb and later; older versions keep the layout's visibility.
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

    /**
     * Acts on the content and backdrop from the most recent showPopupWindow call, since those
     * fields are overwritten on each open; the backdrop becomes gone only when its fade ends.
     */
    private void dismissPopupWindowWithAnimation() {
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
     * be called first, because dismiss calls the listener unconditionally.
     */
    public class MyPopupWidow extends PopupWindow {
        OnDismissListener listener;
        /**
         * Set on the first dismiss and never cleared; because every open builds a new window, it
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
                // For example, a 2400 px tall display with the anchor's visible bottom at 200 px
                // gives a popup height of 2200 px.
                setHeight(h - rect.bottom);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void dismiss() {
            // A second dismiss within the delay is ignored, so closeCallback fires only once.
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
                    // the close listener are not run again.
                    MyPopupWidow.super.dismiss();
                }
            }, 300);
        }
    }
}
