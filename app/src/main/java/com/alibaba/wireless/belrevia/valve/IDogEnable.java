/*
 * Declares one boolean switch, enable(), next to a fixed string constant.
 */
package com.alibaba.wireless.belrevia.valve;

public interface IDogEnable {

    public static final String MODEL_ID = "336";

    boolean enable();

}
