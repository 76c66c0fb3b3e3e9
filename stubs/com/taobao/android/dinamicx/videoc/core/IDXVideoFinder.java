// Stand-in for the DinamicX template-rendering SDK class IDXVideoFinder: only what the app calls.
package com.taobao.android.dinamicx.videoc.core;

public class IDXVideoFinder<T, U> {
}
