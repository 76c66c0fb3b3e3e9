/*
 * Per-component view of an OpenContext: every OpenContext call is forwarded to the wrapped
 * context, while the launch Bundle, the ComponentInfo and the owning component are held here.
 * Whenever no Bundle is supplied, the param falls back to the wrapped context's, and getParam
 * never returns null.
 */
package com.taobao.message.container.common.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.layer.ILayerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

public class RuntimeContext implements OpenContext,Cloneable {

    private OpenContext openContext;
    private ComponentInfo info;
    private IComponentized component;
    private Bundle param;

    public RuntimeContext(OpenContext context) {
        this.openContext = context;
        // May end up null if the wrapped context returns null; getParam covers that case.
        this.param = context.getParam();
    }

    public RuntimeContext(OpenContext context, Bundle param) {
        this.openContext = context;
        if(param == null){
            this.param = context.getParam();
        }else{
            // A given Bundle is copied, so later edits by the caller don't reach this context; a
            // null one falls back to the wrapped context's Bundle.
            this.param = new Bundle(param);
        }
    }

    public RuntimeContext(OpenContext context, ComponentInfo info) {
        this.openContext = context;
        this.param = context.getParam();
        this.info = info;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Only openContext and param carry over, so info and component are null on the clone; the
        // constructor copies a non-null param, so the two Bundles are independent.
        return new RuntimeContext(openContext, param);
    }

    @Nullable
    public ComponentInfo getComponentInfo() {
        return info;
    }

    @Nullable
    public String getBizData(){
        // Contexts built without ComponentInfo, clones included, give null here.
        if(info == null){
            return null;
        }
        return info.bizData;
    }

    @NonNull
    @Override
    public Bundle getParam() {
        // With no param, a new empty Bundle is returned on each call, so values put into it are
        // not kept.
        return param == null ? new Bundle() : param;
    }

    @Override
    public ILayerManager getLayerManager() {
        return openContext.getLayerManager();
    }

    @Override
    public Activity getContext() {
        return openContext.getContext();
    }

    @Override
    public String getIdentifier() {
        return openContext.getIdentifier();
    }

    @Override
    public Observable<PageLifecycle> getPageLifecycle() {
        return openContext.getPageLifecycle();
    }

    @Override
    public void layout(ViewGroup parent, View view, String name, String bizid) {
        openContext.layout(parent, view, name, bizid);
    }

    @Override
    public Observable<IComponentized> getComponent(@NonNull ComponentInfo componentInfo) {
        return openContext.getComponent(componentInfo);
    }

    @Override
    public Observable<IComponentized> getComponent(String name) {
        return openContext.getComponent(name);
    }

    /**
     * Unlike the other overloads, this one is local: it returns what setComponent stored, or null
     * before that.
     */
    public IComponentized getComponent() {
        return component;
    }

    @Override
    public IComponentized createComponent(String name) {
        return openContext.createComponent(name);
    }

    @Override
    public IComponentized getComponentFromMemory(String name) {
        return openContext.getComponentFromMemory(name);
    }

    @Override
    public IComponentized pollComponentFromMemory(String name) {
        return openContext.pollComponentFromMemory(name);
    }

    @Override
    public Observable<IComponentized> getComponent(String name, String bizId) {
        return openContext.getComponent(name, bizId);
    }

    @Override
    public IComponentized getComponentFromMemory(String name, String bizId) {
        return openContext.getComponentFromMemory(name, bizId);
    }

    @Override
    public IComponentized pollComponentFromMemory(String name, String bizId) {
        return openContext.pollComponentFromMemory(name, bizId);
    }

    @Override
    public <T> void registerObservable(String identifier, ObservableSource<T> observable) {
        openContext.registerObservable(identifier, observable);
    }

    @Override
    public <T> void registerObserver(String identifier, DisposableObserver<T> observer) {
        openContext.registerObserver(identifier, observer);
    }

    public void setComponent(IComponentized component) {
        this.component = component;
    }

    public void setParam(Bundle param) {
        // Unlike the two-argument constructor, the Bundle is kept by reference rather than copied;
        // null restores the wrapped context's param.
        this.param = param == null ? openContext.getParam() : param;
    }

    public void setComponentInfo(ComponentInfo info){
        this.info = info;
    }


}
