/*
 * Gives component extensions no-op defaults for every lifecycle and event hook, so a subclass
 * overrides only the hooks it uses. componentWillMount is the one default with an effect: it keeps
 * the component for later hooks.
 */
package com.taobao.message.container.common.component;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;

public abstract class ComponentExtension<C extends AbsComponent> implements IComponentExtension<C> {

    /**
     * Null until componentWillMount runs, so hooks called earlier see no component.
     */
    protected C mComponent;

    @CallSuper
    @Override
    public void componentWillMount(@NonNull C component) {
        mComponent = component;
    }

    @Override
    public Class<?> getBindingComponentClass() {
        return null;
    }

    @Override
    public boolean isDefault(){
        return false;
    }

    @Override
    public void componentDidMount() {

    }

    @Override
    public void componentWillReceiveProps() {

    }

    @Override
    public void componentWillUnmount() {

    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // Returning false leaves the event to other handlers, because ComponentExtensionSet moves
        // on to the next extension.
        return false;
    };

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return false;
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {

    }

    @Override
    public void onCreate(OpenContext context) {

    }

    @Override
    public long delayInitTime() {
        // Zero makes ComponentExtensionSet call componentWillMount at once rather than posting it
        // with a delay.
        return 0;
    }
}
