/*
 * Carries one trade statistic for display: a main value with its unit and title, plus a secondary
 * value. All of these are held as strings, so any number parsing falls to the caller.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class TradeDataItem {
    private String subData;
    private String mainData;
    private String mainDataUnit;
    private String mainDataTitle;
    public void setSubData(String subData) {
         this.subData = subData;
     }
     public String getSubData() {
         return subData;
     }

    public void setMainData(String mainData) {
         this.mainData = mainData;
     }
     public String getMainData() {
         return mainData;
     }

    public void setMainDataUnit(String mainDataUnit) {
         this.mainDataUnit = mainDataUnit;
     }
     public String getMainDataUnit() {
         return mainDataUnit;
     }

    public void setMainDataTitle(String mainDataTitle) {
         this.mainDataTitle = mainDataTitle;
     }
     public String getMainDataTitle() {
         return mainDataTitle;
     }

    @Override
    public String toString() {
        // The log label is XHDataItem rather than the class name, and mainDataTitle prints under
        // the key title, so search logs by those strings.
        return "XHDataItem{" +
                "subData = '" + subData + '\'' +
                ",mainData = '" + mainData + '\'' +
                ",mainDataUnit = '" + mainDataUnit + '\'' +
                ",title = '" + mainDataTitle + '\'' +
                "}";
    }
}
