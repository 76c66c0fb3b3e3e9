// Stand-in for the outside class WingPluginNativeModel (com.alibaba.android.wing.product.model, not
// served): the Wing hybrid container SDK: the native part of a plugin product, which hands out the
// class loader that its classes are loaded through.
package com.alibaba.android.wing.product.model;

public class WingPluginNativeModel {
    private final ClassLoader classLoader;

    public WingPluginNativeModel(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
