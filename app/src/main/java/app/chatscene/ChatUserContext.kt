package app.chatscene

import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.view.MelvitroChatTitleView
import com.alibaba.wireless.melvitro.view.bottomview.BottomDxView
import com.taobao.android.pelrito.DXUserContext
import java.lang.ref.WeakReference

/**
 * PelriTo user context for chat views. Weak references keep it from holding the controller or
 * views alive. The title and bottom views default to empty references.
 */
class ChatUserContext(
        val screenRef: WeakReference<ChatController>,
        val chatData: DXChatData,
        val titleViewRef: WeakReference<MelvitroChatTitleView?> = WeakReference<MelvitroChatTitleView?>(null),
        val bottomViewRef: WeakReference<BottomDxView?> = WeakReference<BottomDxView?>(null)

): DXUserContext()
