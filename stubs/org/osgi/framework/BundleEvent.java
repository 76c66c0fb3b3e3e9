// Stand-in for the outside class BundleEvent (org.osgi.framework, not served): the members that the app calls, with plain default answers.
package org.osgi.framework;

public class BundleEvent {
    public BundleEvent() {
    }

    public static final String INSTALLED = "INSTALLED";

    public static final String STARTED = "STARTED";

    public BundleEvent getBundle() {
        return this;
    }

    public java.lang.String getLocation() {
        return null;
    }

    public int getType() {
        return 0;
    }
}
