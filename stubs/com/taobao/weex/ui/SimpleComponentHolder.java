// Stand-in for the Weex SDK class com.taobao.weex.ui.SimpleComponentHolder: holds a component class and the creator that
// makes its components; the engine registry keeps it under the component's names.
package com.taobao.weex.ui;

public class SimpleComponentHolder {
    private final Class componentClass;
    private final Object creator;

    public SimpleComponentHolder(Class componentClass) { this(componentClass, null); }

    public SimpleComponentHolder(Class componentClass, Object creator) {
        this.componentClass = componentClass;
        this.creator = creator;
    }

    public Class getComponentClass() { return componentClass; }

    public Object getCreator() { return creator; }
}
