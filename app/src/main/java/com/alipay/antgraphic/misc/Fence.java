/*
 * Has no fields or methods; loading the class only runs the static Dog.watch call.
 */
package com.alipay.antgraphic.misc;

import com.alibaba.wireless.belrevia.Dog;

public class Fence {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }
}
