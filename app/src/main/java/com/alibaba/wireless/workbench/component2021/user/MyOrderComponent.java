/*
 * Adapts MyOrderV11Model data to a MyOrderView inside the RocUIComponent framework. createView
 * builds the view and keeps it in orderView, and bindData later forwards the inner model to it, so
 * createView has to run first. Each method defers to iSurgeon when InstrumentAPI.support accepts
 * its id.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.workbench.newcyber.MyOrderView;

public final class MyOrderComponent extends RocUIComponent<MyOrderV11Model> {
    private static transient ISurgeon $surgeonFlag;

    public MyOrderView orderView;

    public MyOrderComponent(Context context) {
        super(context);
    }

    @Override
    public final void bindData(Object data) {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, data});
            return;
        }

        // Data of any other type, or a model whose inner model is null, is ignored and leaves the
        // view as it was.
        if (data instanceof MyOrderV11Model) {
            MyOrderV11Model.Model model = ((MyOrderV11Model) data).model;
            if (model != null) {
                orderView.updateView(model);
            }
        }
    }

    @Override
    public final View createView() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (android.view.View) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }

        orderView = new MyOrderView(mContext);
        return orderView;
    }

    @Override
    public final Class<MyOrderV11Model> getTransferClass() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (java.lang.Class<com.alibaba.wireless.workbench.component2021.user.MyOrderV11Model>) iSurgeon
                .surgeon$dispatch("1", new Object[]{this});
        }

        // Matches the class's type parameter.
        return MyOrderV11Model.class;
    }

}
