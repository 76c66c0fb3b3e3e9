package com.alibaba.triver.jscworker;

/**
 * One startup parameter handed to the JSC runtime's native side: its key and its value.
 */
public class JSCObject {

    public String key;
    public Object value;

    public JSCObject(Object value) {
        this.value = value;
    }
}
