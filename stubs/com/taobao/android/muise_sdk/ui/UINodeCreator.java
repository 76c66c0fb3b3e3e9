// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.ui.UINodeCreator. The engine itself is not here.
package com.taobao.android.muise_sdk.ui;

public interface UINodeCreator {
}
