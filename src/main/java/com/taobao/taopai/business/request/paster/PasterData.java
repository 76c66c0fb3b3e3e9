package com.taobao.taopai.business.request.paster;

import com.taobao.taopai.business.request.areffects.ArTemplateListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PasterData implements Serializable {

    public PasterType type;

    public List<PasterItemBean> items;

    public ArrayList<ArTemplateListModel.ArTemplateItemInfo> module;

    /**
     * Keeps the caller's list as given; module stays null on this path.
     */
    public PasterData(PasterType type , List<PasterItemBean> items) {
        this.type = type;
        this.items = items;
    }

    /**
     * Builds one PasterItemBean per template, in the same order. A null module throws
     * NullPointerException; an empty one gives an empty items list.
     */
    public PasterData(PasterType type , ArrayList<ArTemplateListModel.ArTemplateItemInfo> module) {
        // Created before the loop so items is never null on this path, even for an empty module.
        this.items = new ArrayList<>();
        this.type = type;
        this.module = module;
        for (int i=0; i < module.size(); i++){
            PasterItemBean paster = new PasterItemBean();
            paster.tid = module.get(i).tid;
            paster.coverUrl = module.get(i).logoUrl;
            paster.materialType = module.get(i).materialType;
            paster.materialVersion = module.get(i).materialVersion;
            paster.channelCode = module.get(i).channelCode;
            paster.style = module.get(i).style;
            paster.name = module.get(i).name;
            items.add(paster);
        }
    }

    public static PasterData newInstance(PasterType type , List<PasterItemBean> items){
        return new PasterData(type, items);
    }

    public static PasterData newInstance(PasterType type , ArrayList<ArTemplateListModel.ArTemplateItemInfo> module){
        return new PasterData(type, module);
    }
}
