/*
 * Parses a JSON string into the subclass's data class, named by getTransferClass, and passes the
 * result to setData.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;

import com.alibaba.fastjson.JSON;

public abstract class BaseRocComponent<T extends ComponentData> extends BaseComponet<T> {

    public BaseRocComponent(Context context) {
        super(context);
    }

    @Override
    public void setData(T data) {
        super.setData(data);
    }

    public void bindData(String dataJson) {
        T data = null;

        // A parse failure is printed, and setData still runs, with null.
        try {
            data = JSON.parseObject(dataJson, getTransferClass());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setData(data);
    }

    protected abstract Class<T> getTransferClass();
}
