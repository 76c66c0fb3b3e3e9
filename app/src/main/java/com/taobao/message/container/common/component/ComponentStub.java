/*
 * Wraps a component so that its view and componentDidMount stay hidden until inflate, while
 * creation, props, unmount, name, snapshot, version and events pass straight through. The stub
 * keeps the RuntimeContext from its own onCreate instead of asking the component for it.
 */
package com.taobao.message.container.common.component;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;

import java.util.Map;

public class ComponentStub<C extends AbsComponent> extends EventProcessor implements IComponentized{
    private C mComponent;
    private boolean isInflated = false;
    private RuntimeContext mRuntimeContext;

    public ComponentStub(C component) {
        this.mComponent = component;
    }

    public static <C extends AbsComponent> ComponentStub<C> create(@NonNull C component) {
        // Fails fast so that no stub ever wraps a null component.
        if(component == null)
            throw new NullPointerException("component is null!!!");
        return new ComponentStub<>(component);
    }

    @Override
    public void componentDidMount() {
        // Calls made before inflate are dropped, not queued; inflate makes its own call.
        if(isInflated) {
            mComponent.componentDidMount();
        }
    }

    @Nullable
    @Override
    public View getUIView() {
        if(isInflated) {
            return mComponent.getUIView();
        }
        return null;
    }

    public void inflate() {
        if(!isInflated) {
            // Set first because the two calls below forward only when it is true; any later
            // inflate does nothing.
            isInflated = true;
            // The view is discarded; this only lets the component produce it before its mount
            // callback.
            getUIView();
            componentDidMount();
        }
    }

    @Override
    public void componentWillMount(Object props) {
        mComponent.componentWillMount(props);
    }

    @Override
    public void componentWillReceiveProps(Object props) {
        mComponent.componentWillReceiveProps(props);
    }

    @Override
    public void componentWillUnmount() {
        mComponent.componentWillUnmount();
    }

    @NonNull
    @Override
    public String getName() {
        return mComponent.getName();
    }

    @Override
    public RuntimeContext getRuntimeContext() {
        // Null until onCreate has run on this stub.
        return mRuntimeContext;
    }

    @Nullable
    @Override
    public Map<String, Object> getSnapshot() {
        return mComponent.getSnapshot();
    }

    @Override
    public int getVersion() {
        return mComponent.getVersion();
    }

    @Override
    public void onCreate(RuntimeContext context) {
        this.mRuntimeContext = context;
        mComponent.onCreate(context);
    }

    @Override
    public void onReceive(NotifyEvent event) {
        mComponent.onReceive(event);
    }
}
