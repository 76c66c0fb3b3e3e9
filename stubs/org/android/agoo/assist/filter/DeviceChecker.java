// Stand-in for the Agoo push SDK class DeviceChecker: tells whether this device is one maker's
// (by its system API, by its brand) and that maker's phone type.
package org.android.agoo.assist.filter;

public abstract class DeviceChecker {

    /** The context that the checks ask the maker's system API with; set by whoever makes the checker. */
    protected android.content.Context mContext;

    public void setContext(android.content.Context context) {
        mContext = context;
    }

    public abstract boolean checkByInvoke();

    public abstract boolean checkByBrand();

    /** The maker's phone type (org.android.agoo.assist.common.PhoneType in the subclasses). */
    public abstract Object getPhoneType();
}
