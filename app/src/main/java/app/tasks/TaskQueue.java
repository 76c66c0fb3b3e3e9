package app.tasks;

import java.util.ArrayList;

/**
 * Holds one final raw ArrayList; the reference is fixed, its contents are not.
 */
public final class TaskQueue {

  public final ArrayList items = new ArrayList<>();

}
