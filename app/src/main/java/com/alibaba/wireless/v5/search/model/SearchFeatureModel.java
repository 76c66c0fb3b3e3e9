/*
 * Plain holder of a search feature's id, name and min/max range, with a static factory that copies
 * those four values from a tree-list item.
 */
package com.alibaba.wireless.v5.search.model;

import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;

public class SearchFeatureModel {
	private String id;
	private String name;
	private double max;
	private double min;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}
	
	public static SearchFeatureModel convertToSearchFeatrueModel(TreeLikeListViewItemData data){
		SearchFeatureModel model = new SearchFeatureModel();
		// Throws ClassCastException when the item's data is not a String.
		model.setId((String) data.getData());
		model.setName(data.getName());
		model.setMin(data.getMin());
		model.setMax(data.getMax());
		return model;
	}
}
