/*
 * Carries a filter or property-value change with its type string and the hash code of the activity
 * that raised it. Each constructor sets the type and hash, then stores at most one payload.
 */
package com.alibaba.wireless.search.refactor.event

import android.app.Activity
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue

class FilterEvent {
    companion object {
        const val FILTER_CHANGE = "FILTER_CHANGE"
        const val PROPERTY_CHANGE = "PROPERTY_CHANGE"
    }

    /**
     * Stays Int.MIN_VALUE when the activity passed in is null, so that value marks an event with
     * no source activity.
     */
    var activityHashcode = Int.MIN_VALUE

    val eventType: String

    var propertyValue: PropertyValue? = null
    var filter: Filter? = null

    constructor(activity: Activity?, eventType: String) {
        this.eventType = eventType
        if (activity != null) {
            activityHashcode = activity.hashCode()
        }
    }

    constructor(activity: Activity?, eventType: String, filter: Filter?) {
        this.eventType = eventType
        if (activity != null) {
            activityHashcode = activity.hashCode()
        }
        this.filter = filter
    }

    constructor(activity: Activity?, eventType: String, propertyValue: PropertyValue?) {
        this.eventType = eventType
        if (activity != null) {
            activityHashcode = activity.hashCode()
        }
        this.propertyValue = propertyValue
    }
}
