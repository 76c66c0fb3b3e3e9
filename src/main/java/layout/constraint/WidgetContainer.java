package layout.constraint;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * Widget that owns child widgets and keeps each child's parent link in step.
 */
public class WidgetContainer extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    @Override
    public void A() {
        // Children are dropped before the base reset.
        this.children.clear();
        super.A();
    }

    @Override
    public final void C(androidx.constraintlayout.solver.b_2 cache) {
        super.C(cache);
        int size = this.children.size();

        for(int index = 0; index < size; ++index) {
            ConstraintWidget child = this.children.get(index);
            // The cache is passed on to every direct child.
            child.C(cache);
        }

    }

    public void add(ConstraintWidget widget) {
        // A widget keeps exactly one parent: it is taken out of its old container and reset before
        // being relinked here.
        this.children.add(widget);
        if (widget.Q != null) {
            // Assumes any existing parent is a WidgetContainer.
            WidgetContainer previousParent = (WidgetContainer)widget.Q;
            previousParent.children.remove(widget);
            widget.A();
        }

        widget.Q = this;
    }

    public void add(ConstraintWidget... widgets) {
        int count = widgets.length;

        for(int index = 0; index < count; ++index) {
            this.add(widgets[index]);
        }

    }

    /**
     * Walks nested containers recursively; leaf widgets are left as they are.
     */
    public void resolveNested() {
        if (this.children != null) {
            int size = this.children.size();

            for(int index = 0; index < size; ++index) {
                ConstraintWidget child = this.children.get(index);
                if (child instanceof WidgetContainer) {
                    ((WidgetContainer)child).resolveNested();
                }
            }

        }
    }
}
