/*
 * Holds two public string constants that name the grid and list layout types.
 */
package com.alibaba.wireless.roc.mvvm.list;

public class LayoutTypeManager {

    public static final String TYPE_GRID = "grid";

    public static final String TYPE_LIST = "list";
}
