/*
 * Holds the home navigator's photo search, search, scan and ww links plus a __track__ string,
 * filled and read only through plain getters and setters.
 */
package com.alibaba.wireless.widget.title;

public class HomeNavigatorLinkData {
    /**
     * Every field starts null and no setter checks or derives anything, so callers must handle a
     * missing link.
     */
    private String photoSearchLink;
    private String searchLink;
    private String wwLink;
    private String __track__;
    private String scanLink;

    public String getPhotoSearchLink() {
        return photoSearchLink;
    }

    public void setPhotoSearchLink(String photoSearchLink) {
        this.photoSearchLink = photoSearchLink;
    }

    public String getSearchLink() {
        return searchLink;
    }

    public void setSearchLink(String searchLink) {
        this.searchLink = searchLink;
    }

    public String getWwLink() {
        return wwLink;
    }

    public void setWwLink(String wwLink) {
        this.wwLink = wwLink;
    }

    public String get__track__() {
        return __track__;
    }

    public void set__track__(String __track__) {
        this.__track__ = __track__;
    }

    public String getScanLink() {
        return scanLink;
    }

    public void setScanLink(String scanLink) {
        this.scanLink = scanLink;
    }
}
