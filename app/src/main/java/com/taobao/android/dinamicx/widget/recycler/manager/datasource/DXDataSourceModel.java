/*
 * Holds two exposure flags for one data-source entry: whether it has already been exposed, and
 * whether it may be exposed again.
 */
package com.taobao.android.dinamicx.widget.recycler.manager.datasource;

public class DXDataSourceModel {

  private boolean canRepeatExpose;

  private boolean exposed;

  public boolean isCanRepeatExpose() {
    return canRepeatExpose;
  }

  public boolean isExposed() {
    return exposed;
  }

  public void setCanRepeatExpose(boolean canRepeatExpose) {
    this.canRepeatExpose = canRepeatExpose;
  }

  public void setExposed(boolean exposed) {
    this.exposed = exposed;
  }
}
