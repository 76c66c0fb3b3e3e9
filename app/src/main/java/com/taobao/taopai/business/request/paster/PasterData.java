/*
 * Pairs a PasterType category with the PasterItemBean list shown for it. The list comes from ready
 * beans, from AR template entries, or from a page of a material list answer. The AR and page paths
 * both build one new PasterItemBean per source entry, copying id, name, cover and version, so
 * callers read items the same way whatever the source. The factories just forward to the
 * constructors, except the page one, which also records the resolution.
 */
package com.taobao.taopai.business.request.paster;

import com.taobao.taopai.business.request.areffects.ArTemplateListModel;
import com.taobao.taopai2.material.business.materialdetail.MaterialDetailBean;
import com.taobao.taopai2.material.business.materiallist.MaterialListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PasterData implements Serializable {

    public PasterType type;

    public List<PasterItemBean> items;

    /**
     * Set only by the AR constructor; null on every other path.
     */
    public ArrayList<ArTemplateListModel.ArTemplateItemInfo> module;

    /**
     * The resolution the items were requested at (the cursor-paged answer does not carry it).
     */
    public int resolution;

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show through
     * items.
     */
    public PasterData(PasterType type , List<PasterItemBean> items) {
        this.type = type;
        this.items = items;
    }

    /**
     * Keeps the raw AR entries in module and mirrors each into items in the same order; a null
     * module throws NullPointerException at size(), and an empty one leaves items empty.
     */
    public PasterData(PasterType type , ArrayList<ArTemplateListModel.ArTemplateItemInfo> module) {
        this.items = new ArrayList<>();
        this.type = type;
        this.module = module;
        for (int i=0; i < module.size(); i++){
            PasterItemBean paster = new PasterItemBean();
            paster.tid = module.get(i).tid;
            paster.coverUrl = module.get(i).logoUrl;
            // Only the AR path copies materialType, channelCode and style; the page path leaves
            // them unset.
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

    /**
     * The items of a category answer, as given; type stays null.
     */
    public static PasterData newInstance(List<PasterItemBean> items){
        return new PasterData(null, items);
    }

    /**
     * One PasterItemBean per material of the page, in the same order, with the resolution they
     * were requested at.
     */
    public static PasterData newInstance(int resolution, MaterialListResponse result){
        List<PasterItemBean> items = new ArrayList<>();
        // A null materialList throws NullPointerException here; an empty page gives an empty items
        // list.
        for (MaterialDetailBean material : result.materialList) {
            PasterItemBean paster = new PasterItemBean();
            // Numeric id and version become strings, for example id 123 gives tid "123".
            paster.tid = String.valueOf(material.id);
            paster.name = material.name;
            paster.coverUrl = material.getLogoUrl();
            // Only the page path fills zipUrl.
            paster.zipUrl = material.getResourceUrl();
            paster.materialVersion = String.valueOf(material.version);
            items.add(paster);
        }
        PasterData data = new PasterData(null, items);
        data.resolution = resolution;
        return data;
    }
}
