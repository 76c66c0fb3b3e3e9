package com.alibaba.wireless.im.ui.home.msgTab;

/**
 * State of the buyer-order tab of the messages page: whether its red dot shows, and whether the
 * user went from the tab's list into a chat, so that coming back does not reload the list.
 */
public class BuyerOrderTabStatusManager {

    /**
     * Whether the order tab's red dot is showing; the tab's click track reports it.
     */
    public static boolean hasRedDot;

    private static boolean hasEnterChat;

    /**
     * Whether a chat was opened from the order list since the flag was last cleared.
     */
    public static boolean hasEnter() {
        return hasEnterChat;
    }

    public static void setHasEnterChat(boolean enterChat) {
        hasEnterChat = enterChat;
    }

    /**
     * Called when an order row opens its chat.
     */
    public static void enterChatPage() {
        hasEnterChat = true;
    }

    /**
     * Called once the order list has been shown.
     */
    public static void hideRedDot() {
        hasRedDot = false;
    }
}
