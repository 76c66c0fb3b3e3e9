/*
 * Shows a help popup under an anchor view, then records that the guide was shown. showGuide
 * inflates the guide layout into a MyPopupWidow, shows it as a drop-down shifted 10 dp upward,
 * tells GuideManager the guide was shown and logs a view exposure event. On API level 24 only,
 * MyPopupWidow resizes itself before each drop-down show.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;

import guide.GuideManager;

public final class GuideView {

    public static class MyPopupWidow extends PopupWindow{
        OnDismissListener listener;

        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public void setBeforeDismissEvent(OnDismissListener listener){
            this.listener = listener;
        }


        @Override
        public void dismiss() {
            super.dismiss();
        }

        @Override
        public void showAsDropDown(View anchor) {
            // On API level 24 only, the height becomes the gap between the anchor's visible bottom
            // edge and the display bottom; for example, a 1920 px display with the anchor bottom
            // at 400 gives 1520 px. Other levels keep the height given at construction.
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = DisplayMetrics.getheightPixels(anchor.getResources().getDisplayMetrics()) - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            // Same API 24 height adjustment as the one-argument overload, applied before the
            // offsets are passed on.
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = DisplayMetrics.getheightPixels(anchor.getResources().getDisplayMetrics()) - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public static  void  showGuide(View view) {
        View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.fav_home_guide,null);
        // -2 is WRAP_CONTENT for both width and height, and true makes the popup focusable.
        PopupWindow window = new MyPopupWidow(contentView,-2,-2,true);
        window.setAnimationStyle(1);
        window.setTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        // The negative y offset pulls the popup 10 dp up, so it overlaps the anchor's bottom edge.
        window.showAsDropDown(view,0, - DensityUtil2.dipToPixel(10.0F));
        // Runs only after the show call, so the guide is marked shown and the exposure is logged
        // once the popup is on screen.
        GuideManager.getInstance().onGuideShown();
        UTLog.viewExpose("Fav_CardBtn_CustomTagHelp");
    }
}
