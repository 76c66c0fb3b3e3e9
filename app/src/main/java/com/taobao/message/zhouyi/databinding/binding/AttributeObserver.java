/*
 * An observer on a view-model field. On each change it posts a task through the HandlerUtil
 * instance, and the task writes the new value into the view with the ISyncToView for one
 * attribute. Posting defers the view write until the handler runs the task. The path and view
 * model are passed along so the sync can resolve related values.
 */
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.observable.Observable;
import com.taobao.message.zhouyi.databinding.observable.Observer;
import com.taobao.message.zhouyi.databinding.util.HandlerUtil;

public class AttributeObserver implements Observer {

    protected View view;
    private ISyncToView iSyncToView;
    private String path;
    private IViewModel iViewModel;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public AttributeObserver(View view, String path, IViewModel iViewModel, ISyncToView iSyncToView) {
        this.view = view;
        this.path = path;
        this.iViewModel = iViewModel;
        this.iSyncToView = iSyncToView;
    }

    @Override
    public void update(Observable observable, final Object data) {
        // Without a sync, every update is ignored.
        if (iSyncToView != null)
            HandlerUtil.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // data is captured when the notification arrives, so the posted task writes
                    // that value even if the field changes before the task runs.
                    iSyncToView.syncToView(view, path, iViewModel, data);
                }
            });
    }
}
