/*
 * Basic score model that also carries a nullable shop info.
 */
package com.alibaba.wireless.aisearch.model.bean

class AIScoreStrengthModel : AIScoreBasicModel() {
    var shopInfo: ShopInfo? = null
}
