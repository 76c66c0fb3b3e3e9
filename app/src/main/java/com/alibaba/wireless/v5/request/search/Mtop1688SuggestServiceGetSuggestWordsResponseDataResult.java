/*
 * Holds one suggest-words result: suggestion text, a count, a URL, a type and an icon URL, each
 * exposed through a getter and setter with no further logic.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SuggestServiceGetSuggestWordsResponseDataResult implements IMTOPDataObject{
    /**
     * Defaults to 0, so an unset count cannot be told apart from a real zero.
     */
    private long count = 0;

	public long getCount() {
        return count;
    }
	public void setCount(long count) {
        this.count = count;
    }
	/**
	 * String fields start null, so readers of url, words and iconUrl get null for any field that
	 * was never set.
	 */
	private String url = null;

	public String getUrl() {
        return url;
    }
	public void setUrl(String url) {
        this.url = url;
    }
	private String words = null;

	public String getWords() {
        return words;
    }
	public void setWords(String words) {
        this.words = words;
    }

	/** Kind of suggestion, copied onto the row model that shows it. */
	private String type = null;
	public String getType() {
        return type;
    }
	public void setType(String type) {
        this.type = type;
    }
	private String iconUrl = null;
	public String getIconUrl() {
        return iconUrl;
    }
	public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
