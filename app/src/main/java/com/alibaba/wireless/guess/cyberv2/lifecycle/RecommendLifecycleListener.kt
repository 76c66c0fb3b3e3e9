/*
 * Hooks called around refresh, load-more and smart-refresh requests; every hook has an empty
 * default, so implementers override only what they need.
 */
package com.alibaba.wireless.guess.cyberv2.lifecycle

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.guess.cyberv2.repo.RecParamsModel

interface RecommendLifecycleListener {

    val name: String

    fun beforeRefresh(param: RecParamsModel) {}

    fun afterRefresh(data: JSONObject) {}

    fun beforeLoadMore(param: RecParamsModel) {}

    fun afterLoadMore(data: JSONObject) {}

    fun afterSmartRefresh(data: JSONObject, page: Int) {}

    fun beforeSmartRefresh(param: RecParamsModel) {}
}
