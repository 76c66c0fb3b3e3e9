/*
 * Holds one request's parameters, which UserInfoChainProducer gives to its memory, disk and
 * network nodes; the account id defaults to the login id read when an instance is created.
 */
package com.alibaba.wireless.im.storage.producer

import com.alibaba.wireless.user.LoginStorage
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget

data class UserInfoChainContext(
        var currentAccountId: String = LoginStorage.getInstance().loginId,
        var profileParam: List<ProfileTarget>? = emptyList<ProfileTarget>(),
        var profileList: List<String>? = emptyList(),
        var forceRequest : Boolean = false,
) {
    /**
     * Both init methods change this instance and return it for chaining; passing null stores null
     * instead of an empty list.
     */
    fun initProfileParam(profileParam: List<ProfileTarget>?): UserInfoChainContext {
        this.profileParam = profileParam
        return this
    }

    fun initProfileList(profileList: List<String>?): UserInfoChainContext {
        this.profileList = profileList
        return this
    }
}
