/*
 * Keeps pop-up content views stacked by an integer level stored as a view tag. addViewByLevel
 * inserts each view before the first child with a higher level, so children stay in ascending
 * level order. Because a FrameLayout draws later children over earlier ones, higher levels appear
 * in front. findViewByLevel, contains and all read that ordered child list.
 */
package com.alibaba.wireless.popview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.popview.utils.Utils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;

/**
 * Canvas是弹窗内容的容器，使用level保存内部View的层级关系。
 * level值越大，层级越高，显示在越前端
 */
public class Canvas extends FrameLayout {
    public Canvas(Context context) {
        super(context);
    }

    public Canvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Canvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addViewByLevel(View newView, int level, boolean isMarginStatusBar) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child must carry the level tag, since casting a missing tag to int throws.
            // Example: with children at levels 1 and 5, adding level 3 passes index 0 and is
            // inserted at index 1, giving the order 1, 3, 5.
            int childLevel = (int)child.getTag(R.id.popview_layermanager_canvas_innerview_id);
            if (childLevel == level) {
                if(Global.isDebug()){
                    ToastUtil.showToast("PopView: 不能存在2个相同level的view");
                }
                // A duplicate level is dropped in every build; only debug builds show the toast.
                return;
            } else if (childLevel > level) {
                //更上层了，就应该加在这之前
                prepareToAddView(newView, level, isMarginStatusBar);
                addView(newView, i);
                return;
            }
        }
        //当前level大于已存在的全部level，加到最后
        prepareToAddView(newView, level, isMarginStatusBar);
        addView(newView, getChildCount());
    }

    private void prepareToAddView(View newView, int level, boolean isMarginStatusBar) {
        // Tagging before addView keeps the level readable by later scans. With isMarginStatusBar,
        // the view is pushed down by the status bar height, and a view without layout params first
        // gets full-size ones.
        newView.setTag(R.id.popview_layermanager_canvas_innerview_id, level);
        if (isMarginStatusBar) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) newView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            layoutParams.topMargin = Utils.getStatusBarHeight(AppUtil.getApplication().getResources());
            newView.setLayoutParams(layoutParams);
        }
    }

    public View findViewByLevel(int level) {
        for (int i = 0; i < getChildCount(); i++) {
            int childLevel = (int)getChildAt(i).getTag(R.id.popview_layermanager_canvas_innerview_id);
            if (childLevel == level) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public boolean contains(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == view) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<View> all() {
        ArrayList<View> all = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            all.add(getChildAt(i));
        }
        return all;
    }
}
