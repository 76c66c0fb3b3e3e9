/*
 * Shared event-name strings; the values are the literal lowercase names, such as the "click" and
 * "longtap" that the click handlers in this package pass to BaseEventHandler as their event name.
 */
package com.taobao.android.muise_sdk.event;

public interface MUSEvent {

    String ON_CLICK = "click";

    /**
     * Long-press event name, used by UILongClickHandler.
     */
    String ON_LONG_CLICK_LOWER = "longtap";

    String ON_INPUT = "input";

    String ON_CHANGE = "change";
    String ON_FOCUS = "focus";
    String ON_BLUR = "blur";
    String ON_ERROR = "error";

    String ON_LOAD = "load";
    String ON_FAIL = "fail";

    String ON_VIEW_APPEAR = "viewappear";
    String VISIBILITY_CHANGE = "visibilitychange";
    String ON_VIEW_DISAPPEAR = "viewdisappear";


    /**
     * A target name rather than an event name, kept alongside the event constants.
     */
    String TARGET_DOCUMENT = "document";

    String ON_TOUCH_START = "touchstart";

    String ON_TOUCH_MOVE = "touchmove";

    String ON_TOUCH_END = "touchend";

    String ON_SCROLL_START = "scrollstart";

    String ON_SCROLL_END = "scrollend";

    String ON_SCROLL = "scroll";

    String ON_RETURN = "return";

    String ON_KEYBOARD = "keyboard";

    String ON_PLAY = "play";

    String ON_PAUSE = "pause";

    String ON_ENDED = "ended";

    String ON_TIME_UPDATE = "timeupdate";

    String ON_ITEM_CLICK = "itemclick";

    String ON_APPEAR = "appear";

    String ON_DISAPPEAR = "disappear";

}
