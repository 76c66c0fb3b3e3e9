// Stand-in for the DinamicX template-rendering SDK class TBPelriTo: only what the app calls.
package com.taobao.android.pelrito;

public class TBPelriTo {
    public static void launcherV3(android.app.Application arg0) { }
}
