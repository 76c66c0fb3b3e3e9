/*
 * Int constants 0 to 4 naming drag types, with fixed alone package-private.
 */
package com.alibaba.wireless.voiceofusers.third.floatwin;

/**
 * 浮动窗口的拖动类型
 */
public class MoveType {
    static final int fixed = 0;
    public final static int inactive = 1;
    public final static int active = 2;
    public final static int slide = 3;
    public final static int back = 4;
}
