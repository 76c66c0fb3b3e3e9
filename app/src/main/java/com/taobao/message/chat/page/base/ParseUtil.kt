/*
 * Works out which account a page belongs to from its launch Bundle and Uri. Sources are tried in a
 * fixed order, and the first non-empty one wins. If none gives a value, or any step throws, the
 * provider's default identifier is returned, with an empty user id from getUserInfo. getIdentifier
 * follows the same order but skips the account_id lookup.
 */
package com.taobao.message.chat.page.base

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.taobao.message.account.AccountContainer
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.launcher.TaoIdentifierProvider

object ParseUtil {

    @JvmStatic
    fun getUserInfo(bundle: Bundle?, uri: Uri?): UserInfo {
        val getSelfUserStartTime = System.currentTimeMillis()
        try {
            // TextUtils.isEmpty treats null and empty alike, so a Bundle holding an empty user id
            // falls through to the Uri.
            if (bundle != null) {
                var selfUserId = bundle.getString(KEY_SELF_USERID)
                if (!TextUtils.isEmpty(selfUserId)) {
                    val identifier = TaoIdentifierProvider.getIdentifier(selfUserId)
                    return UserInfo(identifier, selfUserId!!)
                }
            }
            if (uri != null) {
                var selfUserId = uri.getQueryParameter(KEY_SELF_USERID)
                if (!TextUtils.isEmpty(selfUserId)) {
                    val identifier = TaoIdentifierProvider.getIdentifier(selfUserId)
                    return UserInfo(identifier, selfUserId!!)
                }
                // When only an account_id parameter is present, the user id comes from the account
                // registered for the derived identifier.
                var accountId = uri.getQueryParameter("account_id")
                if (!TextUtils.isEmpty(accountId)) {
                    val identifier = TaoIdentifierProvider.getIdentifier(accountId)
                    var selfUserId2 = AccountContainer.getInstance().getAccount(identifier).userId.toString()
                    return UserInfo(identifier, selfUserId2)
                }
            }
        } catch (e: Throwable) {
            // Any Throwable from the provider or the account lookup is logged, and the default
            // below is returned.
            MessageLog.e("selfUserId", e.toString())
        }
        MessageLog.e("selfUserId", "KEY_SELF_USERID is empty !!!")
        // This timing log covers only the fallback path.
        MessageLog.e("selfUserId", " use time is " + (System.currentTimeMillis() - getSelfUserStartTime))
        // The fallback user id is empty, which PageProxy.onReInitSucceed takes as a cue to use the
        // default identifier.
        return UserInfo(TaoIdentifierProvider.getIdentifier(), "")
    }

    /*
        兼容此用法
        TaoIdentifierProvider.getIdentifier 已经处理
     */
    @JvmStatic
    fun getIdentifier(bundle: Bundle?, uri: Uri?): String? {
        val getSelfUserStartTime = System.currentTimeMillis()
        try {
            if (bundle != null) {
                var selfUserId = bundle.getString(KEY_SELF_USERID)
                if (!TextUtils.isEmpty(selfUserId)) {
                    return TaoIdentifierProvider.getIdentifier(selfUserId)
                }
            }
            if (uri != null) {
                var selfUserId = uri.getQueryParameter(KEY_SELF_USERID)
                if (!TextUtils.isEmpty(selfUserId)) {
                    return TaoIdentifierProvider.getIdentifier(selfUserId)
                }
            }
        } catch (e: Throwable) {
            MessageLog.e("selfUserId", e.toString())
        }
        MessageLog.e("selfUserId", "KEY_SELF_USERID is empty !!!")
        MessageLog.e("selfUserId", " use time is " + (System.currentTimeMillis() - getSelfUserStartTime))
        return TaoIdentifierProvider.getIdentifier()
    }
}
