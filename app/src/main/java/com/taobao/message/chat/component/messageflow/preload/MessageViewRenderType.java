/*
 * Names the four message sides used as the low key bits in the render pool, and maps raw ints back
 * to them.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.message.kit.util.Env;

public enum MessageViewRenderType {
    NONE(1), LEFT(2), RIGHT(3), CENTER(4);

    private int type;

    MessageViewRenderType(int type) {
        this.type = type;
    }

    public static MessageViewRenderType valueOf(int type) {
        switch (type) {
            case 2:
                return LEFT;
            case 3:
                return RIGHT;
            case 1:
                return NONE;
            case 4:
                return CENTER;
            // Any other int throws in debug builds and falls back to NONE otherwise, so valueOf(7)
            // returns NONE in release.
            default:
                if (Env.isDebug()) {
                    throw new IllegalArgumentException("Hi，兄弟，type参数传错了！");
                }
                break;
        }
        return NONE;
    }

    public int getValue() {
        return type;
    }
}
