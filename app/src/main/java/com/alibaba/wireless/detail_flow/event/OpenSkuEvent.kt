/*
 * Plain event holder pairing an Android Context with an entry string.
 */
package com.alibaba.wireless.detail_flow.event

import android.content.Context

class OpenSkuEvent(
    val context: Context,
    val entry: String
)
