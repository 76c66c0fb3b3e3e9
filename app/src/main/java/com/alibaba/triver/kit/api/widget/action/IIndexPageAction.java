/*
 * Controls an index badge: reset it, scale it, or ask whether one is present.
 */
package com.alibaba.triver.kit.api.widget.action;

public interface IIndexPageAction {

    void resetIndexBadge();
    void scaleIndexBadge();
    boolean hasIndexBadge();


}
