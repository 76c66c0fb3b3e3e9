/*
 * Plain holder of eight string attributes: group name and group, two custom icon URLs, a main
 * image, a target URL, an index and category ids. Every field is a String that stays null until
 * its setter is called. toString prints them all, listing mainImg under the key "main_img".
 */
package com.alibaba.wireless.home.homepage.industry.data;

import com.alibaba.wireless.belrevia.Dog;

public class ExtraInfo{

    private String groupName;

    private String customIconUrl;

    /**
     * Stored as a String, so comparing two indexes with compareTo puts "10" before "2"; parse it
     * first when numeric order matters.
     */
    private String index;

    private String mainImg;

    private String targetUrl;

    /**
     * A single String rather than a list, so any separator between several ids is up to whoever
     * fills and reads it.
     */
    private String catIds;

    private String customNewIconUrl;

    private String group;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public void setGroupName(String groupName){
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setCustomIconUrl(String customIconUrl){
        this.customIconUrl = customIconUrl;
    }

    public String getCustomIconUrl() {
        return customIconUrl;
    }

    public void setIndex(String index){
        this.index = index;
    }
    public String getIndex() {
        return index;
    }

    public void setMainImg(String mainImg){
        this.mainImg = mainImg;
    }
    public String getMainImg() {
        return mainImg;
    }

    public void setTargetUrl(String targetUrl){
        this.targetUrl = targetUrl;
    }
    public String getTargetUrl() {
        return targetUrl;
    }

    public void setCatIds(String catIds){
        this.catIds = catIds;
    }
    public String getCatIds() {
        return catIds;
    }

    public void setCustomNewIconUrl(String customNewIconUrl){
        this.customNewIconUrl = customNewIconUrl;
    }

    public String getCustomNewIconUrl() {
        return customNewIconUrl;
    }


    public void setGroup(String group){
        this.group = group;
    }
    public String getGroup() {
        return group;
    }

    @Override
    public String toString() {
        // The mainImg value appears as main_img here, while every other field is printed under its
        // own field name.
        return "ExtraInfo{" +
                "groupName = '" + groupName + '\'' +
                ",customIconUrl = '" + customIconUrl + '\'' +
                ",index = '" + index + '\'' +
                ",main_img = '" + mainImg + '\'' +
                ",targetUrl = '" + targetUrl + '\'' +
                ",catIds = '" + catIds + '\'' +
                ",customNewIconUrl = '" + customNewIconUrl + '\'' +
                ",group = '" + group + '\'' +
                "}";
    }
}
