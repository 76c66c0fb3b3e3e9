/*
 * Base for popup windows tied to an activity: it builds a PopupWindow, inflates the given layout
 * into contentView and keeps the activity only through a weak reference. After the no-argument
 * constructor, or a null activity, every field stays null, and each method then does nothing.
 */
package com.cyrarex.imagesearch.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;

import java.lang.ref.WeakReference;

public class BasePopWindow {
    public PopupWindow               popupWindow;
    /**
     * Held weakly so an open popup does not keep a finished activity in memory; read it through
     * get(), which may return null.
     */
    public WeakReference<Activity>   activityRef;
    public View                      contentView;


    public BasePopWindow() {
    }

    /**
     * The listener is the one the subclass wires to its own views; the window itself keeps none.
     */
    public BasePopWindow(Activity activity, int layoutId, EventListener listener) {
        this(activity, layoutId);
    }

    public BasePopWindow(Activity activity, int layoutId) {
        if (activity == null) {
            return;
        }
        activityRef = new WeakReference<Activity>(activity);
        popupWindow = new PopupWindow(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display.getMetrics(windowManager.getDefaultDisplay(), outMetrics);
        // Inflated without a parent, so the root's layout_ attributes are not applied; the view is
        // only stored here and is not set as the popup's content.
        contentView = layoutInflater.inflate(layoutId, null);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Does nothing once the activity is gone, since the drawable is read from its resources.
     */
    public void setBackgroundDrawable(int resId) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (popupWindow != null && activity != null) {
            popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(resId));
        }
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (popupWindow != null) {
            // Offsets are in pixels from the anchor's bottom-left corner.
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     *
     * Event listener
     */
    public interface EventListener {
        public void onClick();
    }
}
