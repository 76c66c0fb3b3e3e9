// Stand-in for the Huawei HMS Awareness interface ContentData: one piece of donated content.
package com.huawei.hms.kit.awareness.donate.message;

public interface ContentData {

    int getKeySize();
}
