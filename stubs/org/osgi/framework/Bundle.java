// Stand-in for the outside interface Bundle (org.osgi.framework, not served): an installed bundle, as the app reads its location.
package org.osgi.framework;

public interface Bundle {
    String getLocation();
}
