/*
 * Reports a DATA_NULL error through the callback when the value is null, and returns the value
 * either way.
 */
package com.alibaba.wireless.data;

/**
 * 价格单位为分，不为空
 * 
 */
public class PriceFen implements IDataCheck {

    @Override
    public Object getCheckData(Object value, CheckError onerror) {
        if (value == null) {
            onerror.onError(new CheckException("", "DATA_NULL"));
            value = null;
        }
        return value;

    }

}
