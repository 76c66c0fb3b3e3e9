/*
 * Shared string constants naming how a filter option is shown, such as a price slider, tiled or
 * tree options, group buttons and multi-level categories; as interface fields they are implicitly
 * public, static and final.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

public interface FilterShowType {
    /**
     * 金额滑标
     */
    String PRICE_CHOICE = "price-choice";
    /**
     * 不开团按钮
     */
    String SKIP_CHOICE = "skip-choice";
    /**
     * 平铺选项
     */
    String TILED_CHOICE = "tiled-choice";
    /**
     * 树形选项
     */
    String TREE_CHOICE = "tree-choice";
    /**
     * 滑标
     */
    String QUANTITY_CHOICE = "quantity-choice";
    /**
     * 开团按钮
     */
    String GROUP_CHOICE = "group-choice";
    /**
     * flash-sale-choice平台元素
     */
    String FLASH_SALE_CHOICE = "flash-sale-choice";
    /**
     * 多级类目
     */
    String MULTIMRTAID = "multi-meta-id";
}
