// Stand-in for the IM SDK class DigitalProgressWheel (com.alibaba.mobileim.kit.chat.widget.DigitalProgressWheel): only the members that the app calls.
package com.alibaba.mobileim.kit.chat.widget;

public class DigitalProgressWheel {
}
