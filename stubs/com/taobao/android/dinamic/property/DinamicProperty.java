// Stand-in for the Dinamic (first-generation template) SDK class DinamicProperty: only what the app calls.
package com.taobao.android.dinamic.property;

public class DinamicProperty {
    public java.util.Map<String, String> dinamicProperty;
    public java.util.Map<String, String> eventProperty;
    public java.util.Map<? extends String,? extends Object> fixedProperty;
    public Object viewIdentify;
}
