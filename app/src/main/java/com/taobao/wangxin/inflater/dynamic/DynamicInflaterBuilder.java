// Stand-in for the IM SDK class DynamicInflaterBuilder (com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder):
// keeps the image loader and action handler the app sets and builds a DynamicInflater over the tree's flex-grid
// inflater with them. It makes the tree's FlexGridViewInflater, so it stays in src/main/java.
package com.taobao.wangxin.inflater.dynamic;

import android.content.Context;
import android.view.View;

import com.taobao.wangxin.inflater.data.IViewInlfater;
import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;
import com.taobao.wangxin.inflater.flex.FlexGridViewInflater;

import java.util.ArrayList;
import java.util.List;

public class DynamicInflaterBuilder {
    private final Context context;
    private IImageLoader imageLoader;
    private IActionHandler actionHandler;
    private View.OnLongClickListener longClickListener;

    public DynamicInflaterBuilder(Context context) {
        this.context = context;
    }

    public DynamicInflaterBuilder setImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public DynamicInflaterBuilder setActionHandler(IActionHandler actionHandler) {
        this.actionHandler = actionHandler;
        return this;
    }

    public DynamicInflaterBuilder setOnLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return this;
    }

    public DynamicInflater build() {
        List<IViewInlfater> inflaters = new ArrayList<IViewInlfater>();
        inflaters.add(new FlexGridViewInflater(context, longClickListener, null, imageLoader, null, null, actionHandler));
        return new DynamicInflater(inflaters);
    }
}
