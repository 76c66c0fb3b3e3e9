// Stand-in for the Dinamic (first-generation template) SDK interface IDinamicLog: only what the app calls.
package com.taobao.android.dinamic.log;

public interface IDinamicLog {
}
