/*
 * Wraps one offer id string. The id is set in the constructor and can be replaced through
 * setOfferId. No null or format check is made. Both accessors defer to the static ISurgeon hook
 * when it supports their key.
 */
package com.alibaba.wireless.home.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/*
首页->详情的offerId
 */
public class MroOfferIdEvent {
  private static transient ISurgeon $surgeonFlag;
  private String offerId;

  public MroOfferIdEvent(String offerId) {
    this.offerId = offerId;
  }

  public String getOfferId() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return offerId;
  }

  /**
   * Overwrites the stored id in place, so every holder of this same instance sees the new value.
   */
  public void setOfferId(String offerId) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, offerId});
      return;
    }
    this.offerId = offerId;
  }
}
