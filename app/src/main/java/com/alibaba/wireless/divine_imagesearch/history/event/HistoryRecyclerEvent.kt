/*
 * Carries one mutable integer, bottomSheetState, as the payload of an event object.
 */
package com.alibaba.wireless.divine_imagesearch.history.event

class HistoryRecyclerEvent(var bottomSheetState : Int)
