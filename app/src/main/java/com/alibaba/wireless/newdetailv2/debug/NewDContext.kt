/*
 * Exposes an activity and a nullable offer id to its holder.
 */
package com.alibaba.wireless.newdetailv2.debug

import android.app.Activity

interface NewDContext {
    val activity: Activity

    val offerId: String?
}
