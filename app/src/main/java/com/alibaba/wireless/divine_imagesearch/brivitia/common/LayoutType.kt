/*
 * Names the string keys for each layout mode described below: bottom sheet, floating ball, top
 * sheet, horizontal fold, edge-pinned and slot. Callers compare against these exact lowercase
 * values.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.common

interface LayoutType {
    companion object LayoutTypeCompanion {
        // 底部弹出 或 从底部高度折叠收缩：(进入/退出)入：从底部上拉、退出缩小到底部按钮内
        const val LAYOUT_BOTTOM = "bottom"

        // 悬浮球：可拖拽悬浮球，和横向上下滑动显示隐藏
        const val LAYOUT_FLOAT = "float"

        // 顶部弹出 或 从顶部高度折叠收缩：(进入/退出)入：从上往下展开，退出 收缩到顶部按钮内
        const val LAYOUT_TOP = "top"

        // 横向折叠隐藏：从右侧输入框折叠隐藏到左侧图标输入框，点击图标后再弹出(进入/退出)
        const val LAYOUT_FOLD = "fold"

        // 吸边，随便拖拽，然后贴边
        const val LAYOUT_PIN = "pin"

        // 槽位式
        const val LAYOUT_SLOT = "slot"
    }
}
