/*
 * Holds shared string keys for card types, bot display types, RPC version and chat state. It also
 * holds two mutable globals: the deathSearchInput flag and appVersion. appVersion is computed
 * once, when the object is first accessed, by turning the app's version name into an integer.
 */
package com.alibaba.wireless.melvitro.util

import android.util.Log
import com.alibaba.wireless.util.AppUtil

object Constant {
    const val RPC_TYPE_V1 = "v1"
    const val INPUT=0
    const val OUTPUT=1
    const val CHAT_STATE_HALF="half"

    const val Bot_Type_CHAT = "chat"
    const val Bot_Type_FULL = "full"
    const val Bot_Type_Window = "window"

    var deathSearchInput=false

    const val SPMB = "a2639b.home"

    const val WELCOME_CARD = "welcomeCard"

    const val BOTTOM_LABEL_CARD = "instructionListCard"

    const val BOT_PANEL_CARD = "botPanel"

    const val TITLE_CARD = "titleCard"

    const val INPUT_CARD = "inputCard"

    const val INPUT_LOADING_CARD = "inputLoadingCard"

    const val SPACE_LINE_CARD = "spaceLineCard"

    const val DEPTH_BOTTOM_LABEL_CARD = "inputTagListCard"

    const val BOTTOM_TOOL_CARD = "bottomToolCard"

    const val CLEAR_HISTORY_CARD = "clearHistoryCard"

    const val AI_MASK_URL = "https://gw.alicdn.com/imgextra/i2/O1CN01uSWI4b1Z1sd6nWfql_!!6000000003135-49-tps-750-732.webp"

    /**
     * A var, so callers can overwrite the value parsed at initialization.
     */
    var appVersion = getAppVersionNumber()

    // Joins all version parts but the last, each padded to two digits, e.g. "1.2.3" -> 102
    private fun getAppVersionNumber(): Int{
        val versionName = AppUtil.getVersionName()
        val parts = versionName.split(".")
        return try {
            val stringBuilder = StringBuilder()
            // The range stops at size-2, so a one-part name like "7" builds an empty string and
            // falls to the catch. Longer parts are appended unchanged, e.g. "10.123.4" gives
            // 10123.
            for (i in 0 .. parts.size - 2) {
                if (parts[i].length==1) {
                    stringBuilder.append("0").append(parts[i])
                }else{
                    stringBuilder.append(parts[i])
                }
            }
            stringBuilder.toString().toInt()
        }catch (e:Exception){
            Log.d("appVersion","appVersion parse error"+e.message)
            // Any parse failure returns this fixed value, e.g. "1.a.2" builds "010a", which toInt
            // rejects.
            100000
        }
    }
}
