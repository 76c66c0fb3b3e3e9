package com.taobao.taobao.message.pelviren

/**
 * 链路节点数据
 */
class LinkNode(val traceId: String, val linkModuleName: String, var linkRoadName: String, var args: MutableMap<String, String>) {

    //是否已经上报过成功率
    var hasReportSuccRate: Boolean = false
}
