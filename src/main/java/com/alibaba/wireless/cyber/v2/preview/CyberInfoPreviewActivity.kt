package com.alibaba.wireless.cyber.v2.preview

const val KEY_NAME = "name"
const val KEY_VERSION = "version"
const val KEY_DATA = "data"
const val KEY_TEMPLATE = "protocol"
const val KEY_PROTOCOL = "page_protocol"
const val KEY_MODE = "mode"
const val KEY_CYBER_INFO_CACHE = "cyber_info_cache"
