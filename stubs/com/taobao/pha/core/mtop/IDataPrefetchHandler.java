// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.mtop.IDataPrefetchHandler. The engine itself is not here.
package com.taobao.pha.core.mtop;

public interface IDataPrefetchHandler {
}
