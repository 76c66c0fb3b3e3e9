// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.scene.drawing.DrawingVisitor, beside the tree's
// drawing elements that accept it (as AnimationVisitor is for animations): one visit per kind of element.
package com.taobao.taopai.scene.drawing;

public interface DrawingVisitor<R> {
    R visit(ContainerElement element);

    R visit(LineElement element);

    R visit(RectangleElement element);

    R visit(TextElement element);

    R visit(CircleElement element);
}
