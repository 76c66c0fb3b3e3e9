/*
 * Builds tracking arguments for a keyword search scene from the inherited scene fields and the
 * keyword entry of the filter state. Both the filter state and the argument map live as long as
 * the instance, and getTrackArgs writes into the shared map and returns it.
 */
package app.request

import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import java.util.HashMap
import search.filter.FilterConfig

class KeywordSceneParams : BaseSceneParams() {

    val filterState = FilterConfig(0)

    /**
     * Never cleared, so a key written on an earlier call stays even after its field becomes null
     * or empty.
     */
    val extraArgs = HashMap<String,String>()

    fun getTrackArgs(): HashMap<String, String> {

        name?.takeIf { it.isNotEmpty() }
            ?.let { extraArgs["tab"] = it }

        // The same tabCode value is written under both "tabCode" and "currentTab".
        tabCode?.takeIf { it.isNotEmpty() }
            ?.let { extraArgs["tabCode"] = it }
        tabCode?.takeIf { it.isNotEmpty() }
            ?.let { extraArgs["currentTab"] = it }


        // Only the first entry's value is used, and only when the keyword filter has at least one
        // entry.
        filterState.filterMap[FilterType.KEYWORD]?.entries?.takeIf { it.isNotEmpty() }
            ?.let { list ->
                list[0].value?.let {
                    extraArgs.put("se_keyword",it.toString())
                }
            }

        verticalProductFlag?.takeIf { it.isNotEmpty() }
            ?.let { extraArgs["verticalProductFlag"] = it }

        passParams?.takeIf { it.isNotEmpty() }
            ?.let { extraArgs["passParams"] = it }

        return extraArgs
    }

}
