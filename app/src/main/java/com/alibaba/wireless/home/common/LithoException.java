/*
 * Checked exception that carries only a message, with no cause.
 */
package com.alibaba.wireless.home.common;

import com.alibaba.wireless.belrevia.Dog;

public class LithoException extends Exception {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public LithoException(String message) {
        super(message);
    }
}
