/*
 * Serializable category node with an id, name, icon and child list, plus visit statistics that
 * give it a natural order. updateFavoriteProperty bumps the count and stamps the current time.
 * compareTo then puts more-visited categories first and, on ties, more recently visited ones,
 * which is the order that sorting a list of them relies on.
 */
package com.alibaba.wireless.common.modules.category.model;

import java.io.Serializable;
import java.util.List;

import pnf.this_.object.does.not.Exist;

public class Category implements Serializable, Comparable<Category> {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String icon;
	
	/**
	 * Nested subcategories; this stays null until setChilds is called, because nothing here
	 * initializes it.
	 */
	private List<Category> childs;

	private long visitTime;
	
	private int visitCount;

	public String getId() {
		Exist.mark(Exist.enabled() ? 1 : 0);
		return id;
	}

	public void setId(String id) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		this.id = id;
	}

	public String getName() {
		Exist.mark(Exist.enabled() ? 1 : 0);
		return name;
	}

	public void setName(String name) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		this.name = name;
	}

	public String getIcon() {
		Exist.mark(Exist.enabled() ? 1 : 0);
		return icon;
	}

	public void setIcon(String icon) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		this.icon = icon;
	}

	public List<Category> getChilds() {
		Exist.mark(Exist.enabled() ? 1 : 0);
		return childs;
	}

	public void setChilds(List<Category> childs) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		this.childs = childs;
	}
	
	public long getVisitTime() {
		Exist.mark(Exist.enabled() ? 1 : 0);
		return visitTime;
	}
	
	public void setVisitTime(long visitTime) {
		this.visitTime = visitTime;
	}
	
	
	public int getVisitCount() {
		Exist.mark(Exist.enabled() ? 1 : 0);
		return visitCount;
	}
	
	
	public void setVisitCount(int visitCount) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		this.visitCount = visitCount;
	}

	/**
	 * Records one more visit. Both fields feed compareTo, so call this before re-sorting a list,
	 * or the list's order will not reflect the visit.
	 */
	public void updateFavoriteProperty() {
		Exist.mark(Exist.enabled() ? 1 : 0);
		visitCount++;
		visitTime = System.currentTimeMillis();
	}
	
	// Orders by visit count descending, then by most recent visit first
	@Override
	public int compareTo(Category another) {
		Exist.mark(Exist.enabled() ? 1 : 0);
		// A positive result means the other category has more visits, so this one sorts after it;
		// e.g. this with 3 visits and another with 5 gives 5 - 3 = 2.
		int dValue = another.getVisitCount() - getVisitCount();
		// Equal counts fall back to visit time, most recent first; equal visit times compare as
		// equal (0).
		if (dValue == 0) {
			if (another.getVisitTime() - getVisitTime() > 0) {
				dValue = 1;
			} else if (another.getVisitTime() - getVisitTime() < 0) {
				dValue = -1;
			}
		}
		return dValue;
	}

}
