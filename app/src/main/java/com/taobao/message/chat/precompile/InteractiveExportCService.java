/*
 * Resolves a component name to its menu item plugin class for the export component service. It
 * covers exactly the four names that InteractiveExportCRegister puts into the ClassPool, each
 * mapped to the same class.
 */
package com.taobao.message.chat.precompile;

import com.taobao.message.chat.interactive.menuitem.JumpToMessageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveImageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveVideoMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.ScanMenuPlugin;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

public class InteractiveExportCService extends ExportComponentService {
    @Override
    public Class<? extends IComponentized> getClassByName(String s) {
        Class<? extends IComponentized> exportComponentClass;
        // A Java string switch compares with equals, so a name must match exactly, including case.
        // A null name throws NullPointerException at this switch.
        switch (s) {
            case "component.message.menuitem.jump":
                exportComponentClass = JumpToMessageMenuPlugin.class;
                break;
            case "component.message.menuitem.scan":
                exportComponentClass = ScanMenuPlugin.class;
                break;
            case "component.message.menuitem.saveimage":
                exportComponentClass = SaveImageMenuPlugin.class;
                break;
            case "component.message.menuitem.savevideo":
                exportComponentClass = SaveVideoMenuPlugin.class;
                break;
            // Any other name yields null rather than an exception, so callers must handle a null
            // class for names outside these four.
            default:
                exportComponentClass = null;
                break;
        }
        return exportComponentClass;
    }
}
