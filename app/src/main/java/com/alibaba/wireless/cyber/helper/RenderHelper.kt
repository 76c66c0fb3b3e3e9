/*
 * Declares two key constants and a check that a template URL ends in ".zip", matched
 * case-sensitively, with non-empty name and version.
 */
package com.alibaba.wireless.cyber.helper

import android.text.TextUtils

const val CACHE_KEY = "cache_key"
const val ENGINE_KEY = "engine_key"

fun isPelriTo3Template(
    templateUrl: String?,
    templateName: String?,
    templateVersion: String?
): Boolean {
    return if (TextUtils.isEmpty(templateUrl) || templateUrl?.endsWith(".zip") != true || TextUtils.isEmpty(
            templateName
        ) || TextUtils.isEmpty(templateVersion)
    ) {
        false
    } else {
        true
    }
}
