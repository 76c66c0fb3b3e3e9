/*
 * Holds the string keys for each kind of filter popup as constants on an interface's companion, so
 * callers can compare a type value against them.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter

/**
 * 筛选弹窗的类型
 */
interface FilterShowType {
    companion object {
        const val SKIP_CHOICE = "skip-choice"  //跳转类型
        const val GROUP_CHOICE = "group-choice"  //分组类型
        const val TILED_CHOICE = "tiled-choice"  //平铺模式
        const val QUANTITY_CHOICE = "quantity-choice"  //起批量
        const val PRICE_CHOICE = "price-choice"  //价格区间
        const val TREE_CHOICE = "tree-choice"  //目录树型
        const val MULTIMRTAID = "multi-meta-id"
    }
}
