// Stand-in for the UT share SDK class ShareEncodeEntity: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.utils;

import android.graphics.Bitmap;
import java.util.HashMap;
import java.util.Map;

public class ShareEncodeEntity {
    private final Map<String, Object> values = new HashMap<>();

    public ShareEncodeEntity(Object value, int number, int number2) {
        values.put("value", value);
        values.put("number", number);
        values.put("number2", number2);
    }

    public void setCenterTwoDimensionCodeBitmap(Bitmap bitmap) {
        values.put("centerTwoDimensionCodeBitmap", bitmap);
    }
}
