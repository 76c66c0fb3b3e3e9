package com.alibaba.wireless.workbench.v2

/**
 * 业务名
 */
const val BIZ_WORKBENCH_V2: String = "workbench_v2"
