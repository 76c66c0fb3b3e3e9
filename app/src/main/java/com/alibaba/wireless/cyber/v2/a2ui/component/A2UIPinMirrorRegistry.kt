package com.alibaba.wireless.cyber.v2.a2ui.component

/**
 * 按 (itemKey, role) 登记 surface 的注册表。
 */
class A2UIPinMirrorRegistry<T> {

    /**
     * Plain HashMap; callers must confine access to one thread.
     */
    private val entries = HashMap<String, T>()

    /**
     * 注册该 itemKey 在指定 role 下当前的 surface（累积模式：销毁需要显式 [unregister]）。
     */
    fun register(itemKey: String, role: A2UIRenderRole, surface: T) {
        // A later register for the same itemKey and role replaces the earlier surface.
        entries[key(itemKey, role)] = surface
    }

    /**
     * 主动销毁该 (itemKey, role) 的登记。
     */
    fun unregister(itemKey: String, role: A2UIRenderRole) {
        entries.remove(key(itemKey, role))
    }

    /**
     * 条件销毁：仅当当前登记的 surface 等于 [surface] 时才删除。
     */
    fun unregisterIfMatch(itemKey: String, role: A2UIRenderRole, surface: T) {
        val k = key(itemKey, role)
        // Reference equality: a surface registered later for the same key is left in place.
        if (entries[k] === surface) entries.remove(k)
    }

    fun lookup(itemKey: String, role: A2UIRenderRole): T? = entries[key(itemKey, role)]

    fun clear() = entries.clear()

    fun size(): Int = entries.size

    /** 派生键：业务 key（不变） + role 后缀（追加）。*/
    fun key(itemKey: String, role: A2UIRenderRole): String = "$itemKey#${role.keySuffix}"
}
