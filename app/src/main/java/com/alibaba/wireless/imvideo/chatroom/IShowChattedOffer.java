/*
 * Callback for revealing the chatted-products entry on the call screen.
 */
package com.alibaba.wireless.imvideo.chatroom;

public interface IShowChattedOffer {
    void showChattedOfferEntry();
}
