/*
 * Placeholder inside a RelativeLayout slot. show(type) fetches a view from ViewSupplierRegistry
 * and swaps it in for this layout in the parent, keeping the child index and this layout's params.
 * It then calls showView on the new view. dismiss() does the reverse swap and calls dismissView.
 * Only one shown view is kept, held weakly with its type, and showing again dismisses the current
 * one first. show throws if this layout lacks a ViewGroup parent.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.alibaba.wireless.widget.view.AlibabaInflateView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.ICommonView;
import com.alibaba.wireless.widget.view.ViewSupplierRegistry;

import java.lang.ref.WeakReference;

public class CommonRelativeLayout extends RelativeLayout implements ICommonView {

    protected Context mContext;

    /**
     * The empty string stands for no shown view and is what dismiss(String) compares with.
     */
    protected String mCommonViewType = "";
    /**
     * Holds the swapped-in view weakly; it is null before a show and after dismiss.
     */
    protected WeakReference<View> mCommonViewRef;

    public CommonRelativeLayout(Context context) {
        super(context);
        initialize(context);
    }

    public CommonRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CommonRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Null or mismatching types leave the current view shown.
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
     * A no-op unless the tracked view is alive and attached. The view has to implement
     * AlibabaInflateView, because it is cast to that type.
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

        // The index is taken before removal, so this layout returns to the exact slot, e.g. child
        // index 3 stays 3.
        int srcViewIndex = parentView.indexOfChild(view);
        parentView.removeViewInLayout(view);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null != layoutParams) {
            parentView.addView(this, srcViewIndex, layoutParams);
        } else {
            parentView.addView(this, srcViewIndex);
        }

        ((AlibabaInflateView) view).dismissView();

        // After the tag and fields are reset, repeated dismiss calls do nothing.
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

        // A still-attached previous view is dismissed with its stored type before the new swap.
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

        // The registry must supply a BaseCommonView; showView is called after insertion.
        BaseCommonView view = (BaseCommonView) commonView;
        view.showView();

        // The tag points from the shown view back to this placeholder.
        commonView.setTag(ICommonView.COMMON_VIEW_TAG, this);
        mCommonViewRef = new WeakReference<View>(commonView);
        mCommonViewType = commonViewType;

        return view;
    }
}
