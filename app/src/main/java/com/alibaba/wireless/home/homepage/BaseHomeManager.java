/*
 * A base type whose destroy hook does nothing; subclasses can override it to release what they
 * hold.
 */
package com.alibaba.wireless.home.homepage;

import com.alibaba.wireless.belrevia.Dog;

public class BaseHomeManager {

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public void destroy(){

    }
}
