/*
 * Holds the A/B string constants; the group classes and InteractiveAB repeat these values as
 * inline literals, except the all-open id.
 */
package com.alibaba.wireless.workbench.abtest;

public class TestABConstant {
    public static final String All_OPEN_GROUP_ID = "195951";
    public static final String COMPONENT_NAME = "AB_";
    public static final String E1_GROUP_ID = "195952";
    public static final String MODULE_NAME = "3591";
}
