// Stand-in for the Agoo push SDK class DeviceChecker.
package org.android.agoo.assist.filter;

public class DeviceChecker {
}
