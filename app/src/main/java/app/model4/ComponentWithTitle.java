/*
 * Pairs a Component with a title string in an immutable holder. Both fields are public and final,
 * and the getters return the same references.
 */
package app.model4;

import com.alibaba.wireless.cyber.v2.model.Component;

public final class ComponentWithTitle {
    public final Component component;
    public final String title;

    public ComponentWithTitle(Component component, String title) {
        this.component = component;
        this.title = title;
    }

    public final Component getComponent() {
        return component;
    }

    public final String getTitle() {
        return title;
    }
}
