package com.alibaba.wireless.detail_ng.components.bottombar.model;

import barmodel.BarItemModel;

/**
 * Base of bottom-bar item models; click handlers test for subclasses such as IconItemModel. The
 * same entry as barmodel.BarItemModel (its type comes from there).
 */
public class BaseItemModel extends BarItemModel {
}
