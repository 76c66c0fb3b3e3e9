// Stand-in for the DinamicX template-rendering SDK class DXLayoutParamAttribute: only what the app calls.
package com.taobao.android.dinamicx.model;

public class DXLayoutParamAttribute {
    public Object heightAttr;
    public Object layoutGravityAttr;
    public Object oldGravity;
    public Object weightAttr;
    public Object widthAttr;
}
