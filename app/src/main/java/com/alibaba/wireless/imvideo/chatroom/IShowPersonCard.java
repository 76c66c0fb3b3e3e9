/*
 * Callback for showing a person card on the call screen.
 */
package com.alibaba.wireless.imvideo.chatroom;

public interface IShowPersonCard {
    void showPersonCard();
}
