// Stand-in for the security guard SDK (com.alibaba.wireless.security.open) interface IStaticDataStoreComponent: the values built into the app's security image (app keys, extra data).
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index, String authCode) throws SecException;

    String getExtraData(String key, String authCode) throws SecException;
}
