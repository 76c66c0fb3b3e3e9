// Stand-in for the IM SDK class YWEnum (com.alibaba.mobileim.channel.YWEnum): the SDK's kinds of message display and image resolution, each constant with its int code (getValue) and valueOf(int) back.
package com.alibaba.mobileim.channel;

public final class YWEnum {
    private YWEnum() {
    }

    public static enum MessageShowType {
        DEFAULT(0),
    WITHOUT_BUBBLE(1),
    DIALOG(2),
    UPONINPUT(3),
    UNDERINPUT(4),
    CHATTOP(5);

        private final int value;

        MessageShowType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static MessageShowType valueOf(int value) {
            for (MessageShowType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum SendImageResolutionType {
        BIG_IMAGE(0),
    ORIGINAL_IMAGE(1);

        private final int value;

        SendImageResolutionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static SendImageResolutionType valueOf(int value) {
            for (SendImageResolutionType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum ShowImageResolutionType {
        THUMNAIL_IMAGE(0),
    BIG_IMAGE(1),
    ORIGINAL_IMAGE(2);

        private final int value;

        ShowImageResolutionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static ShowImageResolutionType valueOf(int value) {
            for (ShowImageResolutionType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }
}
