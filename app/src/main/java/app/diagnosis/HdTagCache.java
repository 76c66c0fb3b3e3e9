/*
 * A single shared String-to-String HashMap, created when the class loads.
 */
package app.diagnosis;

import java.util.HashMap;

public final class HdTagCache {
    public static final HashMap<String, String> tagCache = new HashMap<>(7);
}
