/*
 * Adds a full-size status view (loading, no data, no network) on top of a FrameLayout host and
 * switches it according to CommonAssembleEvents. After inflation it adds the status view over the
 * host's first child, placed below a title bar when one is found; the show and dismiss methods
 * then change it on the main thread. Events arrive through an EventBus given to setEventBus, which
 * registers the feature, and the registration is dropped when the host detaches. Retry taps on the
 * no-data and no-network views post a RETRY event to the same bus and also call the optional retry
 * listener.
 */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.widget.layout.IAliTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.taobao.uikit.feature.callback.DetachedWindowCallback;
import com.taobao.uikit.feature.callback.FinishInflateCallback;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.utils.UIKITLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CommonAssembleFeature extends AbsFeature<FrameLayout> implements DetachedWindowCallback,
        FinishInflateCallback {

    /**
     * Bus this feature subscribes to and also posts RETRY on; while it is null no events arrive
     * and a retry tap only calls the listener.
     */
    private EventBus mCommonAssembleEventBus;
    /**
     * Created once in addCommonView; stays null if the host had no children when inflation
     * finished, which turns every show and dismiss call into a no-op.
     */
    protected CommonAssembleView mCommonAssembleView;
    private View.OnClickListener mRetryListener;
    /**
     * Picks the loading view type in showLoading; it is read when showLoading is called.
     */
    private boolean mUseNewLoading;

    /**
     * Bound to the main looper so that UI changes requested from any thread run on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    public void setHost(FrameLayout host) {
        super.setHost(host);
    }

    @Override
    public void beforeFinishInflate() {
    }

    @Override
    public void afterFinishInflate() {
        // The guard keeps a repeated inflate callback from adding a second status view.
        if (mCommonAssembleView == null) {
            addCommonView();
        }
    }

    @Override
    public void beforeOnDetachedFromWindow() {

    }

    @Override
    public void afterOnDetachedFromWindow() {
        // Stops the bus from delivering to a detached view; events arrive again only after another
        // setEventBus call, since registration happens only there.
        if (mCommonAssembleEventBus != null) {
            mCommonAssembleEventBus.unregister(this);
        }
        UIKITLog.d(getClass().getSimpleName(), "afterOnDetachedFromWindow");
    }

    /**
     * 设置EventBus,用于监听请求数据返回状态(是否有网络、是否有数据)
     */

    public void setEventBus(EventBus mCommonAssembleEventBus) {
        this.mCommonAssembleEventBus = mCommonAssembleEventBus;
        if (this.mCommonAssembleEventBus != null) {
            this.mCommonAssembleEventBus.register(this);
        }
    }

    public void setOnRetryListener(View.OnClickListener onRetryListener) {
        this.mRetryListener = onRetryListener;
    }

    /**
     * 查找通用标题(IAliTitleBarView):自身或其直接子View<br/>
     * 通过此方法可以让CommonAssembleView的顶部margin为通用标题的高度
     *
     * @param mainview 宿主的第一个子View
     * @return IAliTitleBarView,找不到时为null
     */
    private IAliTitleBarView isContactTitle(ViewGroup mainview) {
        if (mainview == null) {
            return null;
        }
        if (mainview instanceof IAliTitleBarView) {
            return (IAliTitleBarView) mainview;
        } else {
            // Only direct children are checked, not deeper descendants; the first match in child
            // order wins.
            for (int i = 0; i < mainview.getChildCount(); i++) {
                if (mainview.getChildAt(i) instanceof IAliTitleBarView) {
                    return (IAliTitleBarView) mainview.getChildAt(i);
                }
            }
        }
        return null;
    }

    private void addCommonView() {
        // With no child there is nothing to cover, so the status view is not created at all.
        if (getHost().getChildCount() == 0) {
            return;
        }
        View mainview = getHost().getChildAt(0);
        mCommonAssembleView = new CommonAssembleView(getHost().getContext());
        mCommonAssembleView.setVisibility(View.VISIBLE);
        if (mainview instanceof ViewGroup) {
            IAliTitleBarView title = isContactTitle((ViewGroup) mainview);
            if (title != null) {
                // A top margin equal to the title's reported height leaves the title uncovered; if
                // getMeasureHeight returns 120, the status view starts 120 pixels down.
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                param.topMargin = title.getMeasureHeight();
                getHost().addView(mCommonAssembleView, param);
                // Returning here keeps the view from being added a second time below.
                return;
            }
        }
        // Without a title bar the status view covers the whole host.
        getHost().addView(mCommonAssembleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        // The type is fixed when showLoading is called, so changing the flag afterwards does not
        // affect a Runnable that is already posted.
        final String loadingType = mUseNewLoading ? CommonViewContexts.LOADING_NEW
                : "com.alibaba.wireless.widget.view.AlibabaLoadingView";
        // Off the main thread the change is posted; on the main thread it happens at once, before
        // this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The null check sits inside the Runnable because the view may still not exist
                    // when it runs.
                    if (mCommonAssembleView != null) {
                        mCommonAssembleView.show(loadingType);
                    }
                }
            });
        } else {
            if (mCommonAssembleView != null) {
                mCommonAssembleView.show(loadingType);
            }
        }
    }

    /**
     * With true, showLoading shows the new full-page loading view instead of the default one.
     */
    public void setUseNewLoading(boolean useNewLoading) {
        mUseNewLoading = useNewLoading;
    }

    public void setLoadingStyle(int style) {
        // Unlike the show methods, this runs on the calling thread and does nothing before the
        // view exists.
        if (mCommonAssembleView != null) {
            mCommonAssembleView.setLoadingStyle(style);
        }
    }

    public void showNoData() {
        // Always posted, even from the main thread, so it takes effect after messages already
        // queued rather than immediately.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView.show(CommonViewContexts.NO_DATA)
                            .handler(new AlibabaNoView.OnNoViewCallBack() {
                                @Override
                                public void tryAgainHandler() {
                                    // Bus and listener are read at tap time, so setters called
                                    // after the view was shown still apply.
                                    if (mCommonAssembleEventBus != null) {
                                        mCommonAssembleEventBus.post(new CommonAssembleEvent(
                                                CommonAssembleEvent.Action.RETRY));
                                    }
                                    if (mRetryListener != null) {
                                        mRetryListener.onClick(null);
                                    }
                                }
                            });
                }
            }
        });
    }

    public void showNoNet() {
        // Same flow as showNoData, using the no-network view.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView.show(CommonViewContexts.NO_NET)
                            .handler(new AlibabaNoView.OnNoViewCallBack() {
                                @Override
                                public void tryAgainHandler() {
                                    if (mCommonAssembleEventBus != null) {
                                        mCommonAssembleEventBus.post(new CommonAssembleEvent(
                                                CommonAssembleEvent.Action.RETRY));
                                    }
                                    if (mRetryListener != null) {
                                        mRetryListener.onClick(null);
                                    }
                                }
                            });
                }
            }
        });
    }

    public void dismissCommon() {
        // Hides rather than removes the view, so the same instance stays in place for later show
        // calls.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Priority 1 delivers before lower-priority subscribers of the same event, and MainThread mode
     * runs the handler on the UI thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        switch (commonAssembleEvent.getAction()) {
            case LOADING:
                showLoading();
                break;
            case NO_DATA:
                showNoData();
                break;
            case NO_NET:
                showNoNet();
                break;
            // Either data-load action or DISMISS hides the status view, so the host's content is
            // no longer covered.
            case ON_DATA_LOAD:
            case ON_DATA_LOAD_MORE:
            case DISMISS:
                dismissCommon();
                break;
            // RETRY, which this feature posts itself, and LOADING_ICON are ignored here.
            default:
                ;
        }
    }
}
