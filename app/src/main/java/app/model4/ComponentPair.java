/*
 * Groups two Component references with a caption and a label in a mutable holder. All four fields
 * are public and non-final, so writes made after construction show through both the fields and the
 * getters.
 */
package app.model4;

import com.alibaba.wireless.cyber.v2.model.Component;

public final class ComponentPair {
    public String label = null;
    public String caption = null;
    public Component primary = null;
    public Component secondary = null;

    /**
     * Argument order matters: the two components come first, then caption before label.
     */
    public ComponentPair(Component primary, Component secondary,String caption, String label){
        this.primary = primary;
        this.secondary = secondary;
        this.caption = caption;
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    public final Component getPrimary() {
        return primary;
    }

    public final String getCaption() {
        return caption;
    }

    public final Component getSecondary() {
        return secondary;
    }

}
