/*
 * Mutable holder of a label, empty by default, and a raw attribute map that is created once and
 * never replaced.
 */
package app.model2;

import java.util.HashMap;

public final class SettingsHolder {
    public String label = "";
    public final HashMap attributes = new HashMap();
}
