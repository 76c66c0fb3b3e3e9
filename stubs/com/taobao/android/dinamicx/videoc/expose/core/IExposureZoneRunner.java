// Stand-in for the DinamicX template-rendering SDK interface IExposureZoneRunner: only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

public interface IExposureZoneRunner<T, U> {
}
