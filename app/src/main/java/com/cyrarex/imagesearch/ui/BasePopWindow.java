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
    public WeakReference<Activity>   activityRef;
    public View                      contentView;


    public BasePopWindow(Activity activity, int layoutId) {
        // With a null activity every field stays null, so callers must check before use.
        if (activity == null) {
            return;
        }
        // Held weakly so the window does not keep a finished activity alive.
        activityRef = new WeakReference<Activity>(activity);
        popupWindow = new PopupWindow(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The metrics filled here are never read after this call.
        Display.getMetrics(windowManager.getDefaultDisplay(), outMetrics);
        contentView = layoutInflater.inflate(layoutId, null);
    }

    /**
     *
     * Event listener
     */
    public interface EventListener {
        public void onClick();
    }
}
