// Stand-in for the Agoo push SDK class DeviceChecker: tells whether this device is one maker's
// (by its system API, by its brand) and that maker's phone type.
package org.android.agoo.assist.filter;

public abstract class DeviceChecker {

    public abstract boolean checkByInvoke();

    public abstract boolean checkByBrand();

    /** The maker's phone type (org.android.agoo.assist.common.PhoneType in the subclasses). */
    public abstract Object getPhoneType();
}
