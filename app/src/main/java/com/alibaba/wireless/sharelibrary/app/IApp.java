package com.alibaba.wireless.sharelibrary.app;

import android.content.Intent;

import com.alibaba.wireless.sharelibrary.IBundleBase;

import java.util.HashMap;

public interface IApp extends IBundleBase {
    /**
     * 获取 notification 小 Icon
     */
    public int getNotifySmallIcon();

    /**
     * 获取 notification大Icon
     */
    public int getNotifyBigIcon();

    /**
     * 获取 notification 小Icon的背景色
     */
    public String getNotifySmallIconBackgroundColor();

    /**
     * 已主框架的 Provider 作为 ContentProvider
     */
    public String getDefaultProviderAuthority();

    public Intent getHomeIntent();

    public HashMap<String,Object> getWWParams();

    public Intent getWangwangIntent();
}
