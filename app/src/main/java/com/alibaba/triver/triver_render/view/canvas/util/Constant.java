/*
 * String keys and names shared by the canvas code: event names for touch gestures, command names,
 * keys read from draw-call extra data and canvas attributes, the draw API name, the log tag, and
 * one size limit. The helpers compare incoming names and keys against these as exact,
 * case-sensitive strings.
 */
package com.alibaba.triver.triver_render.view.canvas.util;

public class Constant {
    /**
     * Log tag passed to LogUtils by CanvasUtil.
     */
    public static final String TAG = "NCanvas";

    public static final String EVENT_TAP = "nbcomponent.canvas.onTap";
    public static final String EVENT_LONGTAP = "nbcomponent.canvas.onLongTap";
    public static final String EVENT_TOUCH_START = "nbcomponent.canvas.onTouchStart";
    public static final String EVENT_TOUCH_MOVE = "nbcomponent.canvas.onTouchMove";
    public static final String EVENT_TOUCH_END = "nbcomponent.canvas.onTouchEnd";
    public static final String EVENT_TOUCH_CANCEL = "nbcomponent.canvas.onTouchCancel";
    public static final String COMMAND_CREATE_PATTERN = "createPattern";
    public static final String ADD_COLOR_STOP = "addColorStop";
    public static final String COMMAND_DRAW_IMAGE = "drawImage";

    public static final String TINY_NESTED = "nested";

    public static final String TINY_DRAW_RESERVE = "reserve";

    public static final String TINY_DRAW_ACTIONS_KEY = "actions";
    public static final String TINY_DRAW_CMD_DATA_KEY = "args";

    public static final String TINY_NEST_CALL_ID = "callId";


    public static final String KEY_DISABLE_SCROLL = "disableScroll";

    public static final String KEY_BG_COLOR = "backgroundColor";

    public static final String TINY_API_DRAW = "draw";

    public static final String RECEIVE_TIMESTAMP = "receiveTimestamp";

    public static final int MAX_GET_IMAGE_SIZE = 8192;

}
