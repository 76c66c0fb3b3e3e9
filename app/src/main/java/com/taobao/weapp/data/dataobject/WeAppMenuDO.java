/*
 * Serializable holder for one menu entry's title, icon URL, click actions and display order, each
 * kept as given by plain accessors.
 */
package com.taobao.weapp.data.dataobject;

import java.io.Serializable;
import java.util.List;

public class WeAppMenuDO implements Serializable {

	/**
	 * Fixed serial version; changing it breaks deserializing menus serialized under the old value.
	 */
	private static final long serialVersionUID = 4669725512237013396L;

	private String name;// menu的title

	private String iconUrl;// menu的图标地址

	private List<WeAppActionDO> actions;// menu点击时需要执行的动作

	private int showPosition;// menu显示的逻辑顺序

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public List<WeAppActionDO> getActions() {
		return actions;
	}

	/**
	 * Stores the caller's list reference itself, and accepts null unchanged.
	 */
	public void setActions(List<WeAppActionDO> actions) {
		this.actions = actions;
	}

	public int getShowPosition() {
		return showPosition;
	}

	public void setShowPosition(int showPosition) {
		this.showPosition = showPosition;
	}

}
