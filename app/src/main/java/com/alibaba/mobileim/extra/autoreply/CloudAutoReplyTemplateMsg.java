/*
 * Carries the SubItem list from AutoReplyItemParser; items stays null when the JSON lacks "alist".
 */
package com.alibaba.mobileim.extra.autoreply;

import java.util.ArrayList;

/***
 * 自动回复模板类
 *
 */
public class CloudAutoReplyTemplateMsg {

    private ArrayList<SubItem> items;

	public ArrayList<SubItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<SubItem> items) {
		this.items = items;
	}
    

}
