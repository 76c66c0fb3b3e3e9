/*
 * Builds a fresh drawing tree from a template element tree and fills the template variables with
 * arguments supplied by the caller. substitute walks the elements with the element visitor. Each
 * visit creates a drawing from the element's target, appends it to the group on top of the stack,
 * makes it lastDrawing, and asks the element for its variables; the variable visitor then writes
 * those onto lastDrawing. Containers push the stack before their children and pop it after. Masks
 * are rebuilt by a separate handler so its stack and lastDrawing stay apart from the main walk.
 */
package com.taobao.tixel.content.drawing;

import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

import java.util.ArrayList;

public class VariableSubstitutor implements ElementVisitor, VariableVisitor {
    /**
     * The drawing created most recently. Variable visits write into it, so it must be set before
     * acceptVariableVisitor runs.
     */
    private AbstractDrawing2D lastDrawing;
    /**
     * Open groups, outermost first; each new drawing is appended to the last one.
     */
    private final ArrayList<AbstractDrawing2D> stack = new ArrayList<>();
    private final AnimationParameter[] parameters;
    private final Object[] argv;
    /**
     * Null inside the handler itself, so masks on masks are not substituted.
     */
    private final VariableSubstitutor maskHandler;

    public VariableSubstitutor(AnimationParameter[] params, Object[] values) {
        this(params, values, false);
    }

    private VariableSubstitutor(AnimationParameter[] params, Object[] values, boolean subHandler) {
        this.parameters = params;
        this.argv = values;
        // The mask handler shares params and values, so it looks up arguments the same way.
        this.maskHandler = subHandler ? null : new VariableSubstitutor(params, values, true);
    }

    public Drawing2D substitute(Document document, DrawingDocumentElement element) {
        if (null == element) {
            return null;
        }

        // Clears the stack left by an earlier call, so one substitutor can be reused for several
        // documents.
        stack.clear();

        // The document's children go into a new group built from its target; that group is the
        // bottom of the stack and the returned root.
        DefaultDrawingGroup2D group = new DefaultDrawingGroup2D(element.target);
        stack.add(group);
        for (Node node : element) {
            if (node instanceof DrawingElement) {
                DrawingElement drawingElement = (DrawingElement) node;
                drawingElement.acceptElementVisitor(this);
            }
        }
        return group;
    }

    private AbstractDrawing2D substitute(DrawingElement<?> root) {
        stack.clear();
        root.acceptElementVisitor(this);

        // For a single shape or a container, the stack is empty again after the visit, because a
        // container pops what it pushed. The result is then lastDrawing; for example, a rectangle
        // mask yields its new DefaultRectangle2D.
        if (stack.isEmpty()) {
            return lastDrawing;
        }

        return stack.get(0);
    }

    private void handleDrawing(AbstractDrawing2D drawing2D, DrawingElement<?> element) {
        if (!stack.isEmpty()) {
            // With an empty stack, as at the top of a mask tree, the drawing is attached nowhere
            // and is reachable only through lastDrawing.
            stack.get(stack.size() - 1).appendChild(drawing2D);
        }

        lastDrawing = drawing2D;

        // Variables are applied after lastDrawing points at the new drawing, so visitColorVariable
        // and visitStringVariable write to it.
        element.acceptVariableVisitor(this);

        if (null != maskHandler) {

            DrawingElement<? extends Drawing2D> mask = element.getMask();

            if (null != mask) {
                // The sub-handler rebuilds the mask, which is stored under the same property key
                // that DrawingElement.setMask uses.
                drawing2D.setObjectProperty(19, maskHandler.substitute(mask));
            }

        }

    }

    /**
     * Called after handleDrawing has made the group lastDrawing, so the group becomes the parent
     * of the children that follow.
     */
    private void pushCurrent() {
        stack.add(lastDrawing);
        lastDrawing = null;
    }

    /**
     * Restores the group as lastDrawing once its children are done.
     */
    private void popCurrent() {
        lastDrawing = stack.remove(stack.size() - 1);
    }


    @Override
    public void visitCircleElement(CircleElement element) {
        handleDrawing(new DefaultCircle2D(element.target), element);
    }

    @Override
    public void visitDocumentElement(DrawingDocumentElement element) {
        visitChildren(element);
    }

    @Override
    public void visitLineElement(LineElement element) {
        handleDrawing(new DefaultLine2D(element.target), element);
    }

    @Override
    public void visitRectangleElement(RectangleElement element) {
        handleDrawing(new DefaultRectangle2D(element.target), element);
    }

    @Override
    public void visitTextElement(TextElement element) {
        handleDrawing(new DefaultText2D(element.target), element);
    }

    @Override
    public void visitContainerElement(ContainerElement element) {
        DefaultDrawingGroup2D group = new DefaultDrawingGroup2D(element.target);
        handleDrawing(group, element);
        // Order matters: the group is appended to its own parent and receives its variables before
        // it becomes the parent of its children.
        pushCurrent();
        visitChildren(element);
        popCurrent();
    }

    private void visitChildren(Node element) {
        for (Node node : element.getChildNodes()) {
            if (node instanceof DrawingElement) {
                ((DrawingElement<?>) node).acceptElementVisitor(this);
            }
        }
    }

    @Override
    public void visitColorVariable(Element element, int property, ColorVariable variable) {
        Object value = getValue(variable.getName());
        // Only Integer values are used, wrapped as a DefaultSolidColor; a value of any other type
        // leaves the property unchanged.
        if (value instanceof Integer) {
            int color = (int) value;
            DefaultSolidColor solidColor = new DefaultSolidColor(color);
            lastDrawing.setObjectProperty(property, solidColor);
        }
    }

    @Override
    public void visitStringVariable(Element element, int property, ObjectVariable<String> variable) {
        Object value = getValue(variable.getName());
        // A non-string argument is ignored, so the template's text stays.
        if (value instanceof String) {
            lastDrawing.setObjectProperty(property, value);
        }
    }

    private Object getValue(String name) {
        for (int i = 0; i < parameters.length; ++i) {
            AnimationParameter parameter = parameters[i];

            // The first parameter with a matching key wins, and its index selects the argument in
            // argv.
            if (!parameter.key.equals(name)) {
                continue;
            }

            return getArgument(i, parameter.defaultValue);
        }

        // If no parameter has that name, the result is null, which both variable visits ignore.
        return null;
    }

    private Object getArgument(int i, Object defaultValue) {
        // A missing or null argument at that index falls back to the parameter's default; for
        // example, argv of length 1 with i = 2 returns defaultValue.
        if (null != argv && argv.length > i) {
            Object value = argv[i];
            if (null != value) {
                return value;
            }
        }
        return defaultValue;
    }

}
