package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter

import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.js.EngineScope
import com.alibaba.wireless.abilityidl.ability.AliPhotoSuccessResult
import com.alibaba.wireless.home.newb.v2.fragment.NewBHomeFragmentV2Listener
import com.alibaba.wireless.scan.mega.AliPhotoAbility
import com.alibaba.wireless.scan.mega.PhotoCallbackRegistry
import com.alibaba.wireless.search.db.ReadHistoryCallBack
import com.braletro.FBDocument
import com.braletro.support.utility.Fn
import com.taobao.message.chat.component.group.model.GroupMessageVOModel
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO
import com.taobao.message.container.ui.component.header.HeaderComponent
import com.taobao.message.kit.jsi.manage.JSIManager
import com.taobao.message.kit.tools.event.Event
import strategy.TipsStrategy
import search.keyword.KeywordHistoryManager

/**
 * Carries a kind code plus two untyped values; run() casts them per kind, so a wrong pairing fails
 * with ClassCastException when run, not when built.
 */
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


    override fun run() {

        when (kind) {
            // Kind codes are positional, so every creator must use the same number for the same
            // action.
            0 -> GetRightFilterDataCallback.onResult(target as ImageFilterViewModel, argument as List<ImageFilterViewModel.Companion.FilterProperty?>?)
            1 -> NewBHomeFragmentV2Listener.postAiTipsEvent(target as NewBHomeFragmentV2Listener, argument as TipsStrategy)
            2 -> KeywordHistoryManager.deliverHistory(target as ReadHistoryCallBack, argument as List<String?>)
            // Delivers the success result once, then clears the callback, unregisters its id and
            // resets the upload and thumbnail flags so the ability can be reused.
            3 -> {
                val ability = target as AliPhotoAbility
                val result = argument as AliPhotoSuccessResult
                // The callback is read before it is cleared; clearing first would drop the result.
                val aliPhotoCompeletedEvents = ability.callback
                aliPhotoCompeletedEvents?.onSuccess(result)
                ability.callback = null
                ability.callbackId?.let { PhotoCallbackRegistry.unregister(it) }
                ability.callbackId = null
                ability.shouldUpload = false
                ability.generateThumb = false
            }
            4 -> FBDocument.attachFn(target as Fn, argument as Fn)
            5 -> GroupMessageVOModel.dispatchEvent(target as GroupMessageVOModel, argument as Event)
            6 -> HeaderComponent.runUpdateLeftItem(target as HeaderComponent, argument as DynamicViewVO)
            else -> JSIManager.bindContext(target as EngineScope, argument as JSContext)
        }
    }
}
