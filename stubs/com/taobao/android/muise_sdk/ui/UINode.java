// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.ui.UINode. The engine itself is not here.
package com.taobao.android.muise_sdk.ui;

public class UINode {
}
