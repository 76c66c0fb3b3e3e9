/*
 * Carries the root view of a freshly inflated layout to the bus subscribers.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

public class ViewCreatedEvent {

    private View rootView;

    public ViewCreatedEvent(View rootView){
        this.rootView = rootView;
    }

    public View getRootView(){
        return rootView;
    }
}
