/*
 * Registers the four interactive message menu item plugins in the shared ClassPool under their
 * component names. These are the same four names InteractiveExportCService resolves, and preload
 * leaves nothing to warm up.
 */
package com.taobao.message.chat.precompile;

import com.taobao.message.chat.interactive.menuitem.JumpToMessageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveImageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveVideoMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.ScanMenuPlugin;
import com.taobao.message.container.dynamic.ClassPool;

public class InteractiveExportCRegister {
  public static void register() {
    ClassPool.instance().put("component.message.menuitem.jump", JumpToMessageMenuPlugin.class);
    ClassPool.instance().put("component.message.menuitem.scan", ScanMenuPlugin.class);
    ClassPool.instance().put("component.message.menuitem.saveimage", SaveImageMenuPlugin.class);
    ClassPool.instance().put("component.message.menuitem.savevideo", SaveVideoMenuPlugin.class);
  }

  public static void preload() {}
}
