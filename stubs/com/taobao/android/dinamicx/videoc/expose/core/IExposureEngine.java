// Stand-in for the DinamicX template-rendering SDK interface IExposureEngine: only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

public interface IExposureEngine<T, U> {
}
