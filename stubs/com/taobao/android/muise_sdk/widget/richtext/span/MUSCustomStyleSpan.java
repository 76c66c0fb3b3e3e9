// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.widget.richtext.span.MUSCustomStyleSpan. The engine itself is not here.
package com.taobao.android.muise_sdk.widget.richtext.span;

public class MUSCustomStyleSpan {
}
