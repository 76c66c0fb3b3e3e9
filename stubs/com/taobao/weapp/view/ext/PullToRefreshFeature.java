// Stand-in for the WeApp SDK class com.taobao.weapp.view.ext.PullToRefreshFeature. The engine itself is not here.
package com.taobao.weapp.view.ext;

public class PullToRefreshFeature {
}
