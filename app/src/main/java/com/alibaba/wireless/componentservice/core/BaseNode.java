/*
 * Base for route nodes, holding a path, the class to instantiate and a subclass-supplied type. The
 * path-and-class constructor calls getType while constructing, before subclass fields are set, so
 * getType must not rely on them.
 */
package com.alibaba.wireless.componentservice.core;

import android.text.TextUtils;

import com.alibaba.wireless.componentservice.NodeType;

public abstract class BaseNode {

    protected NodeType mType;
    protected String mPath;
    protected String mGroup;


    protected Class<?> mInstanceClazz;


    public BaseNode(String path, Class<?> instClazz) {
        mPath = path;
        mInstanceClazz = instClazz;
        mType = getType();
    }

    public BaseNode(String path, String group) {
        this.mPath = path;
        this.mGroup = group;
    }

    abstract public NodeType getType();

    private boolean isPathValid() {
        TextUtils.isEmpty(mPath);
        return false;
    }

    public Class<?> getInstanceClazz() {
        return mInstanceClazz;
    }


    public String getPath() {
        return mPath;
    }

}
