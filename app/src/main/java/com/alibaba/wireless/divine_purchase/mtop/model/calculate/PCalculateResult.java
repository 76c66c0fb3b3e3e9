/*
 * Holds a calculation response: the operation type echoed back, a nested cart map of
 * PCalculateSKUResult values, and the outcome of a collect. The four isType methods compare type
 * against the CalculateModel constants, so callers can branch on the operation this result belongs
 * to. Each method can be redirected through the static ISurgeon dispatcher under its own key.
 */
package com.alibaba.wireless.divine_purchase.mtop.model.calculate;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCalculateResult implements IMTOPDataObject {

    private transient static ISurgeon surgeonFlag;

    public List<String> collectSuccessCartIDList;
    public boolean partCollecSuccess;
    /**
     * Two-level map with string keys at both levels; the shown code only declares it.
     */
    public HashMap<String,HashMap<String,PCalculateSKUResult>> cart;
    public String type;

    public boolean isTypeUpdate(){
        if(InstrumentAPI.support(surgeonFlag,"2")){
            return (boolean) surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }else {
            // Calls equals on type, so a response without a type throws NullPointerException here
            // and in the other three checks. An unrecognised type makes all four return false.
            return type.equals(CalculateModel.TYPE_UPDATE);
        }
    }

    public boolean isTypeDelete(){
        if(InstrumentAPI.support(surgeonFlag,"3")){
            return (boolean) surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }else {
            return type.equals(CalculateModel.TYPE_DELETE);
        }
    }

    public boolean isTypeCollect(){
        if(InstrumentAPI.support(surgeonFlag,"4")){
            return (boolean) surgeonFlag.surgeon$dispatch("4",new Object[]{this});
        }else {
            return type.equals(CalculateModel.TYPE_COLLECT);
        }
    }

    public boolean isTypeCheck(){
        // Uses dispatch key 1, while the other checks use keys 2 to 4; each method in this class
        // has a distinct key.
        if(InstrumentAPI.support(surgeonFlag,"1")){
            return (boolean) surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }else {
            return type.equals(CalculateModel.TYPE_CHECK);
        }
    }
}
