// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.network.ISsrFilterHandler. The engine itself is not here.
package com.taobao.pha.core.network;

public interface ISsrFilterHandler {
}
