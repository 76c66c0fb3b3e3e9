// Stand-in for the outside class BundleEvent (org.osgi.framework, not served): the members that the app calls; the event types are the OSGi framework's (INSTALLED 1, STARTED 2).
package org.osgi.framework;

public class BundleEvent {
    public BundleEvent() {
    }

    public static final int INSTALLED = 0x00000001;

    public static final int STARTED = 0x00000002;

    public Bundle getBundle() {
        return null;
    }

    public java.lang.String getLocation() {
        return null;
    }

    public int getType() {
        return 0;
    }
}
