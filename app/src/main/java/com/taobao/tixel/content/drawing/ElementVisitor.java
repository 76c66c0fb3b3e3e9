package com.taobao.tixel.content.drawing;

/**
 * Called with each element of a drawing template, by the element's kind.
 */
public interface ElementVisitor {
    void visitCircleElement(CircleElement element);

    void visitDocumentElement(DrawingDocumentElement element);

    void visitLineElement(LineElement element);

    void visitRectangleElement(RectangleElement element);

    void visitTextElement(TextElement element);

    void visitContainerElement(ContainerElement element);
}
