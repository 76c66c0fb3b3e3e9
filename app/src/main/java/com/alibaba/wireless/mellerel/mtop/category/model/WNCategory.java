/*
 * Plain data holder for one category node, marked as an MTOP data object: a name, its own id, a
 * parent id, an optional link and child categories. Its getters and setters only read and write
 * fields, with no checks and no links between fields.
 */
package com.alibaba.wireless.mellerel.mtop.category.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNCategory implements IMTOPDataObject {
    private String name;
    private String catId;
    private String catPid;
    /**
     * Children are grouped: each inner list is one group of child categories, so reaching every
     * child takes two loops; null until setChildren is called.
     */
    private List<List<WNCategory>> children;
    private boolean isSelected;
    /**
     * Kept apart from children: setting children never updates this flag, so the two can disagree.
     */
    private boolean hasChild;
    private String categoryUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatPid() {
        return catPid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setCatPid(String catPid) {
        this.catPid = catPid;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public List<List<WNCategory>> getChildren() {
        return children;
    }

    public void setChildren(List<List<WNCategory>> children) {
        this.children = children;
    }
}
