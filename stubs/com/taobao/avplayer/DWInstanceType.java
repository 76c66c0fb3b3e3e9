// Stand-in for the enum com.taobao.avplayer.DWInstanceType of the video player SDK (DW player, com.taobao.avplayer):
// the kind of content an instance shows, a video or a picture.
package com.taobao.avplayer;

public enum DWInstanceType {
    VIDEO(0),
    PIC(1);

    private final long value;

    DWInstanceType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
