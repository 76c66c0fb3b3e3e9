// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.page.WeexFragment. The engine itself is not here.
package com.taobao.android.weex_ability.page;

public class WeexFragment {
}
