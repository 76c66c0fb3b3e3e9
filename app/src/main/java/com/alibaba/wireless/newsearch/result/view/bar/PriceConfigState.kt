package com.alibaba.wireless.newsearch.result.view.bar

import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig

/**
 * 整体配置状态，承载面板、地域栏与草稿。
 */
internal data class PriceConfigState(
    val panel: PricePanel = PricePanel(),
    val regionBar: RegionBar = RegionBar(),
    val draft: PriceConfig = PriceConfig(),
)
