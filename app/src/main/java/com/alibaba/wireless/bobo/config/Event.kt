/*
 * Names the events the bobo scenario code can raise, from offer recording to hiding a status view.
 */
package com.alibaba.wireless.bobo.config

/***
 * 事件
 */
enum class Event{

    EVENT_BEGIN_RECORD_OFFER,   //开始录制offer
    EVENT_SWITCH_TIME_SHIFTING,  //时空切换
    EVENT_SHOW_OFFER_EXPLAIN,
    EVENT_SHOW_OFFER_HINT,
    EVENT_ASK_OFFER_EXPLAIN,
    EVENT_HIDE_STATUS_VIEW
}
