// Stand-in for the Huawei HMS/push SDK class CollectionUtils2.
package com.huawei.hms.kit.awareness.barrier.internal.util;

public class CollectionUtils2 {
}
