// Stand-in for the WeApp SDK class com.taobao.weapp.view.SmoothViewPager. The engine itself is not here.
package com.taobao.weapp.view;

public class SmoothViewPager {
}
