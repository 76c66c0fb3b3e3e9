// Stand-in for the outside interface BundleListener (org.osgi.framework, not served): the members that the app calls, with plain default answers.
package org.osgi.framework;

public interface BundleListener {
    void bundleChanged(BundleEvent a0);
}
