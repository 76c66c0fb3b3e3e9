// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.device.proxy;

public interface RVCommonAbilityProxy {
    default Object getAppAlias() { return null; }
    default Object getDevicePerformance() { return null; }
    default Object getLocalLanguage() { return null; }
    default float getFontSizeSetting() { return 0; }
    default Object getAddPhoneContactDialog() { return null; }
    default Object getClipboardTextHandler() { return null; }
    default boolean hasRootStatusPermission(String p0) { return false; }
}
