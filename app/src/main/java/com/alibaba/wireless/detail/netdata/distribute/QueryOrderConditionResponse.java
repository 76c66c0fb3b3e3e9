/*
 * Response wrapper for the order-condition check, holding the same ConditionResponseData type as
 * CreateRelationResponse behind a dispatch-checked getter and setter.
 */
package com.alibaba.wireless.detail.netdata.distribute;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryOrderConditionResponse extends BaseOutDo {

  private transient static ISurgeon $surgeonFlag;
  private ConditionResponseData data;
  
  
  public void setData(ConditionResponseData data) {
    if(InstrumentAPI.support($surgeonFlag, "2")) {$surgeonFlag.surgeon$dispatch("2",new Object[]{this,data});return ;}
    this.data = data;
  }

  /**
   * Covariant override of BaseOutDo's getData that returns the stored ConditionResponseData, which
   * is null until a value is stored.
   */
  @Override
  public ConditionResponseData getData() {
    if(InstrumentAPI.support($surgeonFlag, "1")) {return (ConditionResponseData)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
    return data;
  }

}
