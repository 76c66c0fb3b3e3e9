package com.alibaba.wireless.home.v10.tabFragment;

/**
 * 添加了 IHomePreloadFragment 标志的fragment，采用预加载
 */
public interface IHomePreloadFragment {
}
