/*
 * Holds one display row of an auto-reply. AutoReplyItemParser fills it with the label text merged
 * from the row's fragments, plus the color, attr, size and action values taken from its first
 * fragment.
 */
package com.alibaba.mobileim.extra.autoreply;

import org.json.JSONArray;

/***
 * 自动回复栏位类
 *
 */

public class SubItem {
	
    private static final long serialVersionUID = -7811801989422555760L;
    /**
     * Stays null until set; AutoReplyViewCreator treats null or empty as a non-clickable row.
     */
    private String[] action;

	private String label;
    private String color;
    private String attr;
    private String size;

    private int type;
    private String url;
    private String from;

    /**
     * Converts a JSON array to strings with optString, so numbers or booleans become their text. A
     * null or empty array returns without touching the current value instead of clearing it.
     */
    public void setAction(JSONArray values) {
        if (values == null || values.length() <= 0)
            return;
        String[] actions = new String[values.length()];
        for (int i = 0; i < values.length(); i++) {
            actions[i] = values.optString(i);
        }
        this.action = actions;
    }
    
    public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String[] getAction() {
		return action;
	}

	/**
	 * Replaces the array directly, including with null, unlike the JSONArray overload.
	 */
	public void setAction(String[] action) {
		this.action = action;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}


	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

}
