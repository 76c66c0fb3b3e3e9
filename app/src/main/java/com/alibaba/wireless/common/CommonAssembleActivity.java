/*
 * Wraps an activity's content view in a FrameLayout that also holds a CommonAssembleView overlay,
 * which shows loading, no-network or no-data states and can be hidden. createCommonContentView
 * must run before the show and hide methods. Those methods post to the main looper, so they can be
 * called from any thread but take effect later, and they do nothing while the overlay does not
 * exist. The no-network and no-data views call reload on try again, and subclasses override
 * reload.
 */
package com.alibaba.wireless.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.widget.layout.IAliTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.ViewClassNames;

public class CommonAssembleActivity extends AlibabaBaseLibActivity {

    private CommonAssembleView mCommonAssembleView;
    /**
     * Bound to the main looper, so every posted overlay change runs on the UI thread whichever
     * thread asked for it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the first direct child that implements IAliTitleBarView. It returns null for a null
     * group or when no child matches, and nested descendants are not searched.
     */
    private IAliTitleBarView isContactTitle(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof IAliTitleBarView) {
                return (IAliTitleBarView) viewGroup.getChildAt(i);
            }
        }
        return null;
    }

    private FrameLayout createParentLayout(Context context) {
        return new FrameLayout(context);
    }

    public View createCommonContentView(View original) {


        // The original layout params are read before they are replaced. The container takes over
        // the size the content had, while the content is set to fill the container.
        ViewGroup.LayoutParams layoutParams = original.getLayoutParams();

        FrameLayout containerLayout = createParentLayout(original.getContext());

        // A view that already has a parent cannot be added to another one, so in that case only
        // the overlay goes into the new container.
        if (original.getParent() == null) {
            original.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (layoutParams != null) {
                containerLayout.setLayoutParams(layoutParams);
            }
            containerLayout.addView(original);
        }

        mCommonAssembleView = new CommonAssembleView(original.getContext());
        // The cast requires the content root to be a ViewGroup. If a title bar is among its direct
        // children, the overlay's top margin equals the bar's measured height, so the bar stays
        // visible; for example, a bar measuring 48 gives a topMargin of 48.
        IAliTitleBarView titleBarView = isContactTitle((ViewGroup) original);

        if (titleBarView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = titleBarView.getMeasureHeight();
            containerLayout.addView(mCommonAssembleView, params);
        } else {
            containerLayout.addView(mCommonAssembleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mCommonAssembleView.setVisibility(View.VISIBLE);
        return containerLayout;
    }

    /**
     * Unlike the show methods, this runs immediately with no null check, so
     * createCommonContentView must have run first.
     */
    public void setLoadingStyle(int style) {
        mCommonAssembleView.setLoadingStyle(style);
    }

    public void showNoNet() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView
                            .show(ViewClassNames.noNetViewName)
                            .handler(new AlibabaNoView.OnNoViewCallBack() {
                                @Override
                                public void tryAgainHandler() {
                                    reload();
                                }
                            });
                }
            }
        });
    }

    /**
     * Empty hook called by the try-again callbacks; AlibabaBaseActivity overrides it to load the
     * data again.
     */
    public void reload() {
    }

    public void showNoData() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView
                            .show(ViewClassNames.noDataViewName)
                            .handler(new AlibabaNoView.OnNoViewCallBack() {
                                @Override
                                public void tryAgainHandler() {
                                    reload();
                                }
                            });
                }
            }
        });
    }

    public void showLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView
                            .show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
                }
            }
        });
    }

    /**
     * Hides the whole overlay rather than a single state view.
     */
    public void dismissCommon() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView
                            .setVisibility(View.GONE);
                }
            }
        });
    }

}
