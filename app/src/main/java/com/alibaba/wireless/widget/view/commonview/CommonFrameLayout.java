/*
 * Placeholder inside a FrameLayout slot. show(type) takes a view from ViewSupplierRegistry, puts
 * it where this layout was in the parent (same child index, this layout's params) and calls its
 * showView. dismiss() reverses the swap and calls dismissView on the removed view. Only one shown
 * view is tracked, through a weak reference plus its type, and showing again first dismisses the
 * current one. show throws unless this layout has a ViewGroup parent.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.wireless.widget.view.AlibabaInflateView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.ICommonView;
import com.alibaba.wireless.widget.view.ViewSupplierRegistry;

import java.lang.ref.WeakReference;

public class CommonFrameLayout extends FrameLayout implements ICommonView {

    protected Context mContext;

    /**
     * Null before any show and after dismiss; get() can also return null once the view has been
     * collected.
     */
    protected WeakReference<View> mCommonViewRef;
    /**
     * The empty string means nothing is shown; dismiss(String) compares against this value.
     */
    protected String mCommonViewType = "";

    public CommonFrameLayout(Context context) {
        super(context);
        initialize(context);
    }

    public CommonFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CommonFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * A null or stale type never equals the stored one, so the call is ignored.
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
     * Does nothing unless a tracked view is still alive and attached. That view must implement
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

        // The index is read before removal, so a shown view at index 2 puts this layout back at
        // index 2.
        int srcViewIndex = parentView.indexOfChild(view);
        parentView.removeViewInLayout(view);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null != layoutParams) {
            parentView.addView(this, srcViewIndex, layoutParams);
        } else {
            parentView.addView(this, srcViewIndex);
        }

        ((AlibabaInflateView) view).dismissView();

        // Clearing the tag and both fields makes any later dismiss a no-op.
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

        // The stored type is passed so that the type check in dismiss(String) succeeds.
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

        // The supplied view must be a BaseCommonView; showView runs only once it is in the
        // hierarchy.
        BaseCommonView view = (BaseCommonView) commonView;
        view.showView();

        // The tag lets holders of the shown view find this placeholder.
        commonView.setTag(ICommonView.COMMON_VIEW_TAG, this);
        mCommonViewRef = new WeakReference<View>(commonView);
        mCommonViewType = commonViewType;

        return view;
    }
}
