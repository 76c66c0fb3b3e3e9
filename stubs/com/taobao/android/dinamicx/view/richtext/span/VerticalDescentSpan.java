// Stand-in for the DinamicX template-rendering SDK class VerticalDescentSpan: only what the app calls.
package com.taobao.android.dinamicx.view.richtext.span;

public class VerticalDescentSpan {
}
