/*
 * Observer that links one view model property to a view: on each change notification it passes the
 * new value, with the view, property name and model, to its ISyncToView.
 */
package com.alibaba.wireless.mvvm.binding;

import android.os.Looper;
import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.observable.ObservableSubject;
import com.alibaba.wireless.mvvm.observable.Observer;
import com.alibaba.wireless.util.Handler_;

public final class PropertyBinding implements Observer {

    public final View view;
    public final String name;
    public final IViewModel viewModel;
    public final ISyncToView syncToView;

    public PropertyBinding(View view, String name, IViewModel viewModel, ISyncToView syncToView) {
        this.view = view;
        this.name = name;
        this.viewModel = viewModel;
        this.syncToView = syncToView;
    }

    @Override
    public final void update(ObservableSubject subject, final Object newValue) {
        // With no syncToView, the binding ignores updates.
        if (syncToView != null) {
            // viewModel變化綁定更新
            //先判斷是否在主線程
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        syncToView.syncToView(view, name, viewModel, newValue);
                    }
                });
            } else {
                syncToView.syncToView(view, name, viewModel, newValue);
            }
        }
    }
}
