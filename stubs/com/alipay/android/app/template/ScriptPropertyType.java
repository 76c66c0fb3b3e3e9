package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.ScriptPropertyType (not served): the members that the app calls.

public class ScriptPropertyType {
    public static final java.lang.Object onmousedown = null;
    public static final java.lang.Object onmouseup = null;
    public static final java.lang.Object onmouseout = null;
    public static final java.lang.Object onmousemove = null;
    public static final java.lang.Object onload = null;
    public static final java.lang.Object onkeydown = null;
    public static final java.lang.Object onclick = null;
    public static final boolean onmouse = false;
    public static final java.lang.Object jsScript = null;
    public static final java.lang.Object oninput = null;
}
