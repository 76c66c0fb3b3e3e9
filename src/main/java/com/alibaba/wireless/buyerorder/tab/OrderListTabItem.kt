package com.alibaba.wireless.buyerorder.tab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so tabs can be passed in a Bundle; every field defaults to an empty string.
 */
@Parcelize
data class OrderListTabItem(
    val title: String = "",
    val url: String = "",
    val status: String = "",
    val pageVersion: String = ""
) : Parcelable
