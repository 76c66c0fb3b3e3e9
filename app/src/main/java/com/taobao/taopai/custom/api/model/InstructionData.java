/*
 * Holds three string lists (content, media and titles) as a serializable value. Each list is
 * created once and kept for the object's life, so the setters replace the contents in place rather
 * than the reference. The getters hand back the live lists, which callers can modify.
 */
package com.taobao.taopai.custom.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InstructionData implements Serializable {

    public List<String> contentList = new ArrayList<>();
    public List<String> mediaList = new ArrayList<>();
    public List<String> titleList = new ArrayList<>();

    private static final String TAG = "CreateInfo";

    public List<String> getContentList() {
        return contentList;
    }

    public List<String> getMediaList() {
        return mediaList;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    /**
     * Clearing and then calling addAll copies the given entries, so later changes to the argument
     * list do not reach this object. A null argument makes addAll throw, and by then the list has
     * already been emptied.
     */
    public void setMediaList(List<String> mediaList) {
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
    }
    public void setContentList(List<String> contentList) {
        this.contentList.clear();
        this.contentList.addAll(contentList);
    }
    public void setTitleList(List<String> titleList) {
        this.titleList.clear();
        this.titleList.addAll(titleList);
    }
}
