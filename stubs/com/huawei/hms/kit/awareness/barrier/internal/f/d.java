// Stand-in for the Huawei HMS/push SDK class d.
package com.huawei.hms.kit.awareness.barrier.internal.f;

public class d {
}
