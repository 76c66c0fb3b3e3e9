// Stand-in for the Huawei HMS/push SDK class HHE.
package com.huawei.hms.kit.awareness.b;

public class HHE {
}
