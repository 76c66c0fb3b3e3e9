// Stand-in for the DinamicX template-rendering SDK class DXEngineConfig: only what the app calls.
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    public String getBizType() { return null; }
    public static class Builder {
    }
}
