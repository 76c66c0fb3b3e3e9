/*
 * Gives DinamicX templates access to a chat item's data and its surrounding views.
 */
package com.alibaba.wireless.melvitro.core

import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.view.MelvitroChatTitleView
import com.alibaba.wireless.melvitro.view.bottomview.BottomDxView
import com.taobao.android.pelrito.DXUserContext
import java.lang.ref.WeakReference

/**
 * Weak references keep the list renderer and views collectable, so get() may return null; title
 * and bottom default to empty references.
 */
class ChatItemContext(
    var chatListRenderRef: WeakReference<ChatListRender?>,
    var chatData: DXChatData,
    var titleViewRef: WeakReference<MelvitroChatTitleView?> = WeakReference(
        null
    ),
    var bottomViewRef: WeakReference<BottomDxView?> = WeakReference(
        null
    )
) : DXUserContext()
