// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.WeexEngine. The engine itself is not here.
package com.taobao.android.weex_ability;

public class WeexEngine {
}
