// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.component.WXLatestVisitView. The engine itself is not here.
package com.alibaba.aliweex.adapter.component;

public class WXLatestVisitView {
}
