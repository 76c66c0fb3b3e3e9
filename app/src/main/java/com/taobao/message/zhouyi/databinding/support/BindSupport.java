/*
 * Inflates a layout while binding each created view to a view model. Each bind stores the view
 * model and a new SyncManager in the BindContext, registers the host on the view model's event
 * bus, wraps the inflater so every created view and its XML attributes go to an
 * XmlAttributeParser, inflates, tells the SyncManager the views exist, then runs the registered
 * hookers on the root view. One shared instance serves all callers, so the hooker list applies to
 * every bind.
 */
package com.taobao.message.zhouyi.databinding.support;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.kit.eventbus.EventBusException;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.SyncManager;
import com.taobao.message.zhouyi.databinding.core.ViewCreateListenerInstaller;
import com.alibaba.wireless.mvvm.core.ViewCreationListener;
import com.taobao.message.zhouyi.parser.XmlAttributeParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现Android的数据绑定支持，管理RootView范围内的控件绑定
 */
public class BindSupport {

    /**
     * Created on the first registration; null means there are no hookers.
     */
    private List<BindHooker> hookers;

    public interface BindHooker{
        void hook(BindContext bindContext, View view);
    }

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static BindSupport instance = new BindSupport();

    private BindSupport(){
    }

    public static BindSupport instance() {
        return instance;
    }

    public View bind(Activity activity, int layoutId, IViewModel iViewModel){
        // The activity acts as both host and context, with no parent view.
        return bind(new BindContext(activity),layoutId,iViewModel);
    }

    public View bind(Fragment fragment, int layoutId, IViewModel iViewModel) {
        // The fragment is the host that receives bus events, and its activity supplies the
        // context, so the fragment must be attached.
        return bind(new BindContext((Object) fragment,fragment.getActivity()),layoutId, iViewModel);
    }

    public View bind(BindContext bindContext, int layoutId,IViewModel iViewModel){
        // Defaults attachToParent to true; with a null parentView, inflate returns the layout root
        // unattached.
        return this.bind(bindContext,layoutId,iViewModel,true);
    }

    public View bind(BindContext bindContext, int layoutId,IViewModel iViewModel,boolean attachToParent) {
        bindContext.iViewModel = iViewModel;
        bindContext.syncManager = new SyncManager(iViewModel);
        try {
            // A failed registration is ignored; binding goes on, but the host then receives no bus
            // events.
            iViewModel.getEventBus().register(bindContext.viewHost);
        } catch (EventBusException e) {
        }
        final XmlAttributeParser xmlAttributeParser = new XmlAttributeParser(bindContext);
        LayoutInflater layoutInflater = LayoutInflater.from(bindContext.context);
        // The inflater returned by installWith replaces the plain one, so every view it creates
        // passes through performBinding.
        layoutInflater = new ViewCreateListenerInstaller(new ViewCreationListener() {
            @Override
            public void onViewCreated(View view, AttributeSet attrs) {
                xmlAttributeParser.performBinding(view, attrs);
            }
        }).installWith(layoutInflater);

        View originView = layoutInflater.inflate(layoutId,bindContext.parentView,attachToParent);
        // Runs only after inflate returns, so every view and its bindings exist before the sync
        // manager acts.
        bindContext.syncManager.onViewCreated();
        // A hooker exception is logged and swallowed: later hookers are skipped, but the inflated
        // view is still returned.
        try {
            bindHook(bindContext,originView);
        } catch (Exception e){
            Log.e("mvvm",e.toString());
        }
        return originView;
    }

    /**
     * Same steps as the four-argument bind, but the parent view is passed in and
     * bindContext.parentView is not used.
     */
    public View bind(int layoutId, ViewGroup viewGroup, boolean attachToParent, BindContext bindContext,IViewModel iViewModel) {
        bindContext.iViewModel = iViewModel;
        bindContext.syncManager = new SyncManager(iViewModel);
        try {
            iViewModel.getEventBus().register(bindContext.viewHost);
        } catch (EventBusException e) {
        }
        final XmlAttributeParser xmlAttributeParser = new XmlAttributeParser(bindContext);
        LayoutInflater layoutInflater = LayoutInflater.from(bindContext.context);
        layoutInflater = new ViewCreateListenerInstaller(new ViewCreationListener() {
            @Override
            public void onViewCreated(View view, AttributeSet attrs) {
                xmlAttributeParser.performBinding(view, attrs);
            }
        }).installWith(layoutInflater);

        View originView = layoutInflater.inflate(layoutId,viewGroup,attachToParent);
        bindContext.syncManager.onViewCreated();
        try {
            bindHook(bindContext,originView);
        } catch (Exception e){
            Log.e("mvvm",e.toString());
        }
        return originView;
    }

    public void registerHooker(BindHooker bindHooker){
        if(hookers == null){
            hookers = new ArrayList<>();
        }
        // Hookers run in registration order; a hooker registered twice runs twice.
        hookers.add(bindHooker);
    }

    private void bindHook(BindContext bindContext,View view){
        if(hookers != null){
            for(BindHooker hooker : hookers){
                hooker.hook(bindContext, view);
            }
        }
    }

}
