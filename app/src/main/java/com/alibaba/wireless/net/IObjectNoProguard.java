package com.alibaba.wireless.net;

/**
 * 类上如果有这个接口的话。。。打包就会自动处理，不需要添加额外配置
 */
public interface IObjectNoProguard {
}
