/*
 * A helper widget that collects references to other widgets in a growable array, with childCount
 * marking the filled prefix. Layout analysis pulls those widgets into a group and then their
 * dependents. Copying remaps them through a widget map, and removeAllIds empties the set.
 */
package layout.constraint;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.Helper;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.solver.widgets.analyzer.Grouping;
import androidx.constraintlayout.solver.widgets.analyzer.WidgetGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WidgetGroupHelper extends ConstraintWidget implements Helper {
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    @Override
    public void add(ConstraintWidget widget) {
        // Null and the helper itself are skipped. When the array is full it doubles: with four
        // slots filled, the fifth add copies into eight.
        if (widget != this && widget != null) {
            int count = this.childCount + 1;
            ConstraintWidget[] current = this.children;
            if (count > current.length) {
                this.children = Arrays.copyOf(current, current.length * 2);
            }

            // Re-read after the possible copy, since current still points at the old array.
            current = this.children;
            count = this.childCount;
            current[count] = widget;
            this.childCount = count + 1;
        }

    }

    /**
     * All members join the group before any dependent search begins, so findDependents sees the
     * complete group.
     */
    public final void addDependents(int orientation, WidgetGroup group, ArrayList dependents) {
        int index;
        for(index = 0; index < this.childCount; ++index) {
            group.add(this.children[index]);
        }

        for(index = 0; index < this.childCount; ++index) {
            Grouping.findDependents(this.children[index], orientation, dependents, group);
        }

    }

    @Override
    public void copy(ConstraintWidget source, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.copy(source, map);
        WidgetGroupHelper other = (WidgetGroupHelper)source;
        this.childCount = 0;
        int count = other.childCount;

        for(int index = 0; index < count; ++index) {
            // A source child missing from the map gives null, which add ignores, so the copy can
            // hold fewer children.
            this.add(map.get(other.children[index]));
        }

    }

    @Override
    public final void removeAllIds() {
        this.childCount = 0;
        Arrays.fill(this.children, null);
    }

    @Override
    public void updateConstraints(ConstraintWidgetContainer container) {
    }
}
