package overlay

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component

/**
 * Posted on a cyber page's event bus when the overlay of a recommend card is clicked: the card's
 * component (also readable as data) and its data.
 */
class OverlayClickEvent(val source: Component, val itemData: JSONObject?) {
    val data: Component
        get() = source
}
