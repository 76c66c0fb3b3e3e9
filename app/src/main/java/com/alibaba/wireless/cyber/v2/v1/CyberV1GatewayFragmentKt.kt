/*
 * Default biz and the argument key under which parseParams finds the page URL.
 */
package com.alibaba.wireless.cyber.v2.v1

const val V1_DX_ENGINE_BIZ = "roc_default_pelrito_engine"
const val KEY_URL = "URL"
