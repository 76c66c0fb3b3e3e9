/*
 * Builds a full-screen bottom menu inside a popup window, created on the first showAtAnchor and
 * reused afterwards. The menu lists the titles of MenuInfo entries in items. A tapped row closes
 * the menu and passes its tag ID to that entry's listener. Opening starts enter animations on the
 * content and the transparent layer, then shows the window. Every dismiss call first runs
 * animateDismiss through the before-dismiss hook and puts off the real close by 300 ms on the
 * handler from Handler_.getHandler(). showAtAnchor cancels any pending real close, so reopening
 * during the exit animation stops the window from closing under it.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.track.OfferDetailTracker;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;

/**
 * ios菜单
 */
public final class IOSMenu {
    public final Context context;
    /**
     * Stays null until the first showAtAnchor; a non-null value marks that the views and adapter
     * below have been built.
     */
    public MyPopupWidow popupWindow;
    public View contentView;
    public View closeView;
    public ListView listView;
    public BaseAdapter adapter;
    public View transparentView;

    public IOSMenu(Context context) {
        this.context = context;
    }

    /**
     * Raw list read directly by the adapter. getView casts each element to MenuInfo, so adding any
     * other type fails with a ClassCastException when the row is bound.
     */
    public final ArrayList items = new ArrayList();

    /**
     * Appends the list and keeps duplicates. It notifies only once the adapter exists, that is
     * after the first show; before that the adapter reads items when it is created.
     */
    public final void addItems(ArrayList list) {

        items.addAll(list);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public View anchorView;

    public final void showAtAnchor(final View anchorView) {
        this.anchorView = anchorView;
        // Everything inside runs only once, including the exposure tracking. Later calls reuse the
        // window and only rerun the reset, the animations and the show.
        if (popupWindow == null) {
            contentView = LayoutInflater.from(context)
                    .inflate(R.layout.od_ng_lightoff_download_menu_layout, null);

            contentView.setVisibility(View.INVISIBLE);

            // Focusable and sized to fill the parent in both directions.
            popupWindow = new MyPopupWidow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT, true);
            popupWindow.setAnimationStyle(1);
            // With clipping disabled, the window may extend past the screen bounds.
            popupWindow.setClippingEnabled(false);
            View bottomTools = contentView
                    .findViewById(R.id.bottom_area);

            // Pads the bottom area by the navigation bar height, keeping its content clear of a
            // strip that size.
            int e = DensityUtil2.getNavigationBarHeight();
            bottomTools.setPadding(0, 0, 0, e);

            listView = contentView.findViewById(R.id.v6_pop_content);
            listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.color_e5e5e5)));
            // The divider is 1 pixel high.
            listView.setDividerHeight(1);

            adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return items.size();
                }

                @Override
                public Object getItem(int position) {
                    return items.get(position);
                }

                @Override
                public long getItemId(int position) {
                    // Every row reports ID 0, so row IDs cannot tell rows apart.
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A recycled row gets a fresh click listener on every bind, so it always acts
                    // for the item at its current position.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(IOSMenu.this.context).inflate(R.layout.od_ng_lightoff_download_item, null);
                    }

                    TextView titleView = convertView.findViewById(R.id.v6_title_item_tv);

                    final MenuInfo item = (MenuInfo) getItem(position);
                    titleView.setText(item.getTitle());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This dismiss is the overridden one. It starts the exit animation and
                            // schedules the close, then the item's listener runs right away,
                            // before the window has actually closed.
                            popupWindow.dismiss();
                            if (item.getClickListener() != null) {
                                item.getClickListener().OnClickListener(item.getTagId());
                            }
                        }
                    });

                    return convertView;
                }
            };

            listView.setAdapter(adapter);
            transparentView = contentView.findViewById(R.id.v6_favorite_transparent_view);
            closeView = contentView.findViewById(R.id.close);

            // Runs on every dismiss call, so each call restarts the exit animations.
            popupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    animateDismiss(IOSMenu.this);
                }
            });

            // 埋点
            OfferDetailTracker.trackExpose(context, "/1688.od_offerdetail.blackpic.download/cancel");

            closeView.setOnClickListener(new CancelDownloadClickListener(IOSMenu.this));
            transparentView.setOnClickListener(new MenuDismissClickListener(IOSMenu.this));

            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // Cancels a close still pending from an earlier dismiss, so a show during the exit
        // animation is not followed by the window closing.
        Handler_.getHandler().removeCallbacks(popupWindow.realDismiss);
        DensityUtil2.getScreenHeight();
        DensityUtil2.getScreenWidth();
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // Resets the list's bottom margin to 0 on every show.
        param.bottomMargin = 0;
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.pop_in_from_bottom);
        listView.setLayoutParams(param);
        anim.setAnimationListener(new ShowViewOnAnimationEndListener(IOSMenu.this));
        contentView.startAnimation(anim);
        Animation alphaAnimation = AnimationUtils.loadAnimation(context,R.anim.pop_in_alpha);
        alphaAnimation.setAnimationListener(new ShowViewOnAnimationStartListener(IOSMenu.this));
        transparentView.startAnimation(alphaAnimation);
        try {
            // The window is shown only when both the anchor's window token and its application
            // window token exist with live binders. Otherwise the enter animations still start but
            // nothing appears, and a BadTokenException from showing is caught so the call simply
            // returns.
            if (this.anchorView != null && this.anchorView.getWindowToken() != null && this.anchorView.getWindowToken().isBinderAlive()
                    && this.anchorView.getApplicationWindowToken() != null && this.anchorView.getApplicationWindowToken().isBinderAlive()) {
                popupWindow.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, 0, 0);
            }
        } catch (WindowManager.BadTokenException e) {
        }

    }

    /**
     * Needs contentView and transparentView, so it works only after the first showAtAnchor; its
     * only caller here is the before-dismiss hook, which is set during that build. The content
     * gets the pop_out_from_top animation and the transparent layer gets pop_out_alpha, each with
     * a listener given this menu.
     */
    public static void animateDismiss(IOSMenu iosMenu) {
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(iosMenu.context, R.anim.pop_out_from_top);
        anim.setAnimationListener(new DismissAnimationEndListener(iosMenu));

        iosMenu.contentView.startAnimation(anim);

        Animation animation = AnimationUtils.loadAnimation(iosMenu.context,R.anim.pop_out_alpha);
        iosMenu.transparentView.startAnimation(animation);
        // Attaching the listener just after starting the animation still works, because the
        // animation only runs on later frames.
        animation.setAnimationListener(new DismissAlphaAnimationEndListener(iosMenu));
    }

    /**
     * Clears the anchor and dismisses only while the window is showing. That dismiss goes through
     * the animated, delayed path.
     */
    public final void dismissMenu() {
        this.anchorView = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public class MyPopupWidow extends PopupWindow {
        /**
         * dismiss calls this listener without a null check, so it must be set before any dismiss;
         * showAtAnchor sets it right after creating the window.
         */
        OnDismissListener listener;

        /**
         * Calls PopupWindow's own dismiss and skips the override, so the window closes without
         * rerunning the exit animation or scheduling another close.
         */
        final Runnable realDismiss = new Runnable() {
            @Override
            public void run() {
                MyPopupWidow.super.dismiss();
            }
        };

        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public void setBeforeDismissEvent(OnDismissListener lis) {
            this.listener = lis;
        }

        /**
         * Starts the exit animation immediately, then really closes the window 300 ms later so the
         * animation is visible. Repeated calls within that window each run the animation and
         * replace the pending close.
         */
        @Override
        public void dismiss() {
            listener.onDismiss();
            Handler_.getHandler().removeCallbacks(realDismiss);
            Handler_.getHandler().postDelayed(realDismiss, 300);
        }
    }

}
