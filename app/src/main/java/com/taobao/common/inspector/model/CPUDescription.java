// Stand-in for the class com.taobao.common.inspector.model.CPUDescription of the device inspector SDK: the "cpu" entry of a
// chipset description. Nothing reads its fields, so it holds none; fastjson skips the keys it does not know.
package com.taobao.common.inspector.model;

public class CPUDescription {
}
