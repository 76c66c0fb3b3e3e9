package com.alipay.antgraphic.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

/**
 * Memory snapshot serialized with fastjson; public fields are the values written out.
 */
public class MemoryRecord {
    // The proportional set size for this process
    public long totalPss;

    // The proportional set size attributable to the Dalvik heap
    public long dalvikPss;

    // The proportional set size for the native allocator; this is included in totalPss
    public long nativePss;

    // The proportional set size of all memory allocations not attributable to another category
    public long otherPss;

    // What remains of totalPss after the dalvik, native and other parts
    public long swappedPss;

    // The amount of memory that isn't shared between any other processes and is marked as dirty
    public long totalPrivateDirty;

    // The amount of memory that is shared between any other processes and is marked as dirty
    public long totalSharedDirty;

    // The amount of memory that is unshared between processes and is *not* marked as dirty
    public long totalPrivateClean;

    // The amount of memory that is shared between processes and is *not* marked as dirty
    public long totalSharedClean;

    // The proportional set size that is swappable
    public long swappablePss;

    //The summary of key off-heap blocks
    public Map<String, String> summaryMem;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }
}
