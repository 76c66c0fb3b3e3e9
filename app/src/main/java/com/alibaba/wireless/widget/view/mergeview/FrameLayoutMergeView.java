/*
 * An abstract FrameLayout base that gives its content through a layout resource id. Every
 * constructor stores the context, inflates the layout returned by onCreateView into this view, and
 * then calls onFinishChildInflate.
 */
package com.alibaba.wireless.widget.view.mergeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class FrameLayoutMergeView extends FrameLayout {
    protected Context mContext;

    public FrameLayoutMergeView(Context context) {
        super(context);
        initialize(context);
    }

    public FrameLayoutMergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FrameLayoutMergeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /** 将 onCreateView() 返回的布局填充到自身 */
    private void initialize(Context context){
        mContext = context;
        // Passing this as the root attaches the inflated views to this layout; a merge-rooted
        // layout adds its children directly, with no extra wrapper.
        LayoutInflater.from(context).inflate(onCreateView(),this);
        onFinishChildInflate();
    }

    /**
     * This is called while the superclass constructor chain runs, before subclass field
     * initializers, so it should return a constant id.
     */
    public abstract int onCreateView();

    /**
     * This empty hook runs after the children exist, so overrides can look them up with
     * findViewById.
     */
    public void onFinishChildInflate() {
    }
}
