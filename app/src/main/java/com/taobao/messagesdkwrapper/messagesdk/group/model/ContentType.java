/*
 * Gives each kind of group message content a fixed int code and maps codes back to constants.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

@Keep
public enum ContentType {
    Text(1),
    SystemText(2),
    AtText(3),
    Image(4),
    Audio(5),
    Video(6),
    File(7),
    DXCard(8),
    Position(9);

    private final int value;

    ContentType(int value) {
        this.value = value;
    }

    /**
     * Scans values() one by one; any unmatched code, e.g. 42, falls back to Text rather than null.
     */
    public static ContentType fromValue(int value) {
        for (ContentType type : ContentType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return ContentType.Text;
    }

    public int getValue() {
        return value;
    }
}
