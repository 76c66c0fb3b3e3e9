/*
 * Groups message-related enums. MessageShowType pairs each display style with a fixed int code
 * from 0 to 8, so it can be stored as a number and mapped back.
 */
package com.taobao.message.datasdk.ext.wx.constant;

import com.taobao.message.kit.util.Env;

import java.io.Serializable;

public class WxEnum {
    public enum SendImageResolutionType implements Serializable {
        //大图
        BIG_IMAGE,
        //原图
        ORIGINAL_IMAGE
    }

    public enum MessageShowType implements Serializable {
        DEFAULT(0),
        WITHOUT_BUBBLE(1),
        SYSTEM_TIP(2),
        DIALOG(3),
        UPONINPUT(4),
        UNDERINPUT(5),
        CHATTOP(6),
        MENU_BUBBLE(7),
        CHAT_TOP_TIP(8);

        private final int state;

        MessageShowType(int state) {
            this.state = state;
        }

        /**
         * Reverse of getValue, so a new constant needs its own case here too. An unknown code
         * throws IllegalArgumentException when Env.isDebug() is true and otherwise maps to
         * DEFAULT; for example, 9 gives DEFAULT in a non-debug run.
         */
        public static MessageShowType valueOf(int state) {
            switch (state) {
                case 0:
                    return DEFAULT;
                case 1:
                    return WITHOUT_BUBBLE;
                case 2:
                    return SYSTEM_TIP;
                case 3:
                    return DIALOG;
                case 4:
                    return UPONINPUT;
                case 5:
                    return UNDERINPUT;
                case 6:
                    return CHATTOP;
                case 7:
                    return MENU_BUBBLE;
                case 8:
                    return CHAT_TOP_TIP;
                default:
                    if (Env.isDebug()) {
                        throw new IllegalArgumentException(
                                "bad MessageShowType state:" + state);
                    }
                    return DEFAULT;
            }
        }

        /**
         * Returns the code given to the constructor, such as 7 for MENU_BUBBLE.
         */
        public int getValue() {
            return this.state;
        }
    }
}
