/*
 * Placeholder inside a LinearLayout slot. On show(type), a view from ViewSupplierRegistry replaces
 * this layout in its parent at the same child index, using this layout's params, and then gets
 * showView. dismiss() swaps this layout back in and calls dismissView on the removed view. A weak
 * reference and a type string track at most one shown view, and a second show dismisses the first.
 * show throws when this layout has no ViewGroup parent.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.alibaba.wireless.widget.view.AlibabaInflateView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.ICommonView;
import com.alibaba.wireless.widget.view.ViewSupplierRegistry;

import java.lang.ref.WeakReference;

public class CommonLinearLayout extends LinearLayout implements ICommonView {

    protected Context mContext;

    /**
     * Empty when no view is shown; it is reset to empty on dismiss and matched by dismiss(String).
     */
    protected String mCommonViewType = "";
    /**
     * Null until the first show and again after dismiss; the referent may also be collected.
     */
    protected WeakReference<View> mCommonViewRef;

    public CommonLinearLayout(Context context) {
        super(context);
        initialize(context);
    }

    public CommonLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CommonLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Ignored unless viewType equals the stored type, which also covers null input.
     */
    @Override
    public void dismiss(String viewType) {
        if (!mCommonViewType.equals(viewType)) {
            return;
        }

        dismiss();
    }

    public void initialize(Context context) {
        mContext = context;
    }

    @Override
    public BaseCommonView show(String viewType) {
        return inflateCommonView(viewType);
    }

    /**
     * Returns early if no live, attached view is tracked. The shown view is cast to
     * AlibabaInflateView, so it must implement that type.
     */
    @Override
    public void dismiss() {
        if (null == mCommonViewRef || null == mCommonViewRef.get()
                || null == mCommonViewRef.get().getParent()) {
            return;
        }

        View view = mCommonViewRef.get();
        ViewParent parent = view.getParent();
        if (null == parent || !(parent instanceof ViewGroup)) {
            return;
        }

        ViewGroup parentView = (ViewGroup) parent;

        // Reading the index before removing the view keeps the order of siblings, e.g. index 1
        // stays index 1.
        int srcViewIndex = parentView.indexOfChild(view);
        parentView.removeViewInLayout(view);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null != layoutParams) {
            parentView.addView(this, srcViewIndex, layoutParams);
        } else {
            parentView.addView(this, srcViewIndex);
        }

        ((AlibabaInflateView) view).dismissView();

        // Resetting the tag and the fields leaves nothing tracked for the next call.
        view.setTag(ICommonView.COMMON_VIEW_TAG, null);
        mCommonViewRef = null;
        mCommonViewType = "";
    }

    private BaseCommonView inflateCommonView(String commonViewType) {
        View commonView = ViewSupplierRegistry.get(commonViewType);

        if (null == commonView) {
            throw new IllegalStateException(
                    "do not find CommonView type is:" + commonViewType);
        }

        // Dismisses an earlier view that is still attached, using its own stored type.
        if (null != mCommonViewRef && null != mCommonViewRef.get()
                && null != mCommonViewRef.get().getParent()) {
            dismiss(mCommonViewType);
        }

        ViewParent parent = getParent();
        if (null == parent || !(parent instanceof ViewGroup)) {
            throw new IllegalStateException(
                    "CommonView must have a non-null ViewGroup viewParent");
        }

        ViewGroup parentView = (ViewGroup) parent;

        int srcViewIndex = parentView.indexOfChild(this);
        parentView.removeViewInLayout(this);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null != layoutParams) {
            parentView.addView(commonView, srcViewIndex, layoutParams);
        } else {
            parentView.addView(commonView, srcViewIndex);
        }

        // The registry view must be a BaseCommonView, and showView runs after the insertion.
        BaseCommonView view = (BaseCommonView) commonView;
        view.showView();

        // The shown view carries a tag pointing back to this placeholder.
        commonView.setTag(ICommonView.COMMON_VIEW_TAG, this);
        mCommonViewRef = new WeakReference<View>(commonView);
        mCommonViewType = commonViewType;

        return view;
    }

}
