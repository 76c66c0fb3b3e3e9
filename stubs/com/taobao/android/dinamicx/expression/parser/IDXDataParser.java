// Stand-in for the DinamicX template-rendering SDK class IDXDataParser: only what the app calls.
package com.taobao.android.dinamicx.expression.parser;

public class IDXDataParser {
}
