/*
 * Adds three extension functions to IMegaImagePreviewShowEvents, for the preview closing, an error
 * and a user interaction. Each body is empty, so calling one does nothing.
 */
package app.bridge.events2

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.ability.ImagePreviewCloseResult
import com.taobao.android.abilityidl.ability.ImagePreviewInteractionParam
import com.taobao.android.abilityidl.abilitynative.IMegaImagePreviewShowEvents

fun IMegaImagePreviewShowEvents.notifyClosed(result: ImagePreviewCloseResult) {

}

fun IMegaImagePreviewShowEvents.notifyError(result: ErrorResult) {

}

fun IMegaImagePreviewShowEvents.notifyInteraction(result: ImagePreviewInteractionParam) {

}
