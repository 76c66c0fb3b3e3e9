/*
 * Holds the data part of a workbench stream response as three nullable strings: success, data and
 * msg. Success is kept as text rather than a boolean, so any check on it is a string comparison.
 */
package com.alibaba.wireless.workbench.v2.req;

import org.jetbrains.annotations.Nullable;

public final class WorkbenchStreamData {
  @Nullable
  private String success;

  @Nullable
  private String data;

  @Nullable
  private String msg;

  @Nullable
  public final String getSuccess() {
    return success;
  }

  public final void setSuccess(@Nullable String success) {
    this.success = success;
  }

  @Nullable
  public final String getData() {
    return data;
  }

  public final void setData(@Nullable String data) {
    this.data = data;
  }

  @Nullable
  public final String getMsg() {
    return msg;
  }

  public final void setMsg(@Nullable String msg) {
    this.msg = msg;
  }

  // Does nothing
  public final void StreamData() {
  }
}
