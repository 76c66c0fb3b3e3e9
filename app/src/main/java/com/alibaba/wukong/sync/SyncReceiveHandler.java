/*
 * Base class for handlers of synced data of one integer type. Each instance records the element
 * type of T and registers itself with SyncService from its constructor.
 */
package com.alibaba.wukong.sync;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class SyncReceiveHandler<T> {

    private Type mType;

    private int mDataType;

    public SyncReceiveHandler(int dataType) {
        // Reads T from the subclass's declared superclass, so it needs a direct generic subclass
        // such as new SyncReceiveHandler<Foo>(1){}. Otherwise the cast to ParameterizedType fails.
        Type genericSuperclass = this.getClass().getGenericSuperclass();
        mType = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
        mDataType = dataType;
        // Registration runs before any subclass constructor body, so subclass fields are still
        // unset when SyncService receives this.
        SyncService.registerHandler((SyncReceiveHandler<Object>) this);
    }

    public SyncReceiveHandler(int dataType, Class<T> txxx) {
        mType = txxx;
        mDataType = dataType;
        SyncService.registerHandler((SyncReceiveHandler<Object>) this);
    }

    public int getType() {
        return mDataType;
    }

    public Type getModelType() {
        return mType;
    }

    public abstract void onReceived(List<T> modelList);

}
