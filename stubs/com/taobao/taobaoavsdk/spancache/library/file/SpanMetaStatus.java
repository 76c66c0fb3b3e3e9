// Stand-in for the enum com.taobao.taobaoavsdk.spancache.library.file.SpanMetaStatus of the AV SDK's span cache (not in the tree): the status a cache row is stored with; rows from INIT to COMPLETE are live, REMOVING and REMOVED mark a deletion.
package com.taobao.taobaoavsdk.spancache.library.file;

public enum SpanMetaStatus {
    INIT(0),
    COMPLETE(1),
    REMOVING(2),
    REMOVED(3);

    private final int value;

    SpanMetaStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SpanMetaStatus fromInt(int value) {
        for (SpanMetaStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }
}
