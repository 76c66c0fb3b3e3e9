/*
 * Empty click handler for the popup root: registering it makes that view clickable so taps stop
 * there, and the body acts only when the $surgeonFlag hook takes id "1".
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class RootClickListener implements View.OnClickListener {
  
  private static transient ISurgeon $surgeonFlag;

  public RootClickListener () {
  }
  
  /**
   * Swallows clicks on the popup's root view; does nothing else.
   */
  @Override
  public void onClick (View view) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view});
      return;
    }
    
  }
}
