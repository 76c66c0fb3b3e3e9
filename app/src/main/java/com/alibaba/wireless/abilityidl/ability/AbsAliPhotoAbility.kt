package com.alibaba.wireless.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import photoparams.TakeFromCameraParams

/**
 * The photo ability that AliPhotoAbilityWrapper routes to: takeFromCamera opens the camera and
 * reports the photo, or the error, through the callback.
 */
abstract class AbsAliPhotoAbility {
    abstract fun takeFromCamera(
        context: IAbilityContext,
        params: TakeFromCameraParams,
        callback: IAliPhotoCompeletedEvents
    )
}
