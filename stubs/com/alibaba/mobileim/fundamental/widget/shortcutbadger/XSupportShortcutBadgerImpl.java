// Stand-in for the IM SDK class XSupportShortcutBadgerImpl (com.alibaba.mobileim.fundamental.widget.shortcutbadger.XSupportShortcutBadgerImpl): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.shortcutbadger;

public class XSupportShortcutBadgerImpl {
}
