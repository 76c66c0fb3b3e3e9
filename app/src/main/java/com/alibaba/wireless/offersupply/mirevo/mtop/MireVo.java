/*
 * An MTOP payload that pairs summary totals with a page of per-day records and a hasMore flag, and
 * it can append further pages into its list.
 */
package com.alibaba.wireless.offersupply.mirevo.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MireVo implements IMTOPDataObject{
    private BusinessRecordSum attributeMap;

    private boolean hasMore;

    private List<BusinessRecordDaySum> modelList;

    public BusinessRecordSum getAttributeMap() {
        return attributeMap;
    }

    public List<BusinessRecordDaySum> getModelList() {
        return modelList;
    }

    /**
     * Treats a missing list as size zero, so callers can count without a null check.
     */
    public int getModelListSize(){
        return modelList == null ? 0 : modelList.size();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * A null page is ignored. The first non-null page is adopted as the list object itself, so
     * later merges append into that same list, which the caller also holds.
     */
    public void mergeModelList(List<BusinessRecordDaySum> add){
        if(add == null){
            return;
        }

        if(modelList == null){
            modelList = add;
            return;
        }

        if(modelList != null) {
            modelList.addAll(add);
        }
    }

    public void setAttributeMap(BusinessRecordSum attributeMap) {
        this.attributeMap = attributeMap;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setModelList(List<BusinessRecordDaySum> modelList) {
        this.modelList = modelList;
    }
}
