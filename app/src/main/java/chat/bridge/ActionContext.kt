/*
 * Pairs an Android Context with an action string; the companion object supplies the "refresh" and
 * "destroy" action values.
 */
package chat.bridge

import android.content.Context

/**
 * 聊天界面交互类型
 */
class ActionContext internal constructor(val context: Context, val action: String) {
    companion object Actions {
        val refreshAction: String
            get() = "refresh"
        val destroyAction: String
            get() = "destroy"
    }
}
