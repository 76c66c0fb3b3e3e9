// Stand-in for the LWP (long-link IM protocol) SDK enum MediaType: the kind of an uploaded file (named TYPE_EXTENSION, matched by the file's extension), sent as its number.
package com.selrovel.protocol.upload;

public enum MediaType {
    NORMAL_TXT(0), IMAGE_JPG(1);

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
