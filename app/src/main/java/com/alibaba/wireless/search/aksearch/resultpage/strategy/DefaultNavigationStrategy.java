/*
 * Fallback navigation strategy: execute ignores both arguments and always returns false, reporting
 * that no strategy succeeded.
 */
package com.alibaba.wireless.search.aksearch.resultpage.strategy;

import com.alibaba.wireless.search.aksearch.resultpage.repertoty.SearchLayoutProtocolResponse;

import mtopsdk.mtop.domain.MtopResponse;

public class DefaultNavigationStrategy implements ISearchNavigateStrategy {

    @Override
    public boolean execute(MtopResponse response, SearchLayoutProtocolResponse result) {
        return false;
    }
}
