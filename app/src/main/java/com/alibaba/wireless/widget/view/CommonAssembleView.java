/*
 * A container view that shows one common view by type and ties that view to its own visibility.
 * Showing makes the container visible, and hiding it, directly or through dismiss, dismisses the
 * current view. A loading style stored beforehand is passed to the loading view when that view is
 * shown.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommonAssembleView extends AlibabaCommonView {
    public int mLoadingStyle;

    public CommonAssembleView(Context context) {
        super(context);
    }

    public CommonAssembleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonAssembleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onCreateView() {
        return 0;
    }

    public void setLoadingStyle(int style) {
        mLoadingStyle = style;
    }

    @Override
    public BaseCommonView show(String commonViewType) {
        setVisibility(VISIBLE);

        BaseCommonView view = super.show(commonViewType);
        // The style is applied after super.show returns the view, so setLoadingStyle must be
        // called before show to take effect; the cast expects this type's view to implement
        // IViewStyle.
        if (commonViewType.equals("com.alibaba.wireless.widget.view.AlibabaLoadingView")) {
            ((IViewStyle) view).setViewStyle(mLoadingStyle);
        }
        return view;
    }

    @Override
    public void dismiss() {
        dismiss(mCommonViewType);
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == GONE || visibility == INVISIBLE) {
            dismiss(mCommonViewType);
        }
        super.setVisibility(visibility);
    }
}
