// Stand-in for the Dinamic (first-generation template) SDK class AbsDinamicMonitor: only what the app calls.
package com.taobao.android.dinamic.dinamic;

public class AbsDinamicMonitor {
}
