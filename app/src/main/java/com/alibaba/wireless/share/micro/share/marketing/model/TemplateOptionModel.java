/*
 * Mutable holder for one template choice: a type, a name, a URL, two icon strings and a selected
 * flag, each reached through a plain getter and setter with no validation.
 */
package com.alibaba.wireless.share.micro.share.marketing.model;

public class TemplateOptionModel {
	private String type;
	private String unSelectedIcon;
	private String selectedIcon;
	/**
	 * Defaults to false and changes only through setSelected; nothing here updates it together
	 * with the icon fields.
	 */
	private boolean selected;
	private String templateName;
	/**
	 * Stored as given with no format check, and null until set.
	 */
	private String templateUrl;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnSelectedIcon() {
		return unSelectedIcon;
	}

	public void setUnSelectedIcon(String unSelectedIcon) {
		this.unSelectedIcon = unSelectedIcon;
	}

	public String getSelectedIcon() {
		return selectedIcon;
	}

	public void setSelectedIcon(String selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateUrl() {
		return templateUrl;
	}

	public void setTemplateUrl(String templateUrl) {
		this.templateUrl = templateUrl;
	}
}
