// Stand-in for the outside class UmiExtensionManager (com.taobao.umipublish.extension, not served): the members that the app calls, with plain default answers.
package com.taobao.umipublish.extension;

public class UmiExtensionManager {
    public UmiExtensionManager() {
    }

    public static IRecordExtension getService(Class a0) {
        return null;
    }
}
