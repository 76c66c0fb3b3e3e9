package com.alibaba.wireless.container.res;

import java.io.File;
import java.util.Map;

/**
 * Called once, after each url has been checked.
 */
public interface IResListReadListener {

    /**
     * 资源读回调
     *
     * @param urlFileMap key 为 cdn 资源地址
     */
    void readResourceList(Map<String, File> urlFileMap);
}
