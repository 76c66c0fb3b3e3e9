// Stand-in for the DinamicX template-rendering SDK class IDXVideoManager: only what the app calls.
package com.taobao.android.dinamicx.videoc.core;

public class IDXVideoManager {
    public static class VideoExtraData {
    }
}
