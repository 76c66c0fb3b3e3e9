package com.taobao.message.ui.biz.mediapick.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Album chooser popup of the multi-pick gallery: the content is inflated once by initView and
 * filled by the caller's ViewInit; it opens just above its anchor view, full width, with the
 * height given by a dimension resource.
 */
public class YWPopupWindow {

    public interface ViewInit {
        void initView(View viewMain);
    }

    private final Activity activity;
    private PopupWindow popupWindow;
    private View anchor;

    public YWPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public boolean isInit() {
        return popupWindow != null;
    }

    public void initView(View anchor, int layoutId, int heightDimenId, ViewInit viewInit) {
        this.anchor = anchor;
        View viewMain = LayoutInflater.from(activity).inflate(layoutId, null);
        int height = activity.getResources().getDimensionPixelSize(heightDimenId);
        popupWindow = new PopupWindow(viewMain, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        if (viewInit != null) {
            viewInit.initView(viewMain);
        }
    }

    public void showPopUpWindow() {
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = anchor.getRootView().getHeight();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, 0, screenHeight - location[1]);
    }

    public void hidePopUpWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
