package com.alibaba.wireless.cyber.v2.a2ui.component

/**
 * Component structure JSON bound to a surface id, with its component count.
 */
class A2UIStructureTemplate(
    val json: String,
    val surfaceId: String,
    val componentsCount: Int,
) {
    /**
     * Plain text replacement only matches the compact form "surfaceId":"id", with no spaces around
     * the colon.
     */
    fun jsonFor(targetSurfaceId: String): String {
        if (targetSurfaceId == surfaceId) return json
        return json.replace(
            "\"surfaceId\":\"$surfaceId\"",
            "\"surfaceId\":\"$targetSurfaceId\"",
        )
    }

    fun matchesCount(count: Int): Boolean = count == componentsCount
}
