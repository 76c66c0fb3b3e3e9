/*
 * Declares one operation that takes an MtopResponse and returns a boolean.
 */
package com.alibaba.wireless.newsearch.result.repository.strategy;

import mtopsdk.mtop.domain.MtopResponse;

public interface ISearchNavigateStrategy {
    boolean execute(MtopResponse mtopResponse);
}
