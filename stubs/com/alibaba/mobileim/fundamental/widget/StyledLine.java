// Stand-in for the IM SDK class StyledLine (com.alibaba.mobileim.fundamental.widget.StyledLine): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget;

public class StyledLine {
}
