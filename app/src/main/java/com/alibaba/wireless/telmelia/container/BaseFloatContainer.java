/*
 * Base for a floating overlay container. It holds one config and builds a float view through a
 * provider that can be swapped. It relays the float view's attach, show, detach and dismiss
 * results to registered lifecycle callbacks. The tracing object must be set before onCreate.
 * onCreate must run before the attach, show, detach and dismiss methods, because they use the view
 * it creates. Timed behaviour goes through the shared Handler as empty messages 1 and 2, which the
 * Handler's owner handles.
 */
package com.alibaba.wireless.telmelia.container;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.FloatLifeCallbackAdapter;
import com.alibaba.wireless.telmelia.core.ICellContainer;
import com.alibaba.wireless.telmelia.core.IFloatLifeCallBack;
import com.alibaba.wireless.telmelia.core.IFloatView;
import com.alibaba.wireless.telmelia.view.FloatRootView;
import com.alibaba.wireless.trace.YachtTracing;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses inherit the whole lifecycle; here renderContent does no work of its own and
 * getEventHash reports -1.
 */
public abstract class BaseFloatContainer implements ICellContainer {

    // Hot-patch hook; when supported, each method forwards to it instead of running its own body
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set once in the constructor; it supplies the key, delay and auto-hide flag read below.
     */
    private TelmeLiaConfig mFloatConfig;
    /**
     * Listeners are notified in registration order, and duplicates are kept and notified once per
     * entry. There is no null check, so a null entry fails at the next dispatch.
     */
    private List<IFloatLifeCallBack> mFloatLifeList = new ArrayList<IFloatLifeCallBack>();
    /**
     * Consulted only in onCreate, so a provider set afterwards affects only the next onCreate.
     */
    private IFloatView.Provider mFloatViewProvider;
    /**
     * Null until onCreate; onAttach, onShow, onDetach and onDismiss dereference it directly.
     */
    private IFloatView mFloatView;
    /**
     * Null when the config key is null or empty.
     */
    protected Uri mUri;
    protected final Handler mHandler;
    /**
     * Must be set through setYachtTracing before onCreate and onAttach, which use it without a
     * null check.
     */
    protected YachtTracing _tracing;

    public BaseFloatContainer(TelmeLiaConfig telmeLiaConfig, Handler handler) {
        // TextUtils.isEmpty treats null and an empty key alike, so neither reaches Uri.parse.
        String tempUri = telmeLiaConfig.getKey();
        this.mUri = TextUtils.isEmpty(tempUri) ? null : Uri.parse(tempUri);
        this.mHandler = handler;
        this.mFloatConfig = telmeLiaConfig;
        // The default provider ignores its config argument and builds a FloatRootView from this
        // container's own config.
        mFloatViewProvider = new IFloatView.Provider() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final IFloatView create(Activity activity, TelmeLiaConfig config) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (IFloatView) surgeon.surgeon$dispatch("1", new Object[]{this, activity, config});
                }
                return new FloatRootView(activity, mFloatConfig);
            }
        };
    }

    @Override
    public void addContainerLifeCallBack(IFloatLifeCallBack iFloatLifeCallBack) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, iFloatLifeCallBack});
            return;
        }
        this.mFloatLifeList.add(iFloatLifeCallBack);
    }

    public void addContentViewToRoot(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, view});
            return;
        }
        // A View can have only one parent and re-adding an attached view would throw, so views
        // already in a hierarchy are left where they are.
        if (view.getParent() != null) return;
        // Requires onCreate to have run, since getFloatView returns null before it; the content
        // fills the float view in both dimensions.
        getFloatView().loadView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public TelmeLiaConfig getFloatConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (TelmeLiaConfig) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.mFloatConfig;
    }

    @Override
    public IFloatView getFloatView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (IFloatView) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.mFloatView;
    }

    @Override
    public void setYachtTracing(YachtTracing tracing) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, tracing});
            return;
        }
        this._tracing = tracing;
    }

    @Override
    public int getEventHash() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Integer) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        // Base value used when no subclass overrides it.
        return -1;
    }

    @Override
    public void renderContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public void onAttach(ViewGroup rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, rootView});
            return;
        }
        // When attach returns false, no log is written and no listener hears onAttached.
        if (mFloatView.attach(rootView)) {
            _tracing.getSpan().releaseLog("Container onAttach");
            dispatchAttached(rootView);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity});
            return;
        }
        _tracing.createRenderWindow();
        // The provider's result becomes the single view that all later lifecycle calls act on.
        mFloatView = mFloatViewProvider.create(activity, this.mFloatConfig);
        // Example: a delay of 3000 registers a listener that posts message 2 three seconds after
        // each onShowed, while a delay of 0 or less registers nothing. Each onCreate call adds
        // another such listener.
        if (this.mFloatConfig.getDelay() > 0) {
            addContainerLifeCallBack(new FloatLifeCallbackAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onShowed(ViewGroup rootView) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, rootView});
                        return;
                    }
                    // message 2: delayed request after the view was shown
                    mHandler.sendEmptyMessageDelayed(2,
                            mFloatConfig.getDelay());
                }
            });
        }
    }

    @Override
    public void onDetach() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // A null result skips both the log and onDetached.
        ViewGroup viewGroup = mFloatView.detach();
        if (viewGroup != null) {
            _tracing.getSpan().releaseLog("Container detach");
            dispatchDetached(viewGroup);
        }
    }

    @Override
    public void onDismiss(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, activity});
            return;
        }
        // Listeners hear onDismissed only when the float view runs this runnable, not when
        // onDismiss returns.
        this.mFloatView.dismiss(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                dispatchDismissed();
            }
        });
    }

    @Override
    public void onShow(final Activity activity, final ViewGroup rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, activity, rootView});
            return;
        }
        // onShowed, and with it the delayed message registered in onCreate, fires only once the
        // float view runs this completion runnable.
        mFloatView.show(activity, rootView, new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                dispatchShowed(rootView);
            }
        });
    }

    @Override
    public void onStart(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, activity});
            return;
        }
        // With auto-hide on, message 1 is queued at once rather than delayed.
        if (mFloatConfig.isAutoHide()) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void setFloatViewProvider(IFloatView.Provider provider) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, provider});
            return;
        }
        // Takes effect only at the next onCreate; an existing float view is kept.
        this.mFloatViewProvider = provider;
    }

    private void dispatchDismissed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // For-each over an ArrayList: a listener that registers another callback during dispatch
        // causes a ConcurrentModificationException.
        for (IFloatLifeCallBack callBack : mFloatLifeList) {
            callBack.onDismissed();
        }
    }


    private void dispatchAttached(ViewGroup rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, rootView});
            return;
        }
        // Same order and re-entrancy rule as dispatchDismissed.
        for (IFloatLifeCallBack callBack : mFloatLifeList) {
            callBack.onAttached(rootView);
        }
    }

    private void dispatchDetached(ViewGroup rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, rootView});
            return;
        }
        for (IFloatLifeCallBack callBack : mFloatLifeList) {
            callBack.onDetached(rootView);
        }
    }

    private void dispatchShowed(ViewGroup rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, rootView});
            return;
        }
        for (IFloatLifeCallBack callBack : mFloatLifeList) {
            callBack.onShowed(rootView);
        }
    }
}
