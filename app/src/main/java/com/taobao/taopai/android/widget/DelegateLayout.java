/*
 * A ViewGroup that hands layout-param creation, measuring and layout to a swappable LayoutManager.
 * The field is never null: the setter falls back to a default manager. The default manager takes
 * the full size of each measure spec, places no children and gives every child the same shared
 * WRAP_CONTENT params.
 */
package com.taobao.taopai.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public final class DelegateLayout extends android.view.ViewGroup {
    /**
     * One shared instance; every child that gets default params holds this same object, so
     * changing it changes them all.
     */
    static public final LayoutParams NULL_LAYOUT_PARAMS=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public DelegateLayout(Context context) {
        this(context, null);
    }

    public DelegateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelegateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DelegateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    static private final LayoutManager NULL_LAYOUT_MANAGER = new LayoutManager();
    private LayoutManager layoutManager=NULL_LAYOUT_MANAGER;

    /**
     * Base for custom managers; each hook defaults to the no-op behaviour shown, and subclasses
     * override the ones they need.
     */
    static public class LayoutManager {
        protected LayoutParams generateDefaultLayoutParams() {
            return NULL_LAYOUT_PARAMS;
        }
        protected LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
            return NULL_LAYOUT_PARAMS;
        }
        protected LayoutParams generateLayoutParams(LayoutParams params) {
            return NULL_LAYOUT_PARAMS;
        }
        /**
         * Uses the spec size whatever its mode, so an AT_MOST 500 width measures as 500; children
         * are not measured here.
         */
        protected void onMeasure(DelegateLayout parent, int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(
                    parent,
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec)
            );
        }
        /**
         * Gives LayoutManager subclasses declared elsewhere a way to set the parent's measured
         * size.
         */
        protected static void setMeasuredDimension(DelegateLayout layout, int measuredWidth, int measuredHeight) {
            layout.setMeasuredDimension(measuredWidth, measuredHeight);
        }
        /**
         * Any non-null params pass, so ViewGroup.addView keeps them as given instead of converting
         * them through generateLayoutParams.
         */
        protected boolean checkLayoutParams(LayoutParams p) {
            return (null != p);
        }
        protected void onLayout(DelegateLayout layout, boolean changed, int l, int t, int r, int b) {
        }
    }


    public void setLayoutManager(LayoutManager manager) {
        // Passing null restores the default manager.
        layoutManager = (null != manager) ? manager : NULL_LAYOUT_MANAGER;
    }

    protected boolean checkLayoutParams(LayoutParams p) {
        return layoutManager.checkLayoutParams(p);
    }

    protected LayoutParams generateDefaultLayoutParams() {
        return layoutManager.generateDefaultLayoutParams();
    }

    /**
     * Public, as in ViewGroup, because view inflation calls it with the XML attributes of each
     * child.
     */
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        Context context = getContext();
        return layoutManager.generateLayoutParams(context, attrs);
    }

    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return layoutManager.generateLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The manager's onMeasure must call setMeasuredDimension, as the default does, or the view
        // system throws.
        layoutManager.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutManager.onLayout(this, changed, left, top, right, bottom);
    }
}
