// Stand-in for the DinamicX template-rendering SDK interface IDXEventHandler (renamed package): what
// handles a template event. The app only passes handlers around by this type.
package com.taobao.android.pelrito;

public interface IDXEventHandler {
}
