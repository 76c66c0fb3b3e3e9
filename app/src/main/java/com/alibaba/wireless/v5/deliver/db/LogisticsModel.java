/*
 * Serializable bean for one logistics company record: an id, a name, a pinyin string, a sort key
 * and a search counter, each read and written through plain getters and setters with no
 * validation.
 */
package com.alibaba.wireless.v5.deliver.db;

import java.io.Serializable;

public class LogisticsModel implements Serializable {

	/**
	 * Java serialization checks this value when reading, so changing it makes instances serialized
	 * earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String companyId;
    private String companyName;
    private String pinyin;
    /**
     * Nothing here derives this from pinyin or the name, so it stays null until it is set.
     */
    private String sortKey;
    /**
     * Being primitive, this starts at 0, while the String fields start as null.
     */
    private int searchCount;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
