// Stand-in for the outside class SimpleImagePreviewActivity (com.taobao.android.miniimage.ui, not served): the members that the app calls, with plain default answers.
package com.taobao.android.miniimage.ui;

public class SimpleImagePreviewActivity {
    public SimpleImagePreviewActivity() {
    }
}
