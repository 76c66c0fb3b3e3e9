// Stand-in for the DinamicX template-rendering SDK class DXRenderOptions: only what the app calls.
package com.taobao.android.pelrito;

public class DXRenderOptions {
    public static class Builder {
    }
}
