/*
 * Lets a fragment wrap its content view in a FrameLayout and stack a CommonAssembleView over it,
 * then switch that overlay between loading, empty, no-network and empty purchase-list states, or
 * hide it. createCommonContentView builds the wrapper and sets mCommonAssembleView, which every
 * other method acts on, so it must run first. Until then the show and dismiss methods do nothing,
 * while setLoadingStyle does no check and throws NullPointerException. Retry on the empty and
 * no-network states calls reload, while the purchase-list state sends the user to the home page
 * through HomePageRedirectHandler.
 */
package com.alibaba.wireless.v5.personal.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.ViewClassNames;

public class CommonAssembleViewFragment extends Fragment {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Replaced on each createCommonContentView call, so the show and dismiss methods control only
     * the latest overlay.
     */
    private CommonAssembleView mCommonAssembleView;

    private FrameLayout createParentLayout(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        return new FrameLayout(context);//会遮盖标题
    }

    /**
     * Looks only at direct children and returns the first AlibabaTitleBarView found. It returns
     * null when there is none or the group is null, and title bars nested deeper are not found.
     */
    private AlibabaTitleBarView isContactTitle(ViewGroup viewGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (AlibabaTitleBarView) surgeon.surgeon$dispatch("2", new Object[]{this, viewGroup});
        }
        if (viewGroup == null) {
            return null;
        }

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof AlibabaTitleBarView) {
                return (AlibabaTitleBarView) viewGroup.getChildAt(i);
            }
        }

        return null;
    }

    public View createCommonContentView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, view});
        }
        // The original params are read before anything changes, so the wrapper can take over the
        // slot the content view would have had.
        ViewGroup.LayoutParams originParams = view.getLayoutParams();
        FrameLayout parent = createParentLayout(view.getContext());
        // Only a parentless view is moved into the wrapper, since adding a view that already has a
        // parent throws IllegalStateException. Otherwise the returned wrapper holds just the
        // overlay.
        if (view.getParent() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (originParams != null) {
                parent.setLayoutParams(originParams);
            }
            parent.addView(view);
        }


        mCommonAssembleView = new CommonAssembleView(view.getContext());
        ViewGroup.LayoutParams params;

        // The cast assumes the content view is a ViewGroup; any other view type throws
        // ClassCastException here.
        AlibabaTitleBarView titleBarView = isContactTitle((ViewGroup) view);
        if (titleBarView != null) {
            FrameLayout.LayoutParams overlayParams
                    = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Pushes the overlay down by the value of getMeasureHeight() so the title stays
            // visible. For a value of 120 px, the overlay starts 120 px below the top.
            overlayParams.topMargin = titleBarView.getMeasureHeight();
            params = overlayParams;
            // The overlay is added after the content, so the FrameLayout draws it on top.
            parent.addView(mCommonAssembleView, params);
        } else {
            // Without a title bar, the overlay fills the whole wrapper and covers everything,
            // title included.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(mCommonAssembleView, params);
        }
        mCommonAssembleView.setVisibility(View.VISIBLE);
        return parent;
    }

    public void dismissCommon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        if (mCommonAssembleView != null) {
            mCommonAssembleView.setVisibility(View.GONE);
        }
    }

    public void setLoadingStyle(int loadingStyle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(loadingStyle)});
            return;
        }
        mCommonAssembleView.setLoadingStyle(loadingStyle);
    }

    public void showLoading() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    public void showNoData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (mCommonAssembleView != null) {
            // The retry callback has its own hook with key 1; otherwise it calls the enclosing
            // fragment's reload.
            mCommonAssembleView.show(ViewClassNames.noDataViewName).handler(new AlibabaNoView.OnNoViewCallBack() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void tryAgainHandler() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        CommonAssembleViewFragment.this.reload();
                    }
                }
            });
        }
    }

    public void showNoNet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show(ViewClassNames.noNetViewName).handler(new AlibabaNoView.OnNoViewCallBack() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void tryAgainHandler() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        CommonAssembleViewFragment.this.reload();
                    }
                }
            });
        }
    }

    public void showPurchaseNoData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (mCommonAssembleView != null) {
            // The cast relies on show returning an AlibabaNoDataView for the no-data class name.
            AlibabaNoDataView noData = (AlibabaNoDataView) mCommonAssembleView.show(ViewClassNames.noDataViewName);
            // The button text reads "go browse the home page" and the message reads "the purchase
            // list is empty". The handler array pairs that message with a HomePageRedirectHandler
            // callback.
            noData.setBtnText("去首页逛逛");
            noData.handler(new Object[]{"进货单空空如也", new HomePageRedirectHandler()});
        }
    }

    /**
     * Its body only forwards to the hook under key 10; without that, it returns at once.
     */
    public void reload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        }
    }
}
