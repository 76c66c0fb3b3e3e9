// Stand-in for the Dinamic (first-generation template) SDK class Null: only what the app calls.
package com.taobao.android.dinamic.model;

public class Null {
}
