/*
 * Holds one static, mutable setting, sCoverage, which starts at 5.
 */
package com.alibaba.wireless.image.fresco.monitor;

public class StatMonitorConfig {

    public static int sCoverage = 5;
}
