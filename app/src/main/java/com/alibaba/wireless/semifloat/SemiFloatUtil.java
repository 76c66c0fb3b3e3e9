/*
 * Offers a static bindPageController entry point whose body does nothing.
 */
package com.alibaba.wireless.semifloat;

public final class SemiFloatUtil {

    public static void bindPageController(ISemiFloatPageController controller){

    }
}
