/*
 * Looks up a value by key beneath "fields" in the data held by a shopping-cart tab page, so a
 * DinamicX template can read an AB object sent down at the root. execute accepts only a runtime
 * context whose context is a PageRenderWrapper and whose page container is a
 * BaseShopCartTabFragment. It then walks the fragment model's live data along the key's dotted
 * path. Objects and arrays found there come back as JSON strings, and other values come back
 * unchanged. The nested factory creates a fresh logic instance on each build call.
 */
package app.dynamicx.date

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.di.logic.ILogic
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment
import com.taobao.android.dinamicx.DXRuntimeContext
import app.logic.DataParseLogicBase
import app.logic.DxLogicBuilderBase
import app.logic.LogicResult
import ui.page.PageRenderWrapper

//根据ab key从根透出参数找到想要的ab对象
class GetAbFromRootLogic : DataParseLogicBase() {
    override fun logicName(): String {
        return "getABFromRoot"
    }

    override fun execute(context: DXRuntimeContext?, abKey: Array<Any>?, extra: Any?): LogicResult<Any> {
        val dxRuntimeContext = context
        if (abKey != null && abKey.isNotEmpty()) {
            // Only the first argument is used, and any further ones are ignored. Its string form
            // becomes the path, so a key such as "exp.list" walks the nodes fields, then exp, then
            // list.
            val abKey = abKey[0]
            if (dxRuntimeContext?.getContext() is PageRenderWrapper) {
                val page =
                    (dxRuntimeContext.getContext() as PageRenderWrapper).getPageContainer()
                if (page is BaseShopCartTabFragment) {
                    val results =
                        page.getModel()?.ultronLiveData?.value?.data

                    val re = results?.let {
                        // Walk the dotted path below "fields", indexing objects by key and arrays by position
                        val path = "fields.$abKey"
                        var current: Any? = it
                        // Each segment steps one level deeper: an object is indexed by key and an
                        // array by numeric position. If a key is missing, current becomes null,
                        // and the next segment then reaches the else branch and yields null.
                        for (segment in path.split(".")) {
                            when (current) {
                                is JSONObject -> current = current[segment]
                                is JSONArray -> {
                                    val index = segment.toIntOrNull()
                                    // A non-numeric or out-of-range segment stops the walk. For
                                    // example, segment "2" on an array of size 2 gives null.
                                    if (index == null || index < 0 || index >= current.size) {
                                        return@let null
                                    }
                                    current = current[index]
                                }
                                else -> return@let null
                            }
                        }
                        // Containers are serialized so the template receives text. Scalars, and a
                        // null from a missing final key, are passed through as they are.
                        when (current) {
                            is JSONObject -> JSON.toJSONString(current)
                            is JSONArray -> JSON.toJSONString(current)
                            else -> current
                        }
                    }
                    if (re != null) {
                        return LogicResult(re)
                    }
                }
            }
        }
        // A missing value gives a null result that counts as success, like a found one.
        return LogicResult(null)
    }

    /**
     * Registers this logic under a fixed hash id and builds a new instance, ignoring
     * cyberContainer.
     */
    class GetAbFromRootLogicFactory : DxLogicBuilderBase() {
        override fun logicHashId(): Long {
            return 5061205502118752776L
        }

        override fun build(cyberContainer: Any?): ILogic<*, *, *, *> {
            return GetAbFromRootLogic()
        }
    }
}
