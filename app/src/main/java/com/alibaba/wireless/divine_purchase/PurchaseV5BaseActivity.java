/*
 * Base activity for purchase screens. It wraps a content view in a FrameLayout with a
 * CommonAssembleView overlay for loading, no-data and no-network states, and it keeps WebView
 * cookies syncing while the activity is started. Every method first asks InstrumentAPI whether
 * $surgeonFlag handles that method's string key; if it does, the call and its arguments go to
 * surgeon$dispatch and the body below is skipped. createCommonContentView must run before the show
 * and dismiss methods, since they act on the overlay it creates; until then, the ones with a null
 * check do nothing.
 */
package com.alibaba.wireless.divine_purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.ViewClassNames;

public class PurchaseV5BaseActivity extends V5BaseLibActivity {
    /**
     * Shared by all instances; each method's own string key, "1" to "15", selects the entry that
     * InstrumentAPI.support checks.
     */
    private static transient ISurgeon $surgeonFlag;
    protected Activity mActivity;
    protected LayoutInflater mInflater;
    /**
     * Replaced on each createCommonContentView call, so the show and dismiss methods act on the
     * overlay from the latest call; it is null until the first call.
     */
    private CommonAssembleView mCommonAssembleView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Starts the window background as transparent; subclasses may repaint the decor view
        // later, as PurchaseMainActivity does.
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // store the context for setting view with {@mInflater}
        mInflater = LayoutInflater.from(mActivity).cloneInContext(mActivity);
    }

    private FrameLayout createParentLayout(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (FrameLayout) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context});
        }
        return new FrameLayout(context);
    }

    /**
     * Returns a new FrameLayout that holds the view, if the view has no parent, with the overlay
     * stacked on top. The view is forced to fill the frame, and the frame takes over the view's
     * former layout params, so the result can go wherever the view would have gone. Example: for a
     * LinearLayout whose first child is an AlibabaTitleBarView, the overlay's top margin is set to
     * that bar's getMeasureHeight value, so the bar stays uncovered.
     */
    public View createCommonContentView(View view) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (View) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, view});
        }
        // Read before setLayoutParams below replaces them; this is null when the view was never
        // given params.
        ViewGroup.LayoutParams viewLayoutParam = view.getLayoutParams();
        FrameLayout mFrameLayout = createParentLayout(view.getContext());
        // A view that already has a parent stays where it is and is not added, so the returned
        // frame then holds only the overlay.
        if (view.getParent() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            if (viewLayoutParam != null) {
                mFrameLayout.setLayoutParams(viewLayoutParam);
            }
            mFrameLayout.addView(view);
        }
        mCommonAssembleView = new CommonAssembleView(view.getContext());

        // A view that is not a ViewGroup is passed as null, so isContactTitle finds no title bar
        // and the overlay fills the whole frame.
        AlibabaTitleBarView mAlibabaTittleBarView = isContactTitle(view instanceof ViewGroup ? (ViewGroup) view : null);
        if (mAlibabaTittleBarView != null) {
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            /**
             * if contains {@{@link AlibabaTitleBarView}},the common view should be make a padding for it
             * */
            mLayoutParams.topMargin = mAlibabaTittleBarView.getMeasureHeight();
            mFrameLayout.addView(mCommonAssembleView, mLayoutParams);
        } else {
            mFrameLayout.addView(mCommonAssembleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        // The overlay is visible from the start, so it shows as soon as the frame is attached,
        // until dismissCommon hides it.
        mCommonAssembleView.setVisibility(View.VISIBLE);
        return mFrameLayout;
    }

    //search the {@link AlibabaTitleBarView}
    private AlibabaTitleBarView isContactTitle(ViewGroup mLinearLayout) {
        // Only direct children are checked, and the first match wins; a title bar nested deeper is
        // not found, and the overlay then fills the whole frame over it.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (AlibabaTitleBarView) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, mLinearLayout});
        }
        if (mLinearLayout == null) {
            return null;
        }
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            if (mLinearLayout.getChildAt(i) instanceof AlibabaTitleBarView) {
                return (AlibabaTitleBarView) mLinearLayout.getChildAt(i);
            }
        }
        return null;
    }

    /***
     *set the common ui to HIDE
     */
    public void dismissCommon() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Before createCommonContentView has run there is no overlay, so this does nothing.
        if (mCommonAssembleView != null) {
            mCommonAssembleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        super.finish();
    }

    @Override
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        super.onStart();
        // When isOSSuooprt() is false, no cookie syncing starts; onStop checks the same condition
        // before stopping.
        if (!isOSSuooprt()) {
            return;
        }
        try {
            // CookieSyncManager.createInstance must run before getInstance, or getInstance throws;
            // any failure here is printed, and the activity carries on.
            CookieManager.getInstance();
            CookieSyncManager.createInstance(getApplicationContext());
            CookieSyncManager.getInstance().startSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        super.onStop();
        if (isOSSuooprt()) {
            try {
                // Pairs with startSync in onStart; an exception, such as one thrown when
                // createInstance never ran, is printed and swallowed.
                CookieSyncManager.getInstance().stopSync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    public void setLoadingStyle(int style) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(style)});
            return;
        }
        // Unlike the other overlay methods, this one has no null check, so createCommonContentView
        // must have run first.
        mCommonAssembleView.setLoadingStyle(style);
    }

    public void showLoading() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mCommonAssembleView != null) {
            // The loading view is chosen by its fully qualified class name, the same way the other
            // show calls pass ViewClassNames constants.
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    public void showNoData() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (mCommonAssembleView != null) {
            // The no-data view's retry callback calls this activity's reload(), which a subclass
            // can override to fetch again.
            mCommonAssembleView.show(ViewClassNames.noDataViewName).handler(new AlibabaNoView.OnNoViewCallBack() {
                // The anonymous callback has its own $surgeonFlag, so its key "1" is separate from
                // the activity's key "1".
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void tryAgainHandler() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    reload();
                }
            });
        }
    }

    public void showNoNet() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (mCommonAssembleView != null) {
            // Same retry wiring as showNoData, using the no-network view.
            mCommonAssembleView.show(ViewClassNames.noNetViewName).handler(new AlibabaNoView.OnNoViewCallBack() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void tryAgainHandler() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    reload();
                }
            });
        }
    }

    /**
     * Shared retry hook for both no-view callbacks; apart from the dispatch check, its body is
     * empty here.
     */
    public void reload() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
    }
}
