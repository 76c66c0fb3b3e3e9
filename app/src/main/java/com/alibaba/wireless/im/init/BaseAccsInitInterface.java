/*
 * Declares a single hook that sets up login handling for push channel init.
 */
package com.alibaba.wireless.im.init;

public interface BaseAccsInitInterface {
    void initLoginSetting();
}
