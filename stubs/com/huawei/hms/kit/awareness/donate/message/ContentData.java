// Stand-in for the Huawei HMS/push SDK class ContentData.
package com.huawei.hms.kit.awareness.donate.message;

public interface ContentData {
}
