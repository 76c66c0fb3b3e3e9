package com.alibaba.wireless.viewtracker.ui.click;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.alibaba.wireless.ut.util.CommonHelper;
import com.alibaba.wireless.viewtracker.api.DataProcess;

import java.util.Map;

/**
 * Watches the touches of a tracked layout: a tap (finger lifted near where it went down) on a
 * view that has a click name commits a click for the innermost such view under the finger.
 */
public class ClickManager {

    private static final ClickManager INSTANCE = new ClickManager();

    private float downX;
    private float downY;

    public static ClickManager getInstance() {
        return INSTANCE;
    }

    public void eventAspect(ViewGroup rootView, MotionEvent ev, Map<String, String> commonInfo) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (action == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(rootView.getContext()).getScaledTouchSlop();
            if (Math.abs(ev.getRawX() - downX) > slop || Math.abs(ev.getRawY() - downY) > slop) {
                return;
            }
            View clicked = findClickedView(rootView, (int) ev.getRawX(), (int) ev.getRawY());
            if (clicked != null) {
                DataProcess.processClickParams(commonInfo, clicked);
            }
        }
    }

    /** The innermost visible view under the point that has a click name, or null. */
    private View findClickedView(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup && !CommonHelper.isViewTraverseEnd(view)) {
            ViewGroup group = (ViewGroup) view;
            // later children are drawn on top, so they are asked first
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findClickedView(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        if (view.isClickable() && !TextUtils.isEmpty(CommonHelper.getClickViewName(view))) {
            return view;
        }
        return null;
    }
}
