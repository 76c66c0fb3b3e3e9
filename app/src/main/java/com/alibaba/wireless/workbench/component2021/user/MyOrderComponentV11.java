/*
 * Plugs a MyOrderView into the Roc component framework: getTransferClass tells the framework to
 * convert incoming data to MyOrderV11Model, createView builds the view and keeps it in a field,
 * and bindData forwards the inner model to that view, so createView must run before bindData.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.workbench.newcyber.MyOrderView;

public class MyOrderComponentV11 extends RocUIComponent<MyOrderV11Model> {
    private MyOrderView myOrderView;

    public MyOrderComponentV11(Context context) {
        super(context);
    }

    @Override
    public Class<MyOrderV11Model> getTransferClass() {
        return MyOrderV11Model.class;
    }

    @Override
    protected View createView() {
        myOrderView = new MyOrderView(mContext);
        return myOrderView;
    }

    @Override
    public void bindData(Object domainModel) {
        // Payloads of any other type, or a model whose inner model is null, are ignored and the
        // view keeps what it showed.
        if (domainModel instanceof MyOrderV11Model) {
            MyOrderV11Model data = (MyOrderV11Model) domainModel;
            if (data.model != null) {
                MyOrderV11Model.Model model = data.model;
                myOrderView.updateView(model);
            }
        }
    }
}
