// Stand-in for the Dinamic (first-generation template) SDK class DinamicError: only what the app calls.
package com.taobao.android.dinamic.view;

public class DinamicError {
    public Object getAllErrorDescription() { return null; }
    public Object getErrorMap() { return null; }
    public boolean isEmpty() { return false; }
}
