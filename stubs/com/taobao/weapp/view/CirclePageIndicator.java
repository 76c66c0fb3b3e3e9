// Stand-in for the WeApp SDK class com.taobao.weapp.view.CirclePageIndicator. The engine itself is not here.
package com.taobao.weapp.view;

public class CirclePageIndicator {
}
