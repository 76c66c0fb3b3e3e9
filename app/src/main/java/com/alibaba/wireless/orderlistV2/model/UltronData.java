/*
 * Holds a parsed page model: raw JSON sections, built ItemModel lists and a map from IDs to items.
 * Each method passes this object to UltronDataUtil.INSTANCE and returns the result, except
 * getRootId, which passes only data. getItemModel builds on getFullMap, so lookups see whatever
 * map that utility returns.
 */
package com.alibaba.wireless.orderlistV2.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.orderlist.network.PageRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class UltronData implements Serializable {
    /**
     * Static, so it is never part of the serialized form.
     */
    private static transient ISurgeon $surgeonFlag;
    public ItemModel bottomModel;
    public JSONObject container;
    public JSONObject data;
    public JSONObject endpoint;
    public JSONObject hierarchy;
    public ArrayList<ItemModel> itemModelList;
    public JSONObject linkage;
    public String reload;
    public JSONArray selectedCartIds;
    public Set<ShopCartAbilityData> skuList;
    public JSONObject summary;
    /**
     * Starts empty on every new instance. Being a ConcurrentHashMap, it rejects null keys and
     * values and allows concurrent reads and writes without outside locking.
     */
    public ConcurrentHashMap<String, ItemModel> fullBizIdMap = new ConcurrentHashMap<>();

    public UltronData() {
    }

    public ShopCartUltronAsyncRequestData convertToRequestData(JSONObject jsonObject, String str, String str2, String str3, String str4) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (ShopCartUltronAsyncRequestData) iSurgeon.surgeon$dispatch("5", new Object[]{this, jsonObject, str, str2, str3, str4});
        }
        // All five arguments are passed through unchanged, with this object as the source model.
        return UltronDataUtil.INSTANCE.convertToRequestData(this, jsonObject, str, str2, str3, str4);
    }

    public PageRecord getAsyncLoadInfo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (PageRecord) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return UltronDataUtil.INSTANCE.getAsyncLoadInfo(this);
    }

    public Map<String, ItemModel> getFullMap() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Map) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return UltronDataUtil.INSTANCE.getFullMap(this);
    }

    public ItemModel getItemModel(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ItemModel) iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
        }
        // Each lookup calls getFullMap again, so it reflects the utility's current map.
        return getFullMap().get(str);
    }

    public String getRootId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Only the data section is passed, so the root ID depends on nothing else in this object.
        return UltronDataUtil.INSTANCE.getShopCartId(this.data);
    }

    public boolean isEndPage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        // Boolean.TRUE.equals turns a null result into false, so a null from the utility yields
        // false rather than an unboxing error.
        return Boolean.TRUE.equals(UltronDataUtil.INSTANCE.isEndPage(this));
    }

    public void updateBizIdMap() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Works on this object in place and returns nothing.
        UltronDataUtil.INSTANCE.updateBizIdMap(this);
    }
}
