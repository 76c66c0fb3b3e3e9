package com.alibaba.wireless.launch.weex.thunder;

import java.util.ArrayList;
import java.util.List;

/**
 * WeexThunderSetting
 */
public class WeexThunderSetting {
    //间隔多久预加载jsbundle
    public long interval4JS = 60*1000;
    //是否开启jsbundle预加载
    public boolean enable4JS = false;

    //间隔多久预加载页面资源
    public long interval4Page = 60*1000;
    //是否开启页面资源预加载开关
    public boolean enable4Page = false;
    //需要预加载的页面
    public List<String> pages = new ArrayList<>();
}
