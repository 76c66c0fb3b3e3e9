/*
 * Common base for bottom-bar icon and button models, holding only a type string.
 */
package com.alibaba.wireless.detail_dx.bottombar.model;

public class BaseItemModel {
    public String type;
}
