/*
 * Stands in a layout slot and swaps itself out for a common view looked up by type, then swaps
 * back when that view is dismissed. show goes through inflateCommonView, which takes a view from
 * ViewSupplierRegistry and first clears any common view already showing. It then removes this stub
 * from its parent and inserts the new view at the same child index with the stub's layout params.
 * dismiss reverses this, putting the stub or its mInflatedView back at that index. mCommonViewRef
 * and mCommonViewType track the one view now showing, and each method hands its call to
 * surgeon$dispatch instead when InstrumentAPI.support reports its key.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.app.Activity;
import android.content.Context;
import android.taobao.zenlarex.extra.uc.h;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.ICommonView;
import com.alibaba.wireless.widget.view.ViewSupplierRegistry;

import java.lang.ref.WeakReference;

public class CommonViewStub extends AlibabaViewStub implements ICommonView {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Type key of the view now showing; dismiss(String) compares against it, and dismiss resets it
     * so the old key no longer matches.
     */
    protected String mCommonViewType = "";
    /**
     * Weak, so the stub does not keep the shown view alive; null when nothing is showing.
     */
    protected WeakReference<View> mCommonViewRef;

    public CommonViewStub(Activity activity) {
        super(activity);
    }

    public CommonViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonViewStub(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public BaseCommonView show(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseCommonView) surgeon.surgeon$dispatch("1", new Object[]{this, type});
        }
        return inflateCommonView(type);
    }

    @Override
    public void dismiss(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            // Only dismisses when the given type is the one showing: with "A" showing,
            // dismiss("B") leaves "A" in place.
            if (mCommonViewType.equals(type)) {
                dismiss();
            }
            return;
        }else{
            surgeon.surgeon$dispatch("2", new Object[]{this, type});
            return;
        }

    }

    @Override
    public void dismiss() {
        //隐藏VIEW
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            // Nothing happens unless the tracked view still exists and is attached, so a second
            // dismiss does nothing.
            if (mCommonViewRef != null && mCommonViewRef.get() != null && mCommonViewRef.get().getParent() != null) {
                View view = mCommonViewRef.get();
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    // The index is read before removal so the replacement lands in the same slot:
                    // a view at index 2 of 4 children is removed, leaving 3, and the stub goes
                    // back in at index 2.
                    int childIndex = viewGroup.indexOfChild(view);
                    viewGroup.removeViewInLayout(view);

                    // The tracked view must be a BaseCommonView for this cast, and it is told to
                    // dismiss after it has left the hierarchy.
                    BaseCommonView commonView = (BaseCommonView) view;
                    commonView.dismissView();

                    ViewGroup.LayoutParams layoutParams = getLayoutParams();

                    // Puts back the view the stub has already inflated, if there is one, otherwise
                    // the stub itself.
                    View viewSelf = mInflatedView;
                    if (viewSelf == null) {
                        viewSelf = this;
                    }

                    if (layoutParams != null) {
                        viewGroup.addView(viewSelf, childIndex, layoutParams);
                    } else {
                        viewGroup.addView(viewSelf, childIndex);
                    }

                    view.setTag(ICommonView.COMMON_VIEW_TAG, null);

                    mCommonViewRef = null;
                    mCommonViewType = "";
                    // When an inflated view is put back, it is tagged with this stub and tracked
                    // again in mInflatedViewRef, which inflateCommonView checks on the next show.
                    if (viewSelf != this) {
                        viewSelf.setTag(AlibabaViewStub.STUB_TAG_ID, this);
                        mInflatedViewRef = new WeakReference<>(viewSelf);
                    }

                }
            }
        }else{
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }


    }

    private BaseCommonView inflateCommonView(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (BaseCommonView) surgeon.surgeon$dispatch("4", new Object[]{this, type});
        } else {
            // An unknown type throws IllegalStateException here, before the hierarchy is touched.
            View commonView = ViewSupplierRegistry.get(type);
            if (commonView == null) {
                throw new IllegalStateException(h.a("do not find CommonView type is:", type));
            }
            // Clears the previous common view first, which puts the stub or its inflated view back
            // into the parent, so two common views never share the slot.
            if (mCommonViewRef != null && mCommonViewRef.get() != null && mCommonViewRef.get().getParent() != null) {
                dismiss(mCommonViewType);
            }
            // reduce is applied to an inflated view that is still attached, before the stub's own
            // parent is read.
            if (mInflatedViewRef != null && mInflatedViewRef.get() != null && mInflatedViewRef.get().getParent() != null) {
                reduce(mInflatedViewRef.get());
            }

            ViewParent viewParent = getParent();
            // The stub must have a ViewGroup parent, or IllegalStateException is thrown; the new
            // view takes the stub's index and layout params.
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                int childIndex = parent.indexOfChild(this);
                parent.removeViewInLayout(this);

                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null) {
                    parent.addView(commonView, childIndex, layoutParams);
                } else {
                    parent.addView(commonView, childIndex);
                }

                BaseCommonView baseCommonView = (BaseCommonView) commonView;
                baseCommonView.showView();

                // Tags the shown view with this stub and records the view and its type, which
                // dismiss relies on to find it and undo the swap.
                commonView.setTag(ICommonView.COMMON_VIEW_TAG, this);
                mCommonViewRef = new WeakReference<>(commonView);
                mCommonViewType = type;

                return baseCommonView;
            } else {
                throw new IllegalStateException("CommonView must have a non-null ViewGroup viewParent");
            }
        }
    }

}
