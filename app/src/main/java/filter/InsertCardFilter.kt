package filter

import com.alibaba.fastjson.JSONObject

/**
 * Which AI-recommended cards may be inserted into the recommendation list: a card without any
 * content is dropped.
 */
object InsertCardFilter {

    fun interface CardFilter {
        fun accept(card: JSONObject): Boolean
    }

    @JvmField
    val filter: CardFilter = CardFilter { card -> card.isNotEmpty() }
}
