package com.alibaba.wireless.livecore.dinamicx.assist;

/**
 * One page of a looping banner: the picture shown and the page a tap opens.
 */
public class LoopBannerBean {
    public String imageUrl;
    public String linkUrl;
}
