// Stand-in for the Taopai SDK class com.taobao.taopai.business.draft.SerializableMatrix: the nine values of an
// android.graphics.Matrix, copied so that a draft can store them as JSON (read through the getter).
package com.taobao.taopai.business.draft;

import android.graphics.Matrix;

public class SerializableMatrix {

    private final float[] values = new float[9];

    public SerializableMatrix(Matrix matrix) {
        matrix.getValues(values);
    }

    public float[] getValues() {
        return values;
    }
}
