/*
 * Holds the data of the all-category reply: AllCategoryResponse is typed on it, and
 * asyncGetAllCategory's listener receives it. It carries the entity list along with the focus and
 * prefer entity strings, the two values that asyncUpdateCategory sends back, and toString prints
 * all three under a "Response" label.
 */
package com.alibaba.wireless.home.homepage.industry.data;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class EntityModel implements IMTOPDataObject {
    /**
     * The getter and setter share one list reference, so a caller that changes the returned list
     * changes this model.
     */
    private List<EntityItem> entityList;

    private String focusEntity;

    private String preferEntity;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public void setEntityList(List<EntityItem> entityList){
        this.entityList = entityList;
    }
    public List<EntityItem> getEntityList(){
        return this.entityList;
    }
    public void setFocusEntity(String focusEntity){
        this.focusEntity = focusEntity;
    }
    public String getFocusEntity(){
        return this.focusEntity;
    }
    public void setPreferEntity(String preferEntity){
        this.preferEntity = preferEntity;
    }
    public String getPreferEntity(){
        return this.preferEntity;
    }

    @Override
    public String toString() {
        return "Response{" +
                "entityList = '" + entityList + '\'' +
                ",focusEntity = '" + focusEntity + '\'' +
                ",preferEntity = '" + preferEntity + '\'' +
                "}";
    }
}
