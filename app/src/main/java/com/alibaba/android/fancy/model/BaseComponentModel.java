/*
 * Abstract base for ComponentModel that keeps the type, name and version passed at construction in
 * final fields and returns them from its getters, with the id rebuilt from those three getters on
 * every call.
 */
package com.alibaba.android.fancy.model;

import androidx.annotation.NonNull;

public abstract class BaseComponentModel implements ComponentModel {
    private final String componentType;
    private final String componentName;
    private final String componentVersion;

    public BaseComponentModel(@NonNull String componentType,
                              @NonNull String componentName,
                              @NonNull String componentVersion) {
        this.componentType = componentType;
        this.componentName = componentName;
        this.componentVersion = componentVersion;
    }

    @NonNull
    @Override
    public String getComponentType() {
        return componentType;
    }

    @NonNull
    @Override
    public String getComponentName() {
        return componentName;
    }


    @NonNull
    @Override
    public String getComponentId() {
        // Type, name and version joined by colons, e.g. "pelrito:cart:3". An overriding getter
        // changes the id too.
        return getComponentType() + ":" + getComponentName() + ":" + getComponentVersion();
    }

    @NonNull
    @Override
    public String getComponentVersion() {
        return componentVersion;
    }
}
