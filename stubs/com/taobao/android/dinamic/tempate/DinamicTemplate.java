// Stand-in for the Dinamic (first-generation template) SDK class DinamicTemplate: only what the app calls.
package com.taobao.android.dinamic.tempate;

public class DinamicTemplate {
    public boolean isPreset() { return false; }
    public String name;
    public String templateUrl;
    public String version;
}
