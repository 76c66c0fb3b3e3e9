/*
 * Hosts a MultilingualOrderView inside a component. createView builds the view and subscribes the
 * component to the default EventBus; bindData pushes each MyOrderV11Model's inner model into that
 * view; onDestroy unsubscribes and then hands on to the base class's teardown. createView must run
 * before bindData, since bindData writes to the view that createView creates. Language change
 * events arrive on the main thread through the EventBus subscription.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.globalSetting.LanguageChangeEvent;
import com.alibaba.wireless.workbench.newcyber.MultilingualOrderView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MyOrderComponentLanguage extends RocUIComponent<MyOrderV11Model> {
    // Hotpatch hook: when set, it may take over any method call of this class
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the last non-null inner model that was bound; a later model without one leaves this
     * value unchanged.
     */
    private MyOrderV11Model.Model model;
    private MultilingualOrderView myOrderView;

    public MyOrderComponentLanguage(Context context) {
        super(context);
    }

    @Override
    public Class<MyOrderV11Model> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Class) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The class returned here is the same type that bindData checks its argument against.
        return MyOrderV11Model.class;
    }

    @Override
    protected View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // The isRegistered check stops a second createView call from registering the same
        // subscriber twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.myOrderView = new MultilingualOrderView(this.mContext);
        return this.myOrderView;
    }

    @Override
    public void bindData(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, obj});
            return;
        }
        // Any other object, or a model whose inner model is null, is ignored, and the view keeps
        // its current content.
        if (obj instanceof MyOrderV11Model) {
            MyOrderV11Model myOrderV11Model = (MyOrderV11Model) obj;
            if (myOrderV11Model.model != null) {
                this.model = myOrderV11Model.model;
                this.myOrderView.updateView(this.model);
            }
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Unregistering here stops events from reaching a destroyed component and lets EventBus
        // drop its reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * ThreadMode.MainThread makes EventBus call this on the UI thread, whatever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LanguageChangeEvent languageChangeEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, languageChangeEvent});
            return;
        }
    }
}
