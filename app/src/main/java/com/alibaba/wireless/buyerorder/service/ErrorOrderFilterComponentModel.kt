/*
 * Before normal loading runs, derives an spmd value from the component's spmc and the request's
 * spmb and stores it in the request params.
 */
package com.alibaba.wireless.buyerorder.service

import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.widget.title.SpmHelper

@Deprecated("spmd已经通过搭投注入， 实际这里是重复执行， 找机会下线")
class ErrorOrderFilterComponentModel(componentProtocol: ComponentProtocol) :
    ComponentModel(componentProtocol) {

    override fun load(
        repository: IRepository,
        model: ParamsModel,
        listener: NetDataListener
    ) {
        val spmb = model.get("spmb")
        val sourceSpmb = componentProtocol?.spmc
        val sourceSpmd = sourceSpmb?.split(".")
        val targetSpmb = spmb?.split(".")
        // The rewrite runs only when both strings split into exactly four dot-separated segments,
        // taking segment 1 from spmb and setting segment 2 to "errorOrderSelect". In every other
        // case spmc is used unchanged.
        val targetSpmd = if (sourceSpmd != null && sourceSpmd.size == 4 && targetSpmb?.size == 4) {
            SpmHelper.replaceDotSegment(
                2,
                SpmHelper.replaceDotSegment(
                    1,
                    sourceSpmb!!,
                    targetSpmb[1]
                ),
                "errorOrderSelect"
            )
        } else sourceSpmb
        // A null result becomes an empty string, so the spmd key is always present.
        model.put("spmd", targetSpmd.orEmpty())
        // This must run after the put so the delegated load sees the spmd value.
        super.load(repository, model, listener)
    }
}
