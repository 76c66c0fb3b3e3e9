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

    public <T> T getLocation() {
        return null;
    }

    public <T> T getType() {
        return null;
    }
}
