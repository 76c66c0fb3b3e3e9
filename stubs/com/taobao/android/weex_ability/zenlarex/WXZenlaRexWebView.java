// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.zenlarex.WXZenlaRexWebView. The engine itself is not here.
package com.taobao.android.weex_ability.zenlarex;

public class WXZenlaRexWebView {
}
