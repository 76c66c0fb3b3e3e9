/*
 * Holds one media item of an AliPhoto result. Every field is a nullable String, including width,
 * height and size, and @JvmField exposes each as a plain public field.
 */
package com.alibaba.wireless.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class AliPhotoMediaFiles : IAbilityResult {

    @JvmField
    var localPath: String? = null

    @JvmField
    var thumbBase64: String? = null

    @JvmField
    var width: String? = null

    @JvmField
    var cdnUrl: String? = null

    @JvmField
    var mediaType: String? = null

    @JvmField
    var size: String? = null

    @JvmField
    var height: String? = null

}
