// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.prefetch.mtop.DefaultMtopPrefetchHandler. The engine itself is not here.
package com.taobao.pha.prefetch.mtop;

public class DefaultMtopPrefetchHandler implements com.taobao.pha.core.mtop.IDataPrefetchHandler {
}
