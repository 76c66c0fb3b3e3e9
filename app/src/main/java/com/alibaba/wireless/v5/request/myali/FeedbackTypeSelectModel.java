/*
 * Holds one selectable entry with a title, a checked flag and a numeric id. The flag starts false
 * and the id starts 0 until set, and setChecked simply overwrites the flag.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedbackTypeSelectModel implements IMTOPDataObject {

	private String title;
	private boolean isChecked;
	private long id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
