// Stand-in for the Phenix image-loading SDK class b_2: only what the app calls. The animated image drawable that
// the loader hands out for animated images; e() stops its animation (nothing animates in this stand-in).
package com.taobao.phenix.animate;

public class b_2 extends android.graphics.drawable.BitmapDrawable {
    public void e() { }
}
