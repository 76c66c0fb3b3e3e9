/*
 * Decides whether this device can use Honor push by asking the Honor push SDK at runtime, and
 * supplies a PhoneType pairing "honor" and "HONOR_TOKEN" with a new HonorOperator.
 */
package org.android.agoo.assist.filter.devicechecker;

import com.hihonor.push.sdk.HonorPushClient;

import org.android.agoo.assist.common.PhoneType;
import org.android.agoo.assist.filter.DeviceChecker;
import org.android.agoo.assist.filter.operator.HonorOperator;

public class HonorDeviceChecker extends DeviceChecker {

    private static final String TAG = HonorDeviceChecker.class.getSimpleName();

    @Override
    public boolean checkByInvoke() {

        // Catching Throwable also covers errors such as NoClassDefFoundError when the SDK is
        // absent, so any failure reports no support instead of crashing.
        try {
            return HonorPushClient.getInstance().checkSupportHonorPush(mContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean checkByBrand() {
        // Brand matching is never used by this checker; it always answers false.
        return false;
    }

    @Override
    public PhoneType getPhoneType() {
        return new PhoneType("honor", "HONOR_TOKEN", new HonorOperator());
    }

}
