/*
 * Mutable holder for a filter choice made of a filter type, a filter key and a selected flag. All
 * three come from the constructor, and each can be replaced later through its own setter.
 */
package com.alibaba.wireless.workbench.event;

public class FilterEvent {
	private String filterType;
	private String filterKey;
	private boolean selected;

	public FilterEvent(String filterType,String filterKey, boolean selected) {
		this.filterType = filterType;
		this.filterKey = filterKey;
		this.selected = selected;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getFilterKey() {
		return filterKey;
	}

	public void setFilterKey(String filterKey) {
		this.filterKey = filterKey;
	}
}
