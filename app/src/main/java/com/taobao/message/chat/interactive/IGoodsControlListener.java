package com.taobao.message.chat.interactive;

/**
 * The interactive detail screen as the one that shows and hides a message's goods view (InteractiveDetailActivity);
 * the calls themselves come through IInteractiveDetailControlListener.
 */
public interface IGoodsControlListener {
}
