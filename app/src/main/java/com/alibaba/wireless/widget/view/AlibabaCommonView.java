/*
 * An abstract FrameLayout that inflates its own layout from onCreateView during construction and
 * can then host one swapped-in common view at a time. show looks up a view by type string in
 * ViewSupplierRegistry, removes the view currently held, adds the new one full-size and records it
 * weakly along with its type. dismiss removes the held view only when the given type equals the
 * last shown type.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;

import logging.GlobalFlags;

public abstract class AlibabaCommonView extends FrameLayout
        implements ICommonView {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Weak handle to the common view currently added; null before the first show and after
     * removal.
     */
    protected WeakReference<View> mCommonViewRef;
    protected Context mContext;
    /**
     * Type passed to the last successful show; removal does not reset it, so a repeated dismiss
     * with the same type finds no view and does nothing.
     */
    protected String mCommonViewType = "";

    public AlibabaCommonView(Context context) {
        super(context);
        initialize(context);
    }

    public AlibabaCommonView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        initialize(mContext);
    }

    public AlibabaCommonView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        initialize(mContext);
    }

    /**
     * Called from every constructor, so a subclass's onCreateView runs before that subclass's own
     * field initialisers; a result of 0 or below inflates nothing.
     */
    private void initialize(Context mContext) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, mContext});
        } else {
            this.mContext = mContext;
            LayoutInflater inflater = LayoutInflater.from(this.mContext);
            int onCreateViewResourceId = onCreateView();
            if (onCreateViewResourceId > 0) {
                inflater.inflate(onCreateViewResourceId, this);
            }
        }
    }

    private void removeCurrentRefView() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The view is hidden and, if it is itself an ICommonView, told to dismiss before it is
        // detached; a ClassCastException there is printed and the removal still goes ahead.
        if (mCommonViewRef != null && mCommonViewRef.get() != null) {
            try {
                View view = mCommonViewRef.get();
                view.setVisibility(View.GONE);

                if (view instanceof ICommonView) {
                    ((ICommonView)mCommonViewRef.get()).dismiss();
                }

            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            removeView(mCommonViewRef.get());
            mCommonViewRef = null;
        }
    }

    private void setupCommonView(View view) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, view});
            return;
        }
        // Any earlier view is removed first, so at most one view added through show is held at a
        // time.
        removeCurrentRefView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, params);

        // The reference is taken from getChildAt at the view's index, which right after addView is
        // the same instance that was added.
        int vi = indexOfChild(view);
        view.setVisibility(VISIBLE);
        View v = getChildAt(vi);
        mCommonViewRef = new WeakReference<View>(v);
    }

    @Override
    public void dismiss(String viewType) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, viewType});
            return;
        }
        // A null or empty type, or any type other than the last shown one, is ignored.
        if (TextUtils.isEmpty(viewType)) {
            return;
        }
        if (!mCommonViewType.equals(viewType)) {
            return;
        }
        removeCurrentRefView();
    }

    public View findCommonViewByType(String viewType) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (View) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, viewType});
        }
        // The lookup is left to ViewSupplierRegistry; a null result makes show return null without
        // touching the current view.
        return ViewSupplierRegistry.get(viewType);
    }

    public abstract int onCreateView();

    @Override
    public BaseCommonView show(String viewType) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (BaseCommonView) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, viewType});
        }
        View commonView;
        // A null or empty type returns null and leaves the current view in place.
        if (TextUtils.isEmpty(viewType)) {
            return null;
        }
        commonView = findCommonViewByType(viewType);

        if(GlobalFlags.isDebuggable() && commonView != null) {
            commonView.toString();
        }

        if (null == commonView) {
            return null;
        }

        commonView.toString();
        setupCommonView(commonView);

        mCommonViewType = viewType;

        // The cast requires every registered view to implement BaseCommonView; otherwise
        // ClassCastException is thrown after the view has already been added and its type
        // recorded.
        return (BaseCommonView)commonView;
    }
}
