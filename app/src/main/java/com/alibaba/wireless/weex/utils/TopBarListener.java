package com.alibaba.wireless.weex.utils;

/** Told when a Weex page's top bar view has been made. */
public interface TopBarListener {

    void onTopBarViewCreated();
}
