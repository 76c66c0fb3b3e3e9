/*
 * Holds one final raw ArrayList; the reference is fixed, its contents are not.
 */
package app.tasks;

import java.util.ArrayList;

public final class TaskBuffer {

  public final ArrayList entries = new ArrayList<>();

}
