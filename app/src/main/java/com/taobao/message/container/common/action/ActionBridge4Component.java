/*
 * Links a component to ActionManager. onCreate stores the component and binds this bridge as a
 * subscriber under the component's id, and onDestroy unbinds it and drops the reference, so
 * subclasses that override either must call super.
 */
package com.taobao.message.container.common.action;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;

public abstract class ActionBridge4Component <C extends AbsComponent>{
    protected C mComponent;

    @CallSuper
    public void onCreate(@NonNull C component) {
        mComponent = component;
        // The bundle is null when the component has no props; otherwise the runtime context's
        // param is attached to every subscription made for this bridge.
        ActionManager.instance().bindObject(mComponent.getId(),this,mComponent.getProps() == null ? null : mComponent.getRuntimeContext().getParam());
    }

    @CallSuper
    public void onDestroy() {
        ActionManager.instance().unBindObject(this);
        mComponent = null;
    }
}
