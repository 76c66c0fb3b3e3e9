/*
 * Carries a file string and a share flag, both fixed at construction and read through getters.
 */
package com.alibaba.wireless.share.micro.share.marketing.event;

public class TemplatePicSaveEvent {

    private String file;

    private boolean share;

    /**
     * With this constructor the share flag keeps its default value of false.
     */
    public TemplatePicSaveEvent(String file) {
        this.file = file;
    }

    public TemplatePicSaveEvent(String file, boolean share) {
        this.file = file;
        this.share = share;
    }

    public String getFile() {
        return file;
    }

    public boolean isShare() {
        return share;
    }
}
