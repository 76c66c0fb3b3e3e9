/*
 * Holds a user-information MTOP payload, with per-key tag lists and user info maps that can be
 * merged from later responses.
 */
package com.alibaba.wireless.im.init.mtop

import com.alibaba.wireless.wangwang.model.TagModel
import mtopsdk.mtop.domain.IMTOPDataObject

class UserAllInfo(
    var success: Boolean? = true,
    var currentAuth: String? = "",
    var buyerTargetTag: MutableMap<String, List<TagModel>>? = mutableMapOf(),
    var userInfoMap: MutableMap<String, UserInfo>? = mutableMapOf()
) : IMTOPDataObject {

    fun appendUserInfo(userAllInfo: UserAllInfo?) {
        // Incoming entries replace existing ones with the same key; if this object's own map is
        // null, nothing is merged.
        userAllInfo?.buyerTargetTag?.let { buyerTargetTag?.putAll(it) }
        userAllInfo?.userInfoMap?.let { userInfoMap?.putAll(it) }
    }

    fun isValid(): Boolean {
        // Valid only when success is exactly true and at least one user info entry exists.
        return success == true && userInfoMap != null && userInfoMap!!.isNotEmpty()
    }
}
