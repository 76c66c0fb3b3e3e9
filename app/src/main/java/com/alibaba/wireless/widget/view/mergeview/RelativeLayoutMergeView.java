/*
 * The RelativeLayout variant of the merge-view base. Every constructor passes through initialize,
 * which records the context in mContext, inflates the onCreateView layout into this view, and then
 * calls the onFinishChildInflate hook, so subclasses only supply an id and optional binding code.
 */
package com.alibaba.wireless.widget.view.mergeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 构造时将 onCreateView() 返回的布局填充到自身
 */
public abstract class RelativeLayoutMergeView extends RelativeLayout {
    protected Context mContext;

    public RelativeLayoutMergeView(Context context) {
        super(context);
        initialize(context);
    }

    public RelativeLayoutMergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RelativeLayoutMergeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context){
        mContext = context;
        // The children are attached under this RelativeLayout, so their relative-position rules
        // resolve against it.
        LayoutInflater.from(context).inflate(onCreateView(),this);
        onFinishChildInflate();
    }

    /**
     * Invoked from within the constructor, before subclass field initializers have run, so return
     * a fixed resource id.
     */
    public abstract int onCreateView();

    /**
     * Override this to find and bind the freshly inflated children; it is called once, after
     * inflation.
     */
    public void onFinishChildInflate() {
    }
}
