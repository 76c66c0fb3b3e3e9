/*
 * Supplies empty default bodies for the CustomPresenter callbacks, so a concrete subclass
 * overrides only the hooks it needs.
 */
package com.taobao.message.container.dynamic.container;

import android.os.Bundle;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;

import io.reactivex.Observable;

/**
 * 容器自定义presenter
 *
 */
public abstract class CustomPresenterAdapter implements CustomPresenter {

    @Override
    public void start(OpenContext openContext) {
        //Do nothing
    }

    @Override
    public Observable<Bundle> beforeParse() {
        // Emits a single empty Bundle and then completes, so anything subscribed to this step
        // continues with no added parameters.
        return Observable.just(new Bundle());
    }

    @Override
    public void afterParse() {
        //Do nothing
    }

    /**
     * The page config is passed in before rendering, and this default leaves it untouched.
     */
    @Override
    public void beforeRender(PageConfigProtocol pageConfigProtocol) {
        //Do nothing
    }

    @Override
    public void onRootComponentLoaded(String id, IComponentized component) {
        //Do nothing
    }

    @Override
    public void afterRender() {
        //Do nothing
    }

    @Override
    public void onResume() {
        //Do nothing
    }

    @Override
    public void onPause() {
        //Do nothing
    }

    @Override
    public void onDestroy() {
        //Do nothing
    }
}
