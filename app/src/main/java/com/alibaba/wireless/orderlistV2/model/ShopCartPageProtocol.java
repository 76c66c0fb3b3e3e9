/*
 * Extends the page protocol with one UltronData reference, supplied either through the full
 * constructor or later through setUltronData. equals adds an identity check on that reference to
 * the base comparison, while hashCode uses the base hash alone.
 */
package com.alibaba.wireless.orderlistV2.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.PageProtocol;

import java.util.List;

@Keep
public class ShopCartPageProtocol extends PageProtocol {
    private static transient ISurgeon $surgeonFlag;
    private UltronData ultronData;

    /**
     * Leaves ultronData null until setUltronData is called.
     */
    public ShopCartPageProtocol() {
    }

    public ShopCartPageProtocol(String str, String str2, String str3, String str4, String str5, String str6, JSONObject jsonObject, String str7, String str8, List<ComponentProtocol> list, String str9, String str10, String str11, UltronData ultronData) {
        // The first thirteen arguments go to PageProtocol in the same order; only ultronData is
        // kept here.
        super(str, str2, str3, str4, str5, str6, jsonObject, str7, str8, list, str9, str10, str11);
        this.ultronData = ultronData;
    }

    public boolean equals(Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, obj})).booleanValue();
        } else if (!super.equals(obj) || !(obj instanceof ShopCartPageProtocol) || this.ultronData != ((ShopCartPageProtocol) obj).getUltronData()) {
            return false;
        } else {
            return true;
        }
    }

    public UltronData getUltronData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (UltronData) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.ultronData;
    }

    public int hashCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        // ultronData takes no part in the hash, so objects that differ only in it hash alike.
        return super.hashCode();
    }

    public void setUltronData(UltronData ultronData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, ultronData});
            return;
        }
        this.ultronData = ultronData;
    }
}
