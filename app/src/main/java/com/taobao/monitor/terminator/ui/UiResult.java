package com.taobao.monitor.terminator.ui;

/**
 * 获取分析结果接口
 *
 * @param <T> 产出物
 */
public interface UiResult<T> {

    /**
     * 获取结果
     *
     * @return 产出物
     */
    T result();

}
