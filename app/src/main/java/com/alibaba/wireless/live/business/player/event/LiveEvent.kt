/*
 * Event holding an EventType and an optional JSON payload.
 */
package com.alibaba.wireless.live.business.player.event

import org.json.JSONObject

class LiveEvent(var type: EventType, var data: JSONObject?) {
    enum class EventType {
        BACK_TO_LIVE, KEY_BACK_DOWN
    }
}
