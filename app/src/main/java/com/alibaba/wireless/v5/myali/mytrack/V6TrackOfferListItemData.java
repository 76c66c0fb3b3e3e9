/*
 * Holds the display fields of one row in the track list; the row is either an offer entry or a
 * dated section header, chosen by type. The adapter in this document reads these fields through
 * the getters to fill its row views. The only logic is the defaults: a missing offer id is -1, and
 * date and tag start empty rather than null.
 */
package com.alibaba.wireless.v5.myali.mytrack;

public class V6TrackOfferListItemData {
    private int listPosition;
    private int sectionPosition;

    /**
     * Row kinds stored in type. They are also returned as the adapter's view types, so they must
     * stay 0 and 1.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    private String title = null;
    private String imgUrl = null;
    private String price = null;
    private String city = null;
    private String dealNum = null;
    private String unit = null;
    /**
     * -1 marks a row with no offer id. deleteTrackData leaves such rows out of the ids it sends
     * for deletion.
     */
    private long offerID = -1;
    private boolean similar = false;
    /**
     * Section headers show this as their title text, so it starts empty rather than null.
     */
    private String date = "";
    private String discount = null;
    /**
     * The adapter hides the tag view when this is null or empty, so the empty default keeps the
     * tag hidden.
     */
    private String tag = "";
    private int tagColor = 0;


    /**
     * New rows default to offer entries; section headers must be set to SECTION explicitly.
     */
    private int type = ITEM;

    public int getTagColor() {
        return tagColor;
    }

    public void setTagColor(int tagColor) {
        this.tagColor = tagColor;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDealNum() {
        return dealNum;
    }

    public void setDealNum(String dealNum) {
        this.dealNum = dealNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getOfferID() {
        return offerID;
    }

    public void setOfferID(long offerID) {
        this.offerID = offerID;
    }

    public boolean isSimilar() {
        return similar;
    }

    public void setSimilar(boolean similar) {
        this.similar = similar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
