// Stand-in for the IM SDK class BaseDependency (com.alibaba.wxlib.di.BaseDependency): only the members that the app calls.
package com.alibaba.wxlib.di;

public class BaseDependency {
}
