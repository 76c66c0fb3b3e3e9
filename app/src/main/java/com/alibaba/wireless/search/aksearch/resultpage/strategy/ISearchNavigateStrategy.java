package com.alibaba.wireless.search.aksearch.resultpage.strategy;

import com.alibaba.wireless.search.aksearch.resultpage.repertoty.SearchLayoutProtocolResponse;

import mtopsdk.mtop.domain.MtopResponse;

/**
 *
 * 搜索结果处理策略接口
 *
 */
public interface ISearchNavigateStrategy {

    /**
     *
     * 策略实现方法
     *
     * @return true 表示策略成功
     */
    boolean execute(MtopResponse response, SearchLayoutProtocolResponse result);
}
