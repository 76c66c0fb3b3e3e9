/*
 * Keeps a list of ItemModel entries and one StaticData block for a custom module. The list is
 * created on first read, so getItemModels never returns null unless setItemModels stored null and
 * the hook then answered the call. getItemType returns the list size, for example 3 for three
 * items. Each method checks the static ISurgeon hook first.
 */
package com.alibaba.wireless.home.dinamic.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

public class HomeNewCustomModel {
    private static transient ISurgeon $surgeonFlag;


    private ArrayList<ItemModel> itemModels;

    /**
     * Creates an empty list on first access and keeps it, so later reads share one list. A list
     * passed to setItemModels is returned as given.
     */
    public ArrayList<ItemModel> getItemModels() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ArrayList<ItemModel>) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        if (itemModels == null) {
            itemModels = new ArrayList<>();
        }
        return itemModels;
    }


    /**
     * Reads the field directly with no lazy creation. Call getItemModels or setItemModels with a
     * list before this, otherwise size() runs on null and throws.
     */
    public int getItemType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return itemModels.size();
    }
    /**
     * Plain public data for one entry, with no parsing or checks. position is an int and the rest
     * are strings, held exactly as assigned.
     */
    public static class ItemModel {
        public String link;
        public String offerId;
        public String price;
        public String priceDes;
        public String pic;
        public String content;
        public int position;
    }

    private StaticData staticData;

    public StaticData getStaticData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (StaticData) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return staticData;
    }

    public void setItemModels(ArrayList<ItemModel> itemModels) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, itemModels});
            return;
        }
        // Storing null here makes the next getItemModels build a fresh empty list.
        this.itemModels = itemModels;
    }

    public void setStaticData(StaticData staticData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, staticData});
            return;
        }
        this.staticData = staticData;
    }

    /**
     * Three string values shared by the whole module, stored as given with no color parsing.
     */
    public static class StaticData {
        public String tagBgStart;
        public String tagBgEnd;
        public String tagTextColor;
    }
}
