package com.duanqu.qupai.gallery;

/**
 * A time range on the items' modification time, [begin, end) in milliseconds.
 */
public class ModificationRangeFilter {
    private long _ModificationRangeBegin;
    private long _ModificationRangeEnd;

    public void setModificationRange(long begin, long end) {
        _ModificationRangeBegin = begin;
        _ModificationRangeEnd = end;
    }

    public long getModificationRangeBegin() {
        return _ModificationRangeBegin;
    }
}
