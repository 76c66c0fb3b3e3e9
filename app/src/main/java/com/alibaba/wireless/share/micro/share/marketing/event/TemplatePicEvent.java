/*
 * Carries one file path string, fixed at construction and exposed through a single getter.
 */
package com.alibaba.wireless.share.micro.share.marketing.event;

public class TemplatePicEvent {

    private String filePath;

    public TemplatePicEvent(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
