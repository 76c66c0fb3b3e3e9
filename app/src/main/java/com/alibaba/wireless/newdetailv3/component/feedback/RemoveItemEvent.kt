package com.alibaba.wireless.newdetailv3.component.feedback

/**
 * Posted on the page's event bus after the user marks an offer as disliked; the list drops that
 * offer and excludes it from later loads.
 */
class RemoveItemEvent(val offerId: String)
