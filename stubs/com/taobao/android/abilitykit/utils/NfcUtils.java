// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.utils.NfcUtils. The engine itself is not here.
package com.taobao.android.abilitykit.utils;

public class NfcUtils {
}
