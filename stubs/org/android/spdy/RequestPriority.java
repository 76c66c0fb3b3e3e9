// Stand-in for the spdy library enum org.android.spdy.RequestPriority.
package org.android.spdy;

public enum RequestPriority {
    HIGHEST, HIGH, MEDIUM, LOW, LOWEST, IDLE, DEFAULT_PRIORITY
}
