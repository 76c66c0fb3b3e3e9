/*
 * Fallback navigation strategy: execute always returns false, so no response ever triggers a jump.
 */
package com.alibaba.wireless.newsearch.result.repository.strategy;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 默认兜底逻辑
 */
public class DefaultNavigationStrategy implements ISearchNavigateStrategy{
    @Override
    public boolean execute(MtopResponse response) {
        return false;
    }
}
