/*
 * Callback contract that hands back an on-screen location as an int array.
 */
package com.alibaba.wireless.mvvm.anim.listener;

/**
 * 类描述：获取位置的回调
 */
public interface LocationOnScreenListener {
    void setLocation(int[] location);
}
