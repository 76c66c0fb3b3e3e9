/*
 * Empty abstract base type with no members or behaviour.
 */
package app.tasks2;

public abstract class TaskBase {
}
