// Stand-in for the IM SDK class WrapContentHeightViewPager (com.alibaba.mobileim.kit.widget.WrapContentHeightViewPager): only the members that the app calls.
package com.alibaba.mobileim.kit.widget;

public class WrapContentHeightViewPager {
}
