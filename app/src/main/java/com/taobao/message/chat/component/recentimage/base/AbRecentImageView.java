// Stand-in for the message SDK class com.taobao.message.chat.component.recentimage.base.AbRecentImageView (outside code, not in the tree):
// the view of the recent-image tip (a photo just taken, offered for sending): a container view of its state that can
// hide its popup.
package com.taobao.message.chat.component.recentimage.base;

import com.taobao.message.chat.api.component.recentimage.RecentImageViewContract;
import com.taobao.message.container.common.mvp.BaseReactView;

public abstract class AbRecentImageView extends BaseReactView<RecentImageViewContract.State> {
    public abstract void hidePopupPhotoWindow();
}
