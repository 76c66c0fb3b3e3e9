// Stand-in for the enum com.alibaba.android.dingtalk.landanor.base.aggre.IgnoreType of the ANR monitor SDK (missing from the in-tree copy): how an IgnoreRule's prefix is applied to a stack frame in StackFrameFilter.
package com.alibaba.android.dingtalk.landanor.base.aggre;

public enum IgnoreType {
    NONE,
    ELEMENT,
    ELEMENT_METHOD,
    TOP_ELEMENT,
    BOTTOM
}
