// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.bundle.WeexPageFragment. The engine itself is not here.
package com.alibaba.aliweex.bundle;

public class WeexPageFragment {
}
