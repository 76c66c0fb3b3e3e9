/*
 * Holds a tab's title, url, status and page version as a Parcelable, and writeToParcel and CREATOR
 * must keep the same field order.
 */
package com.alibaba.wireless.buyerorder.tab

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable so tabs can be passed in a Bundle; every field defaults to an empty string.
 */
data class OrderListTabItem(
    val title: String = "",
    val url: String = "",
    val status: String = "",
    val pageVersion: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes the four strings in constructor order, and createFromParcel reads them back by
     * position, so reordering either side swaps fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(status)
        dest.writeString(pageVersion)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderListTabItem> = object : Parcelable.Creator<OrderListTabItem> {
            override fun createFromParcel(source: Parcel): OrderListTabItem {
                // A null read becomes an empty string, matching the constructor defaults.
                return OrderListTabItem(
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readString() ?: ""
                )
            }

            override fun newArray(size: Int): Array<OrderListTabItem?> = arrayOfNulls(size)
        }
    }
}
