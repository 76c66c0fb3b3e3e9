// Stand-in for the DinamicX template-rendering SDK class DXUserContext: the base of what the app carries along a
// rendering (its subclasses keep their own state).
package com.taobao.android.dinamicx;

public class DXUserContext {
}
