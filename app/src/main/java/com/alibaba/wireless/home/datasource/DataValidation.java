/*
 * Provides a static validate method whose body is empty.
 */
package com.alibaba.wireless.home.datasource;

import com.alibaba.wireless.belrevia.Dog;

public class DataValidation {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static void validate(){
    }
}
