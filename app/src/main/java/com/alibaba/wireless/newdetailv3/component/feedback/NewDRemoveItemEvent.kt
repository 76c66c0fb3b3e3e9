/*
 * Carries an offerId; as a data class, two events are equal when their offerIds match.
 */
package com.alibaba.wireless.newdetailv3.component.feedback

data class NewDRemoveItemEvent(val offerId: String)
