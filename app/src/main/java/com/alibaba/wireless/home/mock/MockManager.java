/*
 * Has no members of its own; a static block passes a fixed number and tag to Dog.watch when the
 * class loads.
 */
package com.alibaba.wireless.home.mock;

import com.alibaba.wireless.belrevia.Dog;

public class MockManager {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
