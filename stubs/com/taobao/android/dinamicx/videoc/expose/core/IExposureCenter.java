// Stand-in for the DinamicX template-rendering SDK interface IExposureCenter: only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

public interface IExposureCenter<T, U, V> {
}
