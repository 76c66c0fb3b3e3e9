/*
 * Declares a builder whose build method is typed to return an InitJob.
 */
package com.alibaba.wireless.common.init;

import com.alibaba.wireless.init.InitJob;

public class InitJobBuilder {

    public InitJob build() {
        return null;
    }
}
