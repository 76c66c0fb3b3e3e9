package com.alibaba.wireless.search.widget.treelikelistview;

/**
 * One row of a tree-like filter list: the name shown and the row's data, which is either the
 * value that the row selects (an id, a code, or null for "any") or the list of child rows of a
 * group. A row may also carry a numeric range (min, max).
 */
public class TreeLikeListViewItemData {

    private String name;
    private Object data;
    private double min;
    private double max;

    public TreeLikeListViewItemData(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }
}
