/*
 * Holds the state shared during one binding pass: host, context, optional parent view, view model,
 * sync manager, list position and current path. Constructors fill only host, context and parent;
 * the view model and sync manager are filled in by BindSupport.bind.
 */
package com.taobao.message.zhouyi.databinding.support;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.SyncManager;

public class BindContext {

    public IViewModel iViewModel;
    public SyncManager syncManager;
    public Object viewHost;
    public Context context;
    public ViewGroup parentView;
    /**
     * Stays null outside list items; MultiOnClickListener then reports position -1.
     */
    public PositionHolder position;
    public String currentXpath;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public BindContext(Activity viewHost){
        this.viewHost = viewHost;
        // An Activity is its own Context, so both fields point at it and parentView stays null.
        this.context = viewHost;
    }

    public BindContext(Object viewHost, Context context){
        this(viewHost,context,null);
    }

    public BindContext(Object viewHost, Context context, ViewGroup parentView){
        this.viewHost = viewHost;
        this.context = context;
        this.parentView = parentView;
    }

}
