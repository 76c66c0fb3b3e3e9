/*
 * Supplies the plugin's support-kit and shortcut-badger implementations through the factory
 * interface. Each create call builds a new object instead of reusing one, so every caller gets its
 * own instance.
 */
package com.alibaba.mobileim.xplugin.support;

import com.alibaba.mobileim.fundamental.widget.shortcutbadger.XSupportShortcutBadgerImpl;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportKit;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportShortcutBadger;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class XSupportPluginKitFactoryImpl implements IXSupportPluginKitFactory {
    static {
        ReportUtil.addClassCallTime(-602220950);
        ReportUtil.addClassCallTime(114916547);
    }

    @Override
    public IXSupportKit createSupportKit() {
        return new XSupportKitImpl();
    }

    @Override
    public IXSupportShortcutBadger createShortcutBadger() {
        return new XSupportShortcutBadgerImpl();
    }
}
