/*
 * Both constructors ignore the event type and number and only call hashCode on a non-null
 * activity.
 */
package app.imagesearch.components

import android.app.Activity

class PhotoSearchEvent {

    constructor(activity: Activity?, eventType: String) {
        activity?.hashCode()
    }

    constructor(activity: Activity?, eventType: String, i: Int) {
        activity?.hashCode()
    }

}
