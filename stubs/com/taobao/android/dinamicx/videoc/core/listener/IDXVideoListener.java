// Stand-in for the DinamicX template-rendering SDK interface IDXVideoListener: only what the app calls.
package com.taobao.android.dinamicx.videoc.core.listener;

public interface IDXVideoListener {
}
