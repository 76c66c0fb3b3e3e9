/*
 * Per-view-class attribute handler that keeps, for each attribute name, one handler pushing model
 * values to the view and one pushing view changes to the model. The bind overloads return an
 * IAttributesSync so registrations can be chained, and AttributeBinding calls onCreateView once
 * the view's class has been resolved.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;

import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.event.AttributeEvent;

public interface IAttributesSync {
    /**
     * 双向绑定
     */
    public static final String SYNC_TO_MODEL="SyncToModel";

    IAttributesSync bind(String attributeName, ISyncToView syncToView);

    IAttributesSync bind(String attributeName, ISyncToModel syncToModel);

    ISyncToView getSyncToView(String attributeName);

    ISyncToModel getSyncToModel(String attributeName);

    void onCreateView(AttributeEvent viewContext, BindContext bindContext);

    void syncToView(AttributeEvent context, IViewModel viewModel, String content);
}
