/*
 * Public int constants labelling width as 0 and height as 1.
 */
package com.alibaba.wireless.voiceofusers.third.floatwin;

/**
 * 屏幕宽高
 */
public class Screen {
    public final static int width = 0;
    public final static int height = 1;
}
