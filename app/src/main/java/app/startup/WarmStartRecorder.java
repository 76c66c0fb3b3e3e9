/*
 * Startup recorder with no members beyond the inherited monitor field.
 */
package app.startup;

public final class WarmStartRecorder extends AbstractStartupRecorder {
}
