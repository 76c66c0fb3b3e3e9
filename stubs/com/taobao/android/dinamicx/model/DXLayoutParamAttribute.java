// Stand-in for the DinamicX template-rendering SDK class DXLayoutParamAttribute: only what the app calls.
package com.taobao.android.dinamicx.model;

public class DXLayoutParamAttribute {
    public int heightAttr;
    public int layoutGravityAttr;
    public int oldGravity;
    public float weightAttr;
    public int widthAttr;
}
