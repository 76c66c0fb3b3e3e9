// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.unipublish.widget.FloatWeexFragment: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.unipublish.widget;

public class FloatWeexFragment {
    private android.os.Bundle mArguments;
    public FloatWeexFragment() { }
    public void addFloatWeexCallback(com.taobao.taopai.business.unipublish.widget.FloatWeexFragment.OnFloatWeexCallback p0) {  }
    public void dismiss() {  }
    public void removeFloatWeexCallback(com.taobao.taopai.business.unipublish.widget.FloatWeexFragment.OnFloatWeexCallback p0) {  }
    public void setArguments(android.os.Bundle p0) { this.mArguments = p0; }
    public static class OnFloatWeexCallback {
        public OnFloatWeexCallback() { }
        public void onBack() {  }
        public void onDismiss() {  }
    }
}
