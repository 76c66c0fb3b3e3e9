// Stand-in for the DinamicX template-rendering SDK interface IExposureZoneRunner: only what the app calls.
package com.taobao.android.pelrito.videoc.expose.core;

public interface IExposureZoneRunner<T, U> {
}
