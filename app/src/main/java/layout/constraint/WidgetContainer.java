/*
 * A constraint widget that owns a flat list of child widgets and keeps each child's parent link
 * pointing back at it. Adding a widget moves it out of its old container, solver resets spread to
 * every child, and nested containers are walked depth-first.
 */
package layout.constraint;

import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetContainer extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    @Override
    public void reset() {
        // Only the list is emptied; the children keep their mParent field.
        this.children.clear();
        super.reset();
    }

    @Override
    public final void resetSolverVariables(Cache cache) {
        super.resetSolverVariables(cache);
        int size = this.children.size();

        for(int index = 0; index < size; ++index) {
            ConstraintWidget child = this.children.get(index);
            child.resetSolverVariables(cache);
        }

    }

    public void add(ConstraintWidget widget) {
        this.children.add(widget);
        // The widget is appended before it leaves its old parent. If that parent is this
        // container, remove drops the earlier entry, so the widget ends up once at the end. The
        // old parent must be a WidgetContainer or the cast throws.
        if (widget.mParent != null) {
            WidgetContainer previousParent = (WidgetContainer)widget.mParent;
            previousParent.children.remove(widget);
            // Reset wipes the widget's own state, and for a nested container its child list as
            // well, before it is parented here.
            widget.reset();
        }

        widget.mParent = this;
    }

    public void add(ConstraintWidget... widgets) {
        int count = widgets.length;

        for(int index = 0; index < count; ++index) {
            this.add(widgets[index]);
        }

    }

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
