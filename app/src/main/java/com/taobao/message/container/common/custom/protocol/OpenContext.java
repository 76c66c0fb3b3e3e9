/*
 * Contract for the context a page hands to its parts. It gives the page's identifier, host
 * Activity and parameter Bundle, and a registry that binds ObservableSource inputs and
 * DisposableObserver outputs to command strings. It also covers component creation and lookup, the
 * page lifecycle as an Observable, the layer manager, and layout of a view into a parent.
 */
package com.taobao.message.container.common.custom.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.layer.ILayerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

public interface OpenContext {
    String getIdentifier();
    Activity getContext();
    <T> void  registerObservable(final String command, ObservableSource<T> input);
    <T> void  registerObserver(final String command, DisposableObserver<T> observer);
    Bundle getParam();
    IComponentized createComponent(String identifier);
    /**
     * Lookup comes in three forms: by ComponentInfo, by type and obvType, or by type alone. The
     * Observable forms return the result as a stream, while the memory and poll forms return an
     * IComponentized directly.
     */
    Observable<IComponentized> getComponent(@NonNull final ComponentInfo componentInfo);
    Observable<IComponentized> getComponent(String type, String obvType);
    Observable<IComponentized> getComponent(String type);
    IComponentized getComponentFromMemory(String type, String obvType);
    IComponentized pollComponentFromMemory(String type);
    IComponentized pollComponentFromMemory(String type, String obvType);
    IComponentized getComponentFromMemory(String type);
    Observable<PageLifecycle> getPageLifecycle();
    ILayerManager getLayerManager();
    void layout(ViewGroup parentView, View view, String type, String adapter);
}
