/*
 * Converts an existing drawing tree into the element tree of a DrawingDocumentElement. Each visit
 * method wraps the visited drawing in a matching element and leaves it in current. visitChildren
 * reads current right after each visit, attaches any mask, and appends the element to its parent.
 * Groups recurse, so the element tree mirrors the drawing tree. Masks are built by a second
 * creator so they never overwrite current during the main walk.
 */
package com.taobao.tixel.content.drawing;

import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.Reference;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.graphics.DrawingVisitor;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

public class TemplateCreator implements DrawingVisitor {

    /**
     * Null inside the mask creator itself, which stops a mask's own mask from being converted.
     */
    private final TemplateCreator maskCreator;

    /**
     * Result of the most recent visit; it is valid only until the next visit overwrites it.
     */
    private DrawingElement<?> current;

    public TemplateCreator() {
        this(false);
    }

    private TemplateCreator(boolean subCreator) {
        maskCreator = subCreator ? null : new TemplateCreator(true);
    }

    public DrawingDocumentElement create(Drawing2D document) {
        // The document must be a DefaultDrawingGroup2D; any other Drawing2D throws
        // ClassCastException.
        DefaultDrawingGroup2D drawing2D = (DefaultDrawingGroup2D) document;

        DrawingDocumentElement ret = new DrawingDocumentElement(drawing2D);

        visitChildren(ret, drawing2D);
        return ret;

    }

    @Override
    public void visitCircle2D(DefaultCircle2D circle2D) {
        current = new CircleElement(circle2D);
    }

    @Override
    public void visitText2D(DefaultText2D text2D) {
        current = new TextElement(text2D);
    }

    @Override
    public void visitLine2D(DefaultLine2D line2D) {
        current = new LineElement(line2D);
    }

    @Override
    public void visitRectangle2D(DefaultRectangle2D rectangle2D) {
        current = new RectangleElement(rectangle2D);
    }

    /**
     * Paths and generic drawings have no element type, so any such node aborts create with an
     * exception.
     */
    @Override
    public void visitPathShape2D(DefaultPathShape2D path2D) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitDrawingGroup2D(DefaultDrawingGroup2D group) {
        // The children are converted before current is set, because the recursive visits overwrite
        // current; assigning it last leaves the container as the result.
        ContainerElement ret = new ContainerElement(group);
        visitChildren(ret, group);
        current = ret;
    }

    @Override
    public void visitGenericDrawing2D(AbstractDrawing2D drawing2D) {
        throw new UnsupportedOperationException();
    }

    private void visitChildren(DrawingElement<?> element, DefaultDrawingGroup2D group) {
        for (Node node : group.getChildNodes()) {

            visitDrawing2D((AbstractDrawing2D) node);

            // The mask is read from the drawing just wrapped, before that element is appended to
            // the parent.
            DrawingElement<?> mask = createMask(this.current.target);

            if (null != mask) {
                this.current.setMask(mask);
            }

            element.appendChild(this.current);
        }


    }

    private DrawingElement<?> createMask(AbstractDrawing2D drawing2D) {
        Reference<? extends AbstractDrawing2D> maskRef = drawing2D.getMask();

        if (null != maskRef) {
            AbstractDrawing2D mask = maskRef.get();

            // maskCreator is null in the sub-creator, so a mask's own mask is dropped and null is
            // returned.
            if (null != mask && null != this.maskCreator) {
                this.maskCreator.visitDrawing2D(mask);
                return this.maskCreator.current;
            }
        }
        return null;
    }

}
