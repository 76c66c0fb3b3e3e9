/*
 * An animation binding for one view that, when executed, picks the animate sync registered for the
 * nearest class in the view's class chain. It runs that sync with this binding and the view model.
 * The lookup starts at the view's runtime class and climbs through superclasses, stopping before
 * View and then falling back to the entry for View itself.
 */
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.AnimateEvent;

public class AnimateBinding extends AnimateEvent {

    private IViewModel iViewModel;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public AnimateBinding(String attrName, View view, String animatetype, long duration, IViewModel iViewModel){
        super(attrName,view,animatetype,duration);
        this.iViewModel = iViewModel;
    }

    public void executeSync(SyncRegister syncRegister) {
        // If nothing is registered for the view's classes or for View, the lookup yields null and
        // this call throws. An entry for View is therefore required.
        findAnimateSync(view.getClass(),syncRegister).executeSync(this,iViewModel);
    }

    private IAnimateSync findAnimateSync(Class clz,SyncRegister syncRegister) {
        Class currentClz = clz;
        // For a subclass of TextView the lookup tries that subclass, then TextView, then the
        // classes above it, and stops when it reaches View.
        while (currentClz != null && View.class != currentClz) {
            IAnimateSync animateSync = syncRegister.getAnimateSync(currentClz);
            if(animateSync != null){
                return animateSync;
            }
            currentClz = currentClz.getSuperclass();
        }
        return syncRegister.getAnimateSync(View.class);
    }
}
