/*
 * Plain holder for four image-recognition values from a search response, each with a getter and
 * setter. The class holds no logic, so these values mean only what the code that reads them makes
 * of them.
 */
package com.alibaba.wireless.search.v5search.searchimage.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageRecognition {
    private boolean showHint;
    private boolean showMultiCategory;
    private int pictureQuality;
    private String checkedRegion;

    static {
        ReportUtil.addClassCallTime(-1263915562);
    }

    public boolean isShowHint() {
        return showHint;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    public boolean isShowMultiCategory() {
        return showMultiCategory;
    }

    public void setShowMultiCategory(boolean showMultiCategory) {
        this.showMultiCategory = showMultiCategory;
    }

    public int getPictureQuality() {
        return pictureQuality;
    }

    public void setPictureQuality(int pictureQuality) {
        this.pictureQuality = pictureQuality;
    }

    public String getCheckedRegion() {
        return checkedRegion;
    }

    public void setCheckedRegion(String checkedRegion) {
        this.checkedRegion = checkedRegion;
    }
}
