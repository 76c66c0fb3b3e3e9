// Stand-in for the DinamicX template-rendering SDK class AbstractExposure: only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

public class AbstractExposure {
    public static class ExposureTask {
    }
}
