/*
 * Handles a tap on the history screen's clear menu entry: when the menu's history list has any
 * items, it asks the owning activity to show the delete-all confirmation for that activity's
 * adapter, and otherwise the tap does nothing.
 */
package com.alibaba.wireless.divine_imagesearch.history;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.MenuInfo;

/**
 * clear menu click
 */
public final class ClearMenuClickListener implements MenuInfo.MenuClickListener {
  private static transient ISurgeon $surgeonFlag;
  public final ClearMenuList menu;

  public ClearMenuClickListener(ClearMenuList menu) {
    this.menu = menu;
  }

  @Override
  public final void OnClickListener(int i) {
    // When InstrumentAPI.support accepts key "1", the call and its arguments go to
    // surgeon$dispatch and the normal body is skipped.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, i});
      return;
    }
    if (this.menu.models.size() > 0) {
      ClearMenuList clearMenuList = this.menu;
      clearMenuList.activity.clearConfirm(
        clearMenuList.activity.adapter);
    }
  }
}
