/*
 * Produces ISizeDecisionStrategy instances; TAG holds a constant label string.
 */
package com.alibaba.sharkupload.core.segment.strategy;

public interface ISizeDecisionStrategyFactory {

    String TAG = "ISizeDecisionStrategyFactory";

    ISizeDecisionStrategy generate();

}
