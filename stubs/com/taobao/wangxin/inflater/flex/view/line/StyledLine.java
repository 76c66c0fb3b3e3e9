// Stand-in for the IM SDK class StyledLine (com.taobao.wangxin.inflater.flex.view.line.StyledLine): only the members that the app calls.
package com.taobao.wangxin.inflater.flex.view.line;

public class StyledLine {
}
