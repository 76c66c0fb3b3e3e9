/*
 * One process-wide mutable string list that any code can read, change or replace through the
 * static field.
 */
package app.state2;

import java.util.ArrayList;
import java.util.List;

public final class GlobalStringList {
    public static List<String> values = new ArrayList();
}
