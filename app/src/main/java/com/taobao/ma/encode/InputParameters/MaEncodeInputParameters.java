// Stand-in for the class com.taobao.ma.encode.InputParameters.MaEncodeInputParameters of the MA code SDK (com.taobao.ma):
// only the members that the app calls. What one code to draw is made of: its kind (EncodeType), the text it carries,
// its size in pixels and its QR version.
// It lies in src/main/java because the tree's Gen0InputParameters extends it.
package com.taobao.ma.encode.InputParameters;

import android.text.TextUtils;

public class MaEncodeInputParameters {
    public int type;
    public String publicData;
    public int qrSize;
    public int version;

    /** A code needs text to carry and a positive size. */
    public boolean isLegal() {
        return !TextUtils.isEmpty(publicData) && qrSize > 0;
    }
}
