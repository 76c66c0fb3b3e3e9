// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.utils.NfcUtils: whether the device has NFC and
// whether it is switched on, from the system's NfcAdapter.
package com.taobao.android.abilitykit.utils;

import android.app.Activity;
import android.nfc.NfcAdapter;

public class NfcUtils {
    public static boolean isSupportNfc(Activity activity) {
        return activity != null && NfcAdapter.getDefaultAdapter(activity) != null;
    }

    public static boolean nfcIsOpen(Activity activity) {
        NfcAdapter adapter = activity == null ? null : NfcAdapter.getDefaultAdapter(activity);
        return adapter != null && adapter.isEnabled();
    }
}
