/*
 * Pairs one player with the list component that shows it, plus the item index that PlayableManager
 * sets after construction to match the current video and key its saved positions.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo;

import com.taobao.message.chat.component.messageflow.view.extend.playvideo.playable.IPlayable;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget.IPlayableComponent;

public class PlayableHolder {
    final IPlayable playable;
    final IPlayableComponent playableComponent;
    String index;

    public PlayableHolder(IPlayable playable, IPlayableComponent playableComponent) {
        this.playable = playable;
        this.playableComponent = playableComponent;
    }

}
