// Stand-in for the UI SDK class DXContainerUserContext: only what the app calls.
package com.taobao.android.dxcontainer;

public class DXContainerUserContext {
}
