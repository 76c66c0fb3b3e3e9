// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.mtop.MUSMtopModule. The engine itself is not here.
package com.taobao.android.weex_ability.mtop;

public class MUSMtopModule {
}
