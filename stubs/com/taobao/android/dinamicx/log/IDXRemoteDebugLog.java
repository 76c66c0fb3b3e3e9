// Stand-in for the DinamicX template-rendering SDK interface IDXRemoteDebugLog: only what the app calls.
package com.taobao.android.dinamicx.log;

public interface IDXRemoteDebugLog {
}
