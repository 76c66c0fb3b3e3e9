/*
 * Success payload: a nullable list of media items, which CompletionCallbackAdapter.onSuccess
 * serialises to JSON.
 */
package com.alibaba.wireless.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class AliPhotoSuccessResult : IAbilityResult {

    @JvmField
    var mediaFiles: List<AliPhotoMediaFiles>? = null

}
