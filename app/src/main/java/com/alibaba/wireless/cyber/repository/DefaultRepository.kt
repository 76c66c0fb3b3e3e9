package com.alibaba.wireless.cyber.repository

/**
 * File-private, so only this file can read this config key.
 */
private const val USE_CACHE_AFTER_FAIL:String = "LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL"
