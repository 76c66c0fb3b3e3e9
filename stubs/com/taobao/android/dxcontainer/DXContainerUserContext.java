// Stand-in for the UI SDK class DXContainerUserContext: only what the app calls. The user context of a DX container's renderings, a DinamicX DXUserContext.
package com.taobao.android.dxcontainer;

public class DXContainerUserContext extends com.taobao.android.dinamicx.DXUserContext {
}
