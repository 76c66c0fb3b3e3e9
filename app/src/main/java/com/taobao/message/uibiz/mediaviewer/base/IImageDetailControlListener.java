// Stand-in for the message SDK interface com.taobao.message.uibiz.mediaviewer.base.IImageDetailControlListener (outside code, not in the tree):
// what the image detail screens tell their activity: events, the interactive detail (title, actions, likes) and the
// goods view to show or hide; a screen without the interactive detail (the plain image viewer) leaves those
// members as they are, doing nothing. It lies in src/main/java because its members name the tree's InteractiveDetailDomain.
package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;
import com.taobao.message.container.common.event.BubbleEvent;

public interface IImageDetailControlListener {
    void handleEvent(BubbleEvent<?> event);
    default void handleInitInteractiveDetail() {
    }
    default void handleInteractiveDetailAction(InteractiveDetailDomain domain, boolean isSupportLikeCommentDanmaku) {
    }
    default void handleInteractiveDetailTitle(InteractiveDetailDomain domain) {
    }
    default void hidInteractiveDetailView() {
    }
    default void hideInteractiveGoodsView(InteractiveDetailDomain domain) {
    }
    default void refreshLiked(InteractiveDetailDomain domain) {
    }
    default void showInteractiveDetailView() {
    }
    default void showInteractiveGoodsView(InteractiveDetailDomain domain) {
    }
}
