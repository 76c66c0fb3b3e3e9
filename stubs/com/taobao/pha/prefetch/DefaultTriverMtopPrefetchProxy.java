// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.prefetch.DefaultTriverMtopPrefetchProxy. The engine itself is not here.
package com.taobao.pha.prefetch;

public class DefaultTriverMtopPrefetchProxy {
}
