package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.taobao.message.zhouyi.databinding.support.BindContext;

public interface IEventSync {
    void bindEvent(View view, String eventName, BindContext bindContext);
}
