package com.alibaba.wireless.newsearch.result.view.bar

import com.alibaba.wireless.newsearch.result.view.filter.AddressOption

/**
 * 地域筛选条数据模型
 *
 * @property success  是否解析成功
 * @property addressTip  地址实时提示文案
 * @property saleRegions  销售区域筛选选项
 * @property addresses  用户收货地址列表
 */
data class RegionBar(
    val success: Boolean = false,
    val addressTip: String = "",
    val saleRegions: List<RegionOption> = emptyList(),
    val addresses: List<AddressOption> = emptyList(),
)
