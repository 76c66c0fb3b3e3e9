// Stand-in for the Huawei HMS/push SDK class Awareness.
package com.huawei.hms.kit.awareness;

public class Awareness {
}
