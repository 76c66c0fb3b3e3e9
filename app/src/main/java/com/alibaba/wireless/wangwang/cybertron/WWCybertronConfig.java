package com.alibaba.wireless.wangwang.cybertron;

/**
 * Cybertron 配置类
 */
public class WWCybertronConfig {

}
