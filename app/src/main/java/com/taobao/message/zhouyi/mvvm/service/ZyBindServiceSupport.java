/*
 * Implements BindService by handing every bind call to the BindSupport singleton, after calling
 * BindBridge.ensureInit() each time. Binding setup therefore happens at bind time rather than in
 * init. The ZyLazyInitService lifecycle hooks are empty, so this service keeps no state of its
 * own.
 */
package com.taobao.message.zhouyi.mvvm.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.BindSupport;
import com.taobao.message.zhouyi.mvvm.shell.ZyLazyInitService;
import com.taobao.message.zhouyi.mvvm.support.bind.BindBridge;
import com.taobao.message.zhouyi.mvvm.support.bind.BindService;

public class ZyBindServiceSupport extends ZyLazyInitService implements BindService {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public View bind(Activity activity, int i, IViewModel iViewModel) {
        // Called in each of the three overloads, so whichever overload runs first still goes
        // through this before reaching BindSupport.
        BindBridge.ensureInit();
        return BindSupport.instance().bind(activity, i, iViewModel);
    }

    @Override
    public View bind(Fragment fragment, int i, IViewModel iViewModel) {
        BindBridge.ensureInit();
        return BindSupport.instance().bind(fragment, i, iViewModel);
    }

    @Override
    public View bind(Object bindContext, int i, IViewModel iViewModel) {
        BindBridge.ensureInit();
        // The Object argument is cast to BindContext, so passing any other type throws
        // ClassCastException here.
        return BindSupport.instance().bind((BindContext) bindContext, i, iViewModel);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void doLazyInit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
