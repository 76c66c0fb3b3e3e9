/*
 * Groups the gallery component's contract: the props it is configured with, a state object that
 * wraps one state string, the registry name of the component interface, and the event names it
 * raises for item clicks and pull-down loading.
 */
package com.taobao.message.chat.api.component.gallery

import com.taobao.message.container.common.component.IComponentized
import com.taobao.message.container.common.mvp.BaseState
import com.taobao.messagesdkwrapper.messagesdk.model.Target

class ContractGallery {
    class Props {
        var target: Target? = null
        var bizType = 0
        var ccode: String? = null
        var imageDefaultRedId = 0
    }

    /**
     * The given string goes straight into the state field inherited from BaseState, and null is
     * allowed.
     */
    class State(state: String?) : BaseState() {
        init {
            this.state = state
        }
    }

    interface IGallery : IComponentized<Props> {
        companion object {
            const val NAME = "component.message.gallery"
        }
    }

    object Event {
        const val ON_GALLERY_ITEM_CLICK = "event.message.gallery.item.click"
        const val ON_GALLERY_PULL_DOWN_TO_LOAD = "event.message.gallery.pull.down.load"
    }
}
