/*
 * A data object for one day of business records, as carried by the mtop layer through
 * IMTOPDataObject. It holds the day's time text, an order count, a forward count and the list of
 * BusinessRecordItem entries behind that forward count. Every accessor first checks the static
 * ISurgeon for its key, with getters on odd keys "1" to "7" and setters on even keys "2" to "8".
 * When a key is supported the surgeon answers the call; otherwise the plain field is used.
 */
package com.alibaba.wireless.offersupply.mirevo.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BusinessRecordDaySum implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * 时间
     */
    private String           time;
    /**
     * 订单数
     */
    private int              orderCount;
    /**
     * 生单数
     */
    private int forwardCount;
    /**
     * 生单清单
     */
    private List<BusinessRecordItem> forwardOrderModelList;

    
    /**
     * The count is held separately from forwardOrderModelList and is never derived from it, so the
     * two can disagree unless whoever fills this object keeps them consistent.
     */
    public int getForwardCount() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){
            return ((Number)surgeon.surgeon$dispatch("3",new Object[]{this})).intValue();
        }
        return forwardCount;
    }

    
    /**
     * Returns the stored list reference itself, not a copy, so any change a caller makes to it
     * changes this object's list. It is null until setForwardOrderModelList is called.
     */
    public List<BusinessRecordItem> getForwardOrderModelList() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"7")){
            return (List<BusinessRecordItem>)surgeon.surgeon$dispatch("7",new Object[]{this});
        }
        return forwardOrderModelList;
    }

    
    /**
     * A dispatched result must be a Number; it is narrowed to int with intValue.
     */
    public int getOrderCount() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"5")){
            return ((Number)surgeon.surgeon$dispatch("5",new Object[]{this})).intValue();
        }
        return orderCount;
    }

    
    public String getTime() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){
            return (String)surgeon.surgeon$dispatch("1",new Object[]{this});
        }
        return time;
    }

    
    public void setForwardCount(int forwardCount) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"4")){
            surgeon.surgeon$dispatch("4",new Object[]{this,forwardCount});
        }else{
            this.forwardCount = forwardCount;
        }
    }

    
    /**
     * Stores the caller's list as given; later changes the caller makes to that list show through
     * getForwardOrderModelList.
     */
    public void setForwardOrderModelList(List<BusinessRecordItem> forwardOrderModelList) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"8")){
            surgeon.surgeon$dispatch("8",new Object[]{this,forwardOrderModelList});
        }else{
            this.forwardOrderModelList = forwardOrderModelList;
        }
    }

    
    public void setOrderCount(int orderCount) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"6")){
            surgeon.surgeon$dispatch("6",new Object[]{this,orderCount});
        }else{
            this.orderCount = orderCount;
        }
    }

    
    /**
     * time is kept as the raw String it arrives as; no parsing or format check happens here.
     */
    public void setTime(String time) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){
            surgeon.surgeon$dispatch("2",new Object[]{this,time});
        }else{
            this.time = time;
        }
    }

}
