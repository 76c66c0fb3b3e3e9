/*
 * Tags each item with a kind code, one of the three constants; new items start as NORMAL.
 */
package com.alibaba.wireless.offersupply.main.data;

public class ForwardBaseItem {
    public static final int NORMAL = 0;
    public static final int CLEAR = 1;
    public static final int RECOMMEND = 2;
    public int type = NORMAL;
}
