package com.alibaba.wireless.home.v10.tab;

/**
 * 发现工厂 model
 */
public class FindFactoryIconModel {

    // 气泡动态id
    public String bubbleId;

    // 气泡类型
    public String bubbleType;

    // 旧的气泡动态url
    public String bubbleUrl;

    // 新的气泡动态url
    public String bubbleUrlV2;

}
