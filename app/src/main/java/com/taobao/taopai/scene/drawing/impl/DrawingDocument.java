// Stand-in for the Taopai short-video SDK class com.taobao.taopai.scene.drawing.impl.DrawingDocument, beside the tree's
// DrawingCompiler that makes it: the compiled drawing (its elements, the animators compiled from their animations) and
// its size. It holds the tree's Drawing, so it sits here rather than in stubs/.
package com.taobao.taopai.scene.drawing.impl;

import android.animation.ValueAnimator;

import com.taobao.taopai.scene.drawing.Drawing;

public class DrawingDocument {
    public final Drawing[] elements;
    public final ValueAnimator[] animators;
    public float width;
    public float height;

    public DrawingDocument(Drawing[] elements, ValueAnimator[] animators) {
        this.elements = elements;
        this.animators = animators;
    }
}
