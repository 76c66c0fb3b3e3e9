// Stand-in for the DinamicX template-rendering SDK interface IDXWebImageInterface: only what the app calls.
package com.taobao.android.dinamicx.widget;

public interface IDXWebImageInterface {
}
