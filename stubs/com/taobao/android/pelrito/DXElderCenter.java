// Stand-in for the DinamicX template-rendering SDK class DXElderCenter: only what the app calls.
package com.taobao.android.pelrito;

public class DXElderCenter {
    public static boolean isElder() { return false; }
}
