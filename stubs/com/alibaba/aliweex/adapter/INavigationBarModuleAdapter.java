// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.INavigationBarModuleAdapter. The engine itself is not here.
package com.alibaba.aliweex.adapter;

public class INavigationBarModuleAdapter {
}
