/*
 * The mtop response type for the stream request; getData overrides the base getter with a
 * WorkbenchStreamData return and yields null unless data has been set.
 */
package com.alibaba.wireless.workbench.v2.req;

import mtopsdk.mtop.domain.BaseOutDo;

import org.jetbrains.annotations.Nullable;

public final class WorkbenchStreamResponse extends BaseOutDo {
  private WorkbenchStreamData data;

  @Nullable
  @Override
  public WorkbenchStreamData getData() {
    return data;
  }

  public final void setData(@Nullable WorkbenchStreamData data) {
    this.data = data;
  }
}
