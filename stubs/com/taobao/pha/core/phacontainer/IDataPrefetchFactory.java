// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IDataPrefetchFactory. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IDataPrefetchFactory {
    default com.taobao.pha.core.mtop.IDataPrefetchHandler createDataPrefetchHandler(String p0) { return null; }
    default com.taobao.pha.core.mtop.IDataPrefetchProxy createDataPrefetchProxy(com.taobao.pha.core.controller.AppController p0, String p1) { return null; }
}
