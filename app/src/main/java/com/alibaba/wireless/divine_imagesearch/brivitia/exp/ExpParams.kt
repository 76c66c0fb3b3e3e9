package com.alibaba.wireless.divine_imagesearch.brivitia.exp

/**
 * 试验的 key，对应试验id
 */
data class ExpParams(val key: String = "Zeus_20250731173513_345")
