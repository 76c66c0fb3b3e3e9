/*
 * Declares string key constants, which Java code reaches through the class named by this
 * annotation.
 */
@file:JvmName("CyberInfoPreviewActivityKt")

package com.alibaba.wireless.cyber.v2.preview

const val KEY_CYBER_INFO_CACHE = "cyber_info_cache"

const val KEY_NAME = "name"

const val KEY_VERSION = "version"

const val KEY_DATA = "data"

const val KEY_PROTOCOL = "protocol"
