// Stand-in for the Taopai short-video SDK class com.taobao.taopai.databinding.PagerAdapterListChangedCallback: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.databinding;

public class PagerAdapterListChangedCallback extends androidx.databinding.ObservableList.OnListChangedCallback {
    public PagerAdapterListChangedCallback() { }
    public void onChanged(androidx.databinding.ObservableList p0) {  }
    public void onItemRangeChanged(androidx.databinding.ObservableList p0, int p1, int p2) {  }
    public void onItemRangeInserted(androidx.databinding.ObservableList p0, int p1, int p2) {  }
    public void onItemRangeMoved(androidx.databinding.ObservableList p0, int p1, int p2, int p3) {  }
    public void onItemRangeRemoved(androidx.databinding.ObservableList p0, int p1, int p2) {  }
}
