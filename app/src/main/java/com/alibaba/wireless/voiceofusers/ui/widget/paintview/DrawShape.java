/*
 * Base for parcelable shapes holding a paint, drawn through a matrix and copied at a given scale.
 */
package com.alibaba.wireless.voiceofusers.ui.widget.paintview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Parcelable;

public abstract class DrawShape implements Parcelable{

    SerializablePaint paint;

    public abstract void draw(Canvas canvas, Matrix matrix);
    public abstract DrawShape clone(float scale);
}
