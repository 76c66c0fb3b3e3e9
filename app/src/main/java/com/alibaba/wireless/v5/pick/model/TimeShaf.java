/*
 * One time-axis entry as parsed from a response; dayTime and name reach the tab views through the
 * time_name and shit_name keys.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TimeShaf implements IMTOPDataObject{

	/**
	 * Marks the tab that PickTimeShaftOrder highlights after a list scroll; if several are true,
	 * the first one wins.
	 */
	private boolean selected;
	private String dayTime;
	private String name;
	private String columnId;
	/**
	 * Compared with TimeStampManager.getServerTime, so it must use the same unit; a tab that has
	 * not started yet cannot be tapped.
	 */
	private long startTime;

        public long getStartTime() {
               return this.startTime;
        }

        public void setStartTime(long startTime) {
                this.startTime = startTime;
        }

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	@UIField(bindKey = "time_name")
	public String getDayTime() {
		return dayTime;
	}

	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}

	@UIField(bindKey = "shit_name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


}
