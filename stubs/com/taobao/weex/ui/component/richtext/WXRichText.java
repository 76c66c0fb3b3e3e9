// Stand-in for the Weex SDK class com.taobao.weex.ui.component.richtext.WXRichText. The engine itself is not here.
package com.taobao.weex.ui.component.richtext;

public class WXRichText {
}
