// Stand-in for the DinamicX template-rendering SDK class DefaultExposureCenter: only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.impl;

public class DefaultExposureCenter {
}
