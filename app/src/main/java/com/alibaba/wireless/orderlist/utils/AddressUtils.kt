/*
 * Keeps the chosen address ID in shared preferences and mirrors the last ID written in memory.
 */
package com.alibaba.wireless.orderlist.utils

import android.content.Context
import com.ali.user.mobile.utils.SharedPreferencesUtil
import com.alibaba.fastjson.JSONObject

object AddressUtils {

    var currentAddressModel: JSONObject? = null

    /**
     * Only updateAddressId sets this field, and clearSavedAddressId leaves it unchanged.
     */
    var currentAddressId: String? = null

    fun updateAddressId(context: Context, id: String) {
        SharedPreferencesUtil.saveData(context, KEY, id)
        currentAddressId = id
    }

    fun getAddressId(context: Context): String {
        // Reads storage rather than the field, and returns "" when nothing has been saved or after
        // a clear.
        return SharedPreferencesUtil.getData(context, KEY, "") as String
    }

    fun clearSavedAddressId(context: Context) {
        SharedPreferencesUtil.saveData(context, KEY, "")
    }

    private const val KEY = "addressIdSharedKey"
}
