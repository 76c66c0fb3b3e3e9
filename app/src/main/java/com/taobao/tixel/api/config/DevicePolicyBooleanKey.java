/*
 * A Boolean-typed Key built from a name and a boolean default passed to the superclass.
 */
package com.taobao.tixel.api.config;

public class DevicePolicyBooleanKey extends Key<Boolean> {
    public DevicePolicyBooleanKey(String name, boolean defaultValue) {
        super(name, defaultValue);
    }
}
