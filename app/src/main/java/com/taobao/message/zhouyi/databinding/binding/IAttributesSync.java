package com.taobao.message.zhouyi.databinding.binding;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;

public interface IAttributesSync {
    IAttributesSync bind(String p0, ISyncToModel p1);
    IAttributesSync bind(String p0, ISyncToView p1);
    ISyncToModel getSyncToModel(String p0);
    ISyncToView getSyncToView(String p0);
    void onCreateView(AttributeEvent event, BindContext context);
    void syncToView(AttributeEvent event, IViewModel viewModel, String itemPath);
}
