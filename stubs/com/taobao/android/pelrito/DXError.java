// Stand-in for the DinamicX template-rendering SDK class DXError: only what the app calls.
package com.taobao.android.pelrito;

public class DXError {
}
