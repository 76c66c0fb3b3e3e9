/*
 * Hands the upload library a new IMFixSizeDecisionStratrgy on each generate() call, so no strategy
 * instance is shared between callers.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.strategy;

import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategy;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategyFactory;

public class IMSizeDecisionStratrgyFactory implements ISizeDecisionStrategyFactory {

  @Override
  public ISizeDecisionStrategy generate() {
    return new IMFixSizeDecisionStratrgy();
  }

}
