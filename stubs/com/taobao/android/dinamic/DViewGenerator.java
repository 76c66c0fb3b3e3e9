// Stand-in for the Dinamic (first-generation template) SDK class DViewGenerator: only what the app calls.
package com.taobao.android.dinamic;

public class DViewGenerator {
    public static Object defaultViewGenerator() { return null; }
}
