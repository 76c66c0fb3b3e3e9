// Stand-in for the DinamicX template-rendering SDK interface IExposureZone: only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

public interface IExposureZone<T, U> {
    default String key() { return null; }
}
