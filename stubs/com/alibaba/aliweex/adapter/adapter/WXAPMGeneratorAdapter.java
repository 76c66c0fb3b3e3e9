// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.adapter.WXAPMGeneratorAdapter. The engine itself is not here.
package com.alibaba.aliweex.adapter.adapter;

public class WXAPMGeneratorAdapter {
}
