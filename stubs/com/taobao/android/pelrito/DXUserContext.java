// Stand-in for the DinamicX template-rendering SDK class DXUserContext (renamed package): the same base as
// com.taobao.android.dinamicx.DXUserContext, which it extends. The app subclasses it to carry its own state.
package com.taobao.android.pelrito;

public class DXUserContext extends com.taobao.android.dinamicx.DXUserContext {
}
