/*
 * Mutable bean for the recognition part of an image-search result: two display flags, a picture
 * quality number and the checked region as a string. There is only the default constructor, so the
 * fields stay false, 0 and null until their setters run.
 */
package com.alibaba.wireless.v5.search.searchimage.mtop;

public class ImageRecognition {


    private boolean showHint;
    private boolean showMultiCategory;
    private int pictureQuality;
    private String checkedRegion;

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
