/*
 * Holds a description text, a button text and a list of ConsignChannel entries as a plain bean
 * with getters and setters. Each accessor first asks InstrumentAPI.support whether the static
 * $surgeonFlag hook takes that accessor's key. If it does not, the accessor reads or writes its
 * field directly. Otherwise it passes this, plus the new value for setters, to surgeon$dispatch,
 * and getters cast the result back to the field type.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.consign;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

/**
 * 下游商家信息model
 */
public class FxConsignModel {

    /**
     * Static and shared by every instance, so a single hook is consulted by all accessors of every
     * FxConsignModel.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * 分销商描述
     */
    private String desc;
    /**
     * 分销商链接文案
     */
    private String btnDesc;
    /**
     * 分销商列表
     */
    private List<ConsignChannel> channelList;

    public String getDesc() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.desc;
        }
        // Keys run "1" to "6", odd for getters and even for setters. The key is the only value
        // that tells the hook which accessor was called, so each must stay distinct.
        return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setDesc(String desc) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.desc = desc;
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, desc});
        }
    }

    public String getBtnDesc() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return this.btnDesc;
        }
        return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public void setBtnDesc(String btnDesc) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            this.btnDesc = btnDesc;
        } else {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, btnDesc});
        }
    }

    public List<ConsignChannel> getChannelList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            return this.channelList;
        }
        // The raw List cast is unchecked, so elements returned by the hook are only type-checked
        // when read as ConsignChannel.
        return (List) iSurgeon.surgeon$dispatch("5", new Object[]{this});
    }

    public void setChannelList(List<ConsignChannel> channelList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            this.channelList = channelList;
        } else {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, channelList});
        }
    }
}
