package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.ScriptPropertyType (not served): the members that the app calls.

public enum ScriptPropertyType {
    onmousedown, onmouseup, onmouseout, onmousemove, onload, onkeydown, onclick, onmouse, jsScript, oninput;
}
