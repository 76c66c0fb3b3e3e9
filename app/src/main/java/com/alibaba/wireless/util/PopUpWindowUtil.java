/*
 * Wraps one AliPopupWindow created against the application context with an empty placeholder view,
 * wrap-content size and focus. Each show call first swaps in the caller's content view, then
 * anchors the popup either below a view or at a gravity position in a parent or in an activity's
 * decor view. Size and the dismiss listener are set on that same window, so they carry across
 * shows.
 */
package com.alibaba.wireless.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

@SuppressWarnings({ "deprecation", "WeakerAccess" })
public class PopUpWindowUtil {

    private AliPopupWindow mPopUpWindow;

    public PopUpWindowUtil() {
        initPopupWindow();
    }

    private void initPopupWindow() {
        mPopUpWindow = new AliPopupWindow(AppUtil.getApplication(),new View(AppUtil.getApplication()), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopUpWindow.setOutsideTouchable(true);
        // Outside touches are enabled and an empty BitmapDrawable background is set;
        // AliPopupWindow's touch-outside dismissal also applies to each content view set later.
        mPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismiss() {
        if (mPopUpWindow != null && mPopUpWindow.isShowing()) {
            // Exceptions thrown while dismissing are swallowed, so a failed dismiss gives the
            // caller no sign.
            try{
                mPopUpWindow.dismiss();
            }catch(Exception e){
                return;
            }
        }
    }

    public boolean isShowing() {
        Boolean bTemp = Boolean.FALSE;
        if (mPopUpWindow != null) {
            bTemp = mPopUpWindow.isShowing();
        }
        return bTemp;
    }

    public void setSize(int width, int height) {
        if (mPopUpWindow == null) {
            initPopupWindow();
        }

        mPopUpWindow.setWidth(width);
        mPopUpWindow.setHeight(height);
    }

    public void show(View contentView, View anchor) {
        show(contentView, anchor, 0, 0);
    }

    public void show(View contentView, View anchor, int xoff, int yoff) {
        // Setting the content before showing re-registers the outside-touch listener on the new
        // view; the two-argument form uses offsets of 0.
        setContentView(contentView);
        mPopUpWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void show(View parent, View contentView, int gravity, int x, int y) {
        setContentView(contentView);
        mPopUpWindow.showAtLocation(parent, gravity, x, y);
    }

    public void show(Activity activity, View contentView, int gravity, int x, int y) {
        setContentView(contentView);
        mPopUpWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
    }

    private void setContentView(View contentView) {
        if (mPopUpWindow == null) {
            initPopupWindow();
        }

        mPopUpWindow.setContentView(contentView);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopUpWindow.setOnDismissListener(onDismissListener);

    }
}
