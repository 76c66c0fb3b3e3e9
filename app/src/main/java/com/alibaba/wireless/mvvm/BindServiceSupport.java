/*
 * Implements the bind service by first making sure the one-time MVVM setup has run, which installs
 * the image service adapter, and then handing the call to the BindSupport singleton. Which
 * BindSupport method is used follows the overload: activity, fragment, plain context, or context
 * with auto-attach. The service lifecycle callbacks do no work.
 */
package com.alibaba.wireless.mvvm;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.mvvm.support.BindSupport;

import com.alibaba.wireless.mvvm.support.BindContext;

public class BindServiceSupport implements BindService {


    @Override
    public View bind(Activity activity, int layoutId, IViewModel bindObject) {
        // Must come before BindSupport so the image service holder is filled; after the first call
        // it returns at once because MvvmInitializer keeps a static flag.
        MvvmInitializer.initialize();
        return BindSupport.getInstance().createActivityView(activity, layoutId, bindObject);
    }

    @Override
    public View bind(Fragment fragment, int layoutId, IViewModel bindObject) {
        MvvmInitializer.initialize();
        return BindSupport.getInstance().createFragmentView(fragment, layoutId, bindObject);
    }

    @Override
    public View bind(BindContext context, int layoutId, IViewModel bindObject) {
        MvvmInitializer.initialize();
        return BindSupport.getInstance().createView(context, layoutId, bindObject);
    }

    @Override
    public View bind(BindContext context, int layoutId, IViewModel bindObject, boolean autoAttach) {
        MvvmInitializer.initialize();
        return BindSupport.getInstance().inflateAndBind(context, layoutId, bindObject, autoAttach);
    }

    /**
     * Does nothing; MVVM setup runs from each bind call through MvvmInitializer.
     */
    @Override
    public void destory() {

    }

    @Override
    public void init(Context context, ServiceConfig config) {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
