// Stand-in for the IM SDK class SectorProgressWheel (com.alibaba.mobileim.fundamental.widget.SectorProgressWheel): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget;

public class SectorProgressWheel {
}
