// Stand-in for the DinamicX template-rendering SDK class DXFileManager: only what the app calls.
package com.taobao.android.dinamicx.template.loader;

public class DXFileManager {
}
