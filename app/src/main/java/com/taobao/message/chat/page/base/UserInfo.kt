/*
 * Identifier and user id pair returned by ParseUtil.getUserInfo.
 */
package com.taobao.message.chat.page.base

data class UserInfo(var identifier: String, var userId: String)
