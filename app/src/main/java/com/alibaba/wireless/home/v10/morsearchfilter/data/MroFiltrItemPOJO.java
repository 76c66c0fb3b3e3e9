/*
 * Models a first-level filter entry: its id, name, icon URL, a selection flag and its second-level
 * entries. The fields are public and are also wrapped by getters and setters, and the adapter
 * reads them either way. isCheck controls the highlighted style in the adapter.
 */
package com.alibaba.wireless.home.v10.morsearchfilter.data;

import java.util.List;

public class MroFiltrItemPOJO {
    public String lev1Id;

    public String lev1Name;

    public boolean isCheck;

    public String imgUrl;
    public List<Morlev2> childTab;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getLev1Name() {
        return lev1Name;
    }

    public void setLev1Name(String lev1Name) {
        this.lev1Name = lev1Name;
    }

    public String getLev1Id() {
        return lev1Id;
    }

    public void setLev1Id(String lev1Id) {
        this.lev1Id = lev1Id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<Morlev2> getChildTab() {
        return childTab;
    }

    public void setChildTab(List<Morlev2> childTab) {
        this.childTab = childTab;
    }

    /**
     * Morlev2 is a non-static inner class, so each instance needs and keeps a reference to an
     * enclosing MroFiltrItemPOJO.
     */
    public class Morlev2{
        public String lev2Id;

        public String lev2Name;

        public String getLev2Name() {
            return lev2Name;
        }

        public void setLev2Name(String lev2Name) {
            this.lev2Name = lev2Name;
        }

        public String getLev2Id() {
            return lev2Id;
        }

        public void setLev2Id(String lev2Id) {
            this.lev2Id = lev2Id;
        }
    }
}
