package com.alibaba.wireless.search.aksearch.resultpage.component.sn.model;

/**
 * A row of the SN filter pop-up list: a group's title (SNTitle) or one of its values (SNValue).
 */
public interface SNFilterPopupWindowItem {
}
