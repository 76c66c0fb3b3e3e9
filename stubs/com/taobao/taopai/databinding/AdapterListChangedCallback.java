// Stand-in for the Taopai short-video SDK class com.taobao.taopai.databinding.AdapterListChangedCallback: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.databinding;

public class AdapterListChangedCallback<T> {
    public AdapterListChangedCallback() { }
}
