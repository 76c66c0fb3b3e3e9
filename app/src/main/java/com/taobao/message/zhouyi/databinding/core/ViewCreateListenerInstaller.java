package com.taobao.message.zhouyi.databinding.core;

import android.os.Build;
import android.view.LayoutInflater;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.core.LayoutInflaterHoneyComb;
import com.alibaba.wireless.mvvm.core.ViewCreationListener;
import com.alibaba.wireless.mvvm.core.ViewNameResolver;

/**
 * 视图创建监听器安装
 */
public class ViewCreateListenerInstaller {

    /**
     * Passed unchanged to every inflater this installer wraps.
     */
    private final ViewCreationListener listener;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public ViewCreateListenerInstaller(ViewCreationListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the inflater with the HoneyComb factory (every supported platform level is HONEYCOMB
     * or later). A new resolver is built on every call and is
     * never shared.
     */
    public LayoutInflater installWith(LayoutInflater inflater) {
        ViewNameResolver resolver = new ViewNameResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return LayoutInflaterHoneyComb.create(inflater, listener, resolver);
        } else {
            return LayoutInflaterHoneyComb.create(inflater, listener, resolver);
        }
    }

}
