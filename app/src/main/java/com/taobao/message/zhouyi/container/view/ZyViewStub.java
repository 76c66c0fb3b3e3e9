/*
 * An abstract view that, like a ViewStub, swaps itself out of its parent for a real view. That
 * view comes from binding a layout to the view model of a domain model each subclass supplies. The
 * subclass picks the layout through onCreateView and the way data is loaded through loadData,
 * which runs from onCreateInflateView. The lifecycle methods pass resume, pause, stop and destroy
 * to the domain model in two ways: as LifecycleEvents on the view model's event bus and as direct
 * calls. onCreate and onDestroy register and unregister this view with the default EventBus.
 */
package com.taobao.message.zhouyi.container.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.kit.eventbus.EventBus;
import com.taobao.message.zhouyi.base.ZyFeatureView;
import com.taobao.message.zhouyi.databinding.IDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.mvvm.shell.ZyServiceManager;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;

import java.lang.ref.WeakReference;

public abstract class ZyViewStub extends ZyFeatureView {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public ZyViewStub(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZyViewStub(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZyViewStub(Activity activity) {
        super(activity);
    }

    public ZyViewStub(Context feature, int backboneId) {
        super(feature, backboneId);
    }




    /**
     * Replaces this stub in its parent with the bound view, at the same child index and with the
     * stub's layout params, so siblings keep their order. A second call reuses the view kept from
     * the first call instead of binding again. After insertion it runs onViewShow, then the
     * inflate listener, then onFinishChildInflate, and returns the inserted view.
     */
    @Override
    public View inflate() {
        final ViewParent viewParent = getParent();

        // A zero resource means none was set, so the subclass is asked through onCreateView. This
        // happens before the parent check, so it runs even when inflate then throws.
        if (mLayoutResource == 0) {
            mLayoutResource = onCreateView();
        }

        if (viewParent != null && viewParent instanceof ViewGroup) {
            if (mLayoutResource != 0) {
                final ViewGroup parent = (ViewGroup) viewParent;
                final View view;
                // The first inflate binds a fresh view. Later ones reuse the kept view after
                // detaching it from its current parent, because addView rejects a view that
                // already has a parent.
                if (mInflatedView == null) {
                    view = onInflateViewBinding();
                } else {
                    view = mInflatedView;
                    removeParent(view);
                }

                // The index must be read before the stub is removed, because removal shifts later
                // children down; a stub at index 2 is replaced by the bound view at index 2.
                final int index = parent.indexOfChild(this);
                parent.removeViewInLayout(this);

                final ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null) {
                    parent.addView(view, index, layoutParams);
                } else {
                    parent.addView(view, index);
                }

                view.setTag(STUB_TAG_ID, this);
                mInflatedViewRef = new WeakReference<View>(view);
                // Keeping the inserted view here is what lets a later inflate reuse it rather than
                // bind again.
                mInflatedView = view;


                onViewShow();

                if (mInflateListener != null) {
                    mInflateListener.onInflate(this, view);
                }
                onFinishChildInflate();
                return view;
            } else {
                throw new IllegalArgumentException("ViewStub must have a valid layoutResource");
            }
        } else {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
    }


    /**
     * Must not return null: onInflateViewBinding, loadData and every lifecycle method dereference
     * the result directly and may call this repeatedly; ZyWeexView builds one instance and returns
     * it each time.
     */
    @NonNull
    abstract protected IDomainModel getDomainModel();

    /**
     * Binds mLayoutResource to the domain model's view model through the bind service for this
     * context, with a BindContext tied to this stub; the result becomes the view that inflate
     * inserts.
     */
    protected View onInflateViewBinding() {
        return ZyServiceManager.getInstance().getBindService(getContext()).bind(new BindContext(this, getContext()),
                mLayoutResource, getDomainModel().getViewModel());

    }

    @Override
    public void onCreateInflateView() {
        // The superclass step runs before the data load, so an overriding loadData changes only
        // what is loaded at this point.
        super.onCreateInflateView();
        loadData();
    }


    /**
     * Starts the domain model's load with a callback; ZyWeexView overrides this to load local data
     * with itself as the callback.
     */
    protected void loadData() {
        getDomainModel().load(new MtopModelLoadDataCallBack() {
            @Override
            public void onLoadEvent(DataLoadEvent dataLoadEvent, String zyType) {
                switch (dataLoadEvent) {
                    default:
                        break;
                }
            }
            @Override
            public void onLoadEvent(DataLoadEvent dataLoadEvent, String zyType, Object data) {
                switch (dataLoadEvent) {
                    default:
                        break;
                }
            }
            @Override
            public void onError(String reqType, String source, String errorCode, Object object) {

            }

        });
    }


    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The check keeps repeated onCreate calls from registering this view twice on the default
        // bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onResume() {
        // Each lifecycle method posts the event to the view model's own bus first and only then
        // calls the matching domain-model method.
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_RESUME));
        getDomainModel().onActivityResume();

    }

    public void onPause() {
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_PAUSE));
        getDomainModel().onActivityPause();

    }

    public void onStop() {
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_STOP));
        getDomainModel().onActivityStop();
    }

    public void onDestroy() {
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DESOTRY));
        getDomainModel().onActivityDestory();
        // Unregistering comes after the destroy event and the domain-model call, and the check
        // keeps onDestroy from unregistering a view that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
