/*
 * Base cell container that owns one float view and passes its lifecycle on to registered
 * callbacks. The config's key is parsed as the content URI. In onCreate a provider builds the
 * float view, which is FloatRootView unless setFloatViewProvider replaced the provider. onAttach,
 * onShow, onDetach and onDismiss forward to that view and notify callbacks when it succeeds or
 * completes. Control events go to the shared Handler as empty messages: 1 from onStart when
 * autoHide is set, and 2 after the configured delay once shown. setYachtTracing and then onCreate
 * must run before the other lifecycle calls, which dereference the tracing object and the float
 * view.
 */
package com.alibaba.wireless.telmelia.container;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.telmelia.core.DefaultFloatLifeCallBack;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;
import com.alibaba.wireless.telmelia.core.IFloatLifeCallBack;
import com.alibaba.wireless.telmelia.core.IFloatView;
import com.alibaba.wireless.telmelia.view.FloatRootView;
import com.alibaba.wireless.trace.YachtTracing;

import java.util.ArrayList;
import java.util.List;

public abstract class DefaultCellContainer implements ICellContainer {
    protected final Handler mHandler;
    /**
     * Callbacks are kept in registration order; duplicates are kept, and each registration is
     * called once per dispatch.
     */
    private List<IFloatLifeCallBack> mFloatLifeList = new ArrayList<>();
    private TelmeLiaConfig mFloatConfig;
    private IFloatView mFloatView;
    private IFloatView.Provider mFloatViewProvider;
    protected Uri mUri;
    protected YachtTracing _tracing;


    public DefaultCellContainer(TelmeLiaConfig floatConfig, Handler handler) {
        final String contentUrl = floatConfig.getKey();
        // An empty or null key leaves mUri null rather than parsing an empty URI.
        mUri = TextUtils.isEmpty(contentUrl) ? null : Uri.parse(contentUrl);
        mHandler = handler;
        mFloatConfig = floatConfig;


        // The default provider ignores its config argument and builds FloatRootView from this
        // container's config.
        mFloatViewProvider = new IFloatView.Provider() {
            @Override
            public IFloatView create(Activity activity, TelmeLiaConfig floatConfig) {
                return new FloatRootView(activity, mFloatConfig);
            }
        };

    }


    @Override
    public void setYachtTracing(YachtTracing tracing) {
        _tracing = tracing;
    }

    @Override
    public void setFloatViewProvider(IFloatView.Provider provider) {
        // Affects only float views created afterwards, since onCreate reads the provider when it
        // builds the view.
        mFloatViewProvider = provider;
    }


    @Override
    public void onCreate(Activity activity) {
        // Dereferences _tracing, so setYachtTracing must have been called first.
        _tracing.createRenderWindow();
        mFloatView = mFloatViewProvider.create(activity, mFloatConfig);
        // With a delay of 3000, a callback is added that posts message 2 3000 ms after each
        // onShowed; a zero or negative delay adds nothing. Calling onCreate again adds a second
        // such callback.
        if (mFloatConfig.getDelay() > 0) {
            addContainerLifeCallBack(new DefaultFloatLifeCallBack() {
                @Override
                public void onShowed(ViewGroup viewGroup) {
                    mHandler.sendEmptyMessageDelayed(2, mFloatConfig.getDelay());
                }
            });
        }
    }

    @Override
    public void onStart(Activity activity) {
        // Without autoHide, onStart sends nothing.
        if (mFloatConfig.isAutoHide()) {
            mHandler.sendEmptyMessage(1);
        }
    }


    @Override
    public void addContainerLifeCallBack(IFloatLifeCallBack callBack) {
        mFloatLifeList.add(callBack);
    }


    @Override
    public IFloatView getFloatView() {
        return mFloatView;
    }

    @Override
    public TelmeLiaConfig getFloatConfig() {
        return mFloatConfig;
    }


    @Override
    public void onAttach(final ViewGroup viewGroup) {
        // Callbacks hear onAttached only when the float view reports that the attach succeeded.
        if (mFloatView.attach(viewGroup)) {
            _tracing.getSpan().releaseLog("Container onAttach");
            dispatchAttached(viewGroup);
        }
    }

    @Override
    public void onShow(Activity activity, final ViewGroup viewGroup) {
        // dispatchShowed runs from the view's completion runnable, so callbacks, including the
        // delay timer, start when the float view runs it rather than when onShow returns.
        mFloatView.show(activity, viewGroup, new Runnable() {
            @Override
            public void run() {
                dispatchShowed(viewGroup);
            }
        });
    }

    protected void addContentViewToRoot(View contentView) {
        // A view that already has a parent is skipped rather than loaded a second time; otherwise
        // it is loaded to fill the float view in both directions.
        if (contentView.getParent() != null) {
            return;
        }
        getFloatView().loadView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDetach() {
        // A null parent means nothing was detached, so no log entry or callbacks follow.
        ViewGroup parent = mFloatView.detach();
        if (parent != null) {
            _tracing.getSpan().releaseLog("Container detach");
            dispatchDetached(parent);
        }
    }

    @Override
    public void onDismiss(Activity activity) {
        // Callbacks receive onDismissed only when the float view runs the completion runnable.
        mFloatView.dismiss(new Runnable() {
            @Override
            public void run() {
                dispatchDismissed();
            }
        });
    }

    @Override
    public int getEventHash() {
        // Returns the same constant, -1, for every instance that does not override this method.
        return -1;
    }


    @Override
    public void renderContent() {

    }

    /**
     * Iterates the live ArrayList, so a callback that registers another callback during dispatch
     * throws ConcurrentModificationException.
     */
    private void dispatchShowed(ViewGroup viewGroup) {
        for (IFloatLifeCallBack callBack : mFloatLifeList) {
            callBack.onShowed(viewGroup);
        }
    }

    private void dispatchAttached(ViewGroup viewGroup) {
        for (IFloatLifeCallBack callBack : mFloatLifeList) {
            callBack.onAttached(viewGroup);
        }
    }

    private void dispatchDetached(ViewGroup viewGroup) {
        for (IFloatLifeCallBack callBack : mFloatLifeList) {
            callBack.onDetached(viewGroup);
        }
    }

    private void dispatchDismissed() {
        for (IFloatLifeCallBack callBack : mFloatLifeList) {
            callBack.onDismissed();
        }
    }
}
