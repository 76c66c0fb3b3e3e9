package com.alibaba.wireless.detail_ng.components.bottombar.model;

/**
 * Base of bottom-bar item models; click handlers test for subclasses such as IconItemModel.
 */
public class BaseItemModel {
    public String type;
}
