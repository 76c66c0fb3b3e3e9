/*
 * Page container built from a page context and GuessLayoutDataSource; its onLoading override does
 * nothing, replacing the base class loading step.
 */
package com.alibaba.wireless.guess.tab;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.roc.component.page.PageContext;

public final class RecommendContainer extends PageSDKInstance {
  public RecommendContainer(PageContext pageContext, GuessLayoutDataSource dataSource) {
    super(pageContext, dataSource);
  }

  @Override
  public final void onLoading() {
    // 不做任何处理
  }
}
