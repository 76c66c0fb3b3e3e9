/*
 * Initializes the player SDK. It stores the Application on both DWSystemUtils and
 * MediaSystemUtils, taking Globals.getApplication() when the argument is null. It then registers
 * the WindVane embedded video view, two WindVane plugins (player control and video pre-cache) and
 * the H5 player component. A failure during registration is printed and swallowed, so init always
 * returns normally.
 */
package com.taobao.avplayer;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.avplayer.component.h5.DWH5Component;
import com.taobao.avplayer.core.component.DWRegister;
import com.taobao.avplayer.plugin.DWVideoPlayerApiPlugin;
import com.taobao.avplayer.plugin.DWVideoPreloadApiPlugin;
import com.taobao.avplayer.utils.DWConstant;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.media.MediaSystemUtils;
import com.taobao.tao.Globals;

import java.io.Serializable;
import java.util.HashMap;

public class DWLauncher1 implements Serializable {

  public void init(Application app, HashMap<String, Object> params) {
    if (app != null) {
      // Both utility classes get the same Application, so code using either one sees one context.
      DWSystemUtils.sApplication = app;
      MediaSystemUtils.sApplication = app;
    } else {
      DWSystemUtils.sApplication = Globals.getApplication();
      MediaSystemUtils.sApplication = Globals.getApplication();
    }
    register();
  }

  private static void register() {
    // Registrations run in order inside one try block. An exception stops the ones after it, but
    // it never reaches the caller of init.
    try {
      /**
       * 注册WV嵌入式DWVideo视图
       */
      DWRegisterWVEmbedView.registerIfNeeded();
      //注册默认控制Plugin
      WVPluginManager.registerPlugin( "InteractVideoWVPlugin", DWVideoPlayerApiPlugin.class,true);
      //注册预下载Plugin
      WVPluginManager.registerPlugin( "TBVideoPreCache", DWVideoPreloadApiPlugin.class,true);
      //注册H5播放器component
      DWRegister.registerComponent(DWConstant.H5, DWH5Component.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
