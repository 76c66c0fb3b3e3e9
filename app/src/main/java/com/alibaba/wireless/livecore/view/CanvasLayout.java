/*
 * Groups child views into layered canvases: each direct child of this FrameLayout is a full-size
 * FrameLayout tagged with an integer level. The canvases are kept in ascending level order, so
 * higher levels draw on top. addViewByLevel finds or creates the canvas for a level.
 * removeCanvasChildView takes a view out again and drops its canvas when that view was the last
 * one in it.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

public class CanvasLayout extends FrameLayout{

    /**
     * Builds a match-parent canvas tagged with its level; lp is the same object already set on the
     * view, so assigning topMargin afterwards still takes effect.
     */
    private ViewGroup newCanvas(int level,boolean isTopMargin) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameLayout.setTag(R.id.canvas_level_id, level);
        frameLayout.setLayoutParams(lp);
        if(isTopMargin){
            lp.topMargin = DensityUtil2.getTopMargin();
        }
        return frameLayout;
    }

    /**
     * 按层级添加子view，同一层级的view放在同一个画布中
     * @param isTopMargin 是否需要top margin
     */
    public void addViewByLevel(View child, int level,boolean isTopMargin) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // Every direct child must carry an Integer level tag, which holds for canvases made by
            // newCanvas; a missing tag would fail on unboxing.
            int canvasId =  (Integer)childAt.getTag( R.id.canvas_level_id);
            if (canvasId == level)  { //匹配到层级
                if (childAt instanceof ViewGroup) {
                    ViewGroup canvas = (ViewGroup)childAt;
                    // An existing canvas keeps whatever margin it was created with, so isTopMargin
                    // has no effect on this path.
                    canvas.addView(child);
                }
                return;
            } else if(canvasId > level) { //找到一个插入点
                // Because canvases stay sorted, the first higher level marks the insertion point:
                // with levels 1 and 3 present, adding level 2 inserts a new canvas at index 1.
                ViewGroup canvas = newCanvas(level,isTopMargin);
                canvas.addView(child);
                addView(canvas, i);
                return;

            }
        }
        //没有其它匹配项
        ViewGroup canvas = newCanvas(level,isTopMargin);
        // No canvas has this level or a higher one, so the new canvas goes last, on top of all
        // others.
        canvas.addView(child);
        addView(canvas, getChildCount());

    }

    /**
     * 删除子view
     */
    public boolean removeCanvasChildView(View child){
        if(child == null)
            return false;

        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof ViewGroup) {
                ViewGroup canvas = ((ViewGroup)childAt);
                // Removing the last view removes its whole canvas, so no empty level remains; only
                // views held directly by a canvas are found, and false means the view was not
                // found.
                if(canvas.getChildCount() == 1 && canvas.indexOfChild(child) != -1){
                    removeView(canvas);
                    return true;
                }else if(canvas.indexOfChild(child) != -1){
                    ((ViewGroup) childAt).removeView(child);
                    return true;
                }

            }
        }
        return false;
    }

    public CanvasLayout(@NonNull Context context) {
        super(context);
    }

    public CanvasLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
