/*
 * Initialises AliUserLog with the debug flag reported by the current data provider.
 */
package com.ali.user.mobile.core.init;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;

public class LogInit {
    public static void init(){
    	AliUserLog.init(DataProviderFactory.getDataProvider().isAppDebug());
    }
}
