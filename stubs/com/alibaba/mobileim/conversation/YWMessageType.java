// Stand-in for the IM SDK class YWMessageType (com.alibaba.mobileim.conversation.YWMessageType): the states of a message (send, download, read), each constant with its int code (getValue) and valueOf(int) back.
package com.alibaba.mobileim.conversation;

public final class YWMessageType {
    private YWMessageType() {
    }

    public static enum SendState {
        init(0),
    sending(1),
    sended(2),
    failed(3),
    received(4);

        private final int value;

        SendState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static SendState valueOf(int value) {
            for (SendState t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum DownloadState {
        init(0),
    success(1),
    fail(2);

        private final int value;

        DownloadState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static DownloadState valueOf(int value) {
            for (DownloadState t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum ReadState {
        init(0),
    read(1);

        private final int value;

        ReadState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static ReadState valueOf(int value) {
            for (ReadState t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }
}
