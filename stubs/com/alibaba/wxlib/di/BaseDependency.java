// Stand-in for the IM SDK class BaseDependency (com.alibaba.wxlib.di.BaseDependency): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.wxlib.di;

public class BaseDependency {
}
