/*
 * Each role's keySuffix is appended to item keys, e.g. "a#sticky".
 */
package com.alibaba.wireless.cyber.v2.a2ui.component

/**
 * A2UI 组件结构化渲染角色标签。
 */
enum class A2UIRenderRole(val keySuffix: String) {
    NORMAL("normal"),
    STICKY("sticky");
}
