package com.alibaba.wireless.orderlistV2.model

import app.cart3.PegasusConfig

/**
 * Read once when this file's top-level values initialise, so later config changes are not picked
 * up.
 */
val CACHE_PROTOCOL: String = PegasusConfig.getPegasusName()

const val PAGE_API_NAME = "mtop.alibaba.cbu.app.shoppingcart.render"
