/*
 * Double dispatch over drawing kinds: visitDrawing2D switches on kind and calls the method for
 * that concrete class. Groups recurse into their children, and every leaf method falls through to
 * visitGenericDrawing2D, which does nothing unless overridden. An implementer can override only
 * the generic method to see every leaf, or override single kind methods.
 */
package com.taobao.tixel.dom.impl.graphics;

import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

public interface DrawingVisitor {
    default void visitDrawing2D(AbstractDrawing2D drawing) {
        // Kinds 1 to 6 map to group, path, rectangle, circle, text and line as listed; any other
        // kind is skipped without error, and a kind that doesn't match the object's class throws
        // ClassCastException.
        switch (drawing.kind) {
            case 1:
                visitDrawingGroup2D((DefaultDrawingGroup2D) drawing);
                break;
            case 3:
                visitPathShape2D((DefaultPathShape2D) drawing);
                break;
            case 4:
                visitRectangle2D((DefaultRectangle2D) drawing);
                break;
            case 5:
                visitCircle2D((DefaultCircle2D) drawing);
                break;
            case 2:
                visitText2D((DefaultText2D) drawing);
                break;
            case 6:
                visitLine2D((DefaultLine2D) drawing);
                break;
        }
    }

    default void visitDrawingGroup2D(DefaultDrawingGroup2D drawing) {
        // Visits children in order, depth first; the group itself reaches visitGenericDrawing2D
        // only if an override calls it.
        for (DefaultNode node : drawing.getChildNodes()) {
            visitDrawing2D((AbstractDrawing2D) node);
        }
    }

    default void visitText2D(DefaultText2D drawing) {
        visitGenericDrawing2D(drawing);
    }

    default void visitRectangle2D(DefaultRectangle2D drawing) {
        visitGenericDrawing2D(drawing);
    }

    default void visitCircle2D(DefaultCircle2D drawing) {
        visitGenericDrawing2D(drawing);
    }

    default void visitLine2D(DefaultLine2D drawing) {
        visitGenericDrawing2D(drawing);
    }

    default void visitPathShape2D(DefaultPathShape2D drawing) {
        visitGenericDrawing2D(drawing);
    }

    /**
     * Empty hook shared by every leaf kind.
     */
    default void visitGenericDrawing2D(AbstractDrawing2D drawing) {
    }
}
