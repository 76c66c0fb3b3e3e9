/*
 * Holds an activity subscription's key, type, optional reject flag and source.
 */
package com.taobao.message.datasdk.ext.relation.activitysubscribe

data class SubscribeActivityInfo(
        var activityKey : String ,
        var activityType : String,
        var canReject : Boolean?,
        var subFrom : String?
)
