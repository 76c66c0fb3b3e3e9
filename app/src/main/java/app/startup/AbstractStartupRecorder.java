/*
 * Base for the startup recorders, giving each instance a final monitor field read from a static
 * field at construction.
 */
package app.startup;

import com.taobao.application.common.impl.h;

public abstract class AbstractStartupRecorder {
    public final h monitor = h.b;
}
