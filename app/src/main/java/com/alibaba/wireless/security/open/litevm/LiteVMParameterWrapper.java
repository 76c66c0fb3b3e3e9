/*
 * Pairs a LiteVMParamType.PARAM_TYPE with an untyped value and reports the type as a plain int. A
 * Dog.watch call runs when the class loads.
 */
package com.alibaba.wireless.security.open.litevm;

import com.alibaba.wireless.belrevia.Dog;

public class LiteVMParameterWrapper {
    private LiteVMParamType.PARAM_TYPE paramType;
    private Object value;

    static {
        Dog.watch(242, "com.taobao.android:securityguardsdk");
    }

    public LiteVMParameterWrapper(LiteVMParamType.PARAM_TYPE paramType, Object value) {
        this.paramType = paramType;
        this.value = value;
    }

    /**
     * The int comes from the enum's getValue, so a wrapper built with a null paramType throws
     * NullPointerException here.
     */
    public int getType() {
        return paramType.getValue();
    }


    public Object getValue() {
        return value;
    }
}
