/*
 * Holds the "groupId" string as a shared constant.
 */
package com.alibaba.wireless.valve.util;

public class Constant {
    /**
     * group id
     */
    public final static String GROUP_ID = "groupId";
}
