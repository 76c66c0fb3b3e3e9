// Stand-in for the IM SDK class XSupportShortcutBadgerImpl (com.alibaba.mobileim.fundamental.widget.shortcutbadger.XSupportShortcutBadgerImpl): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.fundamental.widget.shortcutbadger;

public class XSupportShortcutBadgerImpl implements com.alibaba.mobileim.xplugin.support.interfacex.IXSupportShortcutBadger {
}
