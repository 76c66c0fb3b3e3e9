// Stand-in for the DinamicX template-rendering SDK class DOM: the devtools DOM domain; it offers no methods here.
package com.taobao.android.dinamicx.devtools.modules.dom;

import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;

public class DOM implements DevtoolsDomain {
}
