/*
 * Event that carries one boolean, isShow, set at construction.
 */
package com.alibaba.wireless.v5.v6search.event;

public class SearchBtnShowEvent {
	public boolean isShow;

	public SearchBtnShowEvent(boolean isShow) {
		this.isShow = isShow;
	}

}
