// Stand-in for the Dinamic (first-generation template) SDK class DCountDownTimerConstructor: only what the app calls.
package com.taobao.android.dinamic.constructor;

public class DCountDownTimerConstructor {
}
