// Stand-in for the DinamicX template-rendering SDK interface DXUTCrashCaughtListener: only what the app calls.
package com.taobao.android.pelrito;

public interface DXUTCrashCaughtListener {
}
