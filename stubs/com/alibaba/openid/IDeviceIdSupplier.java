// Stand-in for the open-id SDK interface com.alibaba.openid.IDeviceIdSupplier: a maker-specific source of the device's
// advertising id (OAID).
package com.alibaba.openid;

import android.content.Context;

public interface IDeviceIdSupplier {
    /** The OAID, or null when this device's maker service does not give one. */
    String getOAID(Context context);
}
