/*
 * Sync type identifier made of an integer namespace and a name; the default constructor leaves
 * name null.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

import java.io.Serializable;

public class SyncTypeID implements Serializable {

    public int namespace;
    public String name;

    public SyncTypeID() {
        namespace=0;
    }

    public SyncTypeID(int namespace, String name)   {
        this.namespace = namespace;
        this.name = name;
    }

    @Override
    public String toString() {
        return "SyncTypeID{" +
                "namespace=" + namespace +
                ", name='" + name + '\'' +
                '}';
    }
}
