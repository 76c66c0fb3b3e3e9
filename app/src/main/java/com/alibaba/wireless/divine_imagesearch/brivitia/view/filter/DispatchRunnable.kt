/*
 * Runs one deferred delivery chosen by an integer kind, casting target and argument to the types
 * that kind expects. Kind 2 hands a keyword history list to a read callback through
 * KeywordHistoryManager. Kinds 3 and 4 deliver a photo success or an error to an AliPhotoAbility's
 * callback, then clear that ability's callback state.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter

import com.alibaba.ability.result.ErrorResult
import com.alibaba.wireless.abilityidl.ability.AliPhotoSuccessResult
import com.alibaba.wireless.scan.mega.AliPhotoAbility
import com.alibaba.wireless.scan.mega.PhotoCallbackRegistry
import com.alibaba.wireless.search.db.ReadHistoryCallBack
import com.alibaba.wireless.search.db.JSHistoryBean
import search.keyword.KeywordHistoryManager

class DispatchRunnable : Runnable {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    @JvmField
    val argument: Any?


    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }


    /**
     * Any kind other than 2, 3 or 4 falls through the when and does nothing. A target or argument
     * of the wrong type throws ClassCastException.
     */
    override fun run() {

        when (kind) {
            2 -> KeywordHistoryManager.deliverHistory(target as ReadHistoryCallBack, argument as MutableList<JSHistoryBean?>)
            3 -> {
                val ability = target as AliPhotoAbility
                val result = argument as AliPhotoSuccessResult
                // The callback is read before it is cleared, so it runs once. The callback, its
                // registry entry and both flags are then reset so the ability starts clean for the
                // next request.
                val aliPhotoCompeletedEvents = ability.callback
                aliPhotoCompeletedEvents?.onSuccess(result)
                ability.callback = null
                ability.callbackId?.let { PhotoCallbackRegistry.unregister(it) }
                ability.callbackId = null
                ability.shouldUpload = false
                ability.generateThumb = false
            }
            // Delivers the error once, then resets the ability as for a success.
            4 -> {
                val ability = target as AliPhotoAbility
                val result = argument as ErrorResult
                val aliPhotoCompeletedEvents = ability.callback
                aliPhotoCompeletedEvents?.onError(result)
                ability.callback = null
                ability.callbackId?.let { PhotoCallbackRegistry.unregister(it) }
                ability.callbackId = null
                ability.shouldUpload = false
                ability.generateThumb = false
            }
        }
    }
}
