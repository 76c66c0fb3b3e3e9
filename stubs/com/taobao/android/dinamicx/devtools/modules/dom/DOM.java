// Stand-in for the DinamicX template-rendering SDK class DOM: only what the app calls.
package com.taobao.android.dinamicx.devtools.modules.dom;

public class DOM {
}
