package com.alibaba.wireless.search.v5search.model;

/**
 * One suggestion row of the search input page, taken from a suggest-words result: the word, how
 * many results it finds, its type ("suggest" rows may carry a promotion url and an icon).
 */
public class SearchSubModel {
    private String word;
    private long count;
    private String promotionUrl;
    private String type;
    private String iconUrl;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
