// Stand-in for the WeApp SDK class com.taobao.weapp.view.WeBasicListView. The engine itself is not here.
package com.taobao.weapp.view;

public class WeBasicListView {
}
