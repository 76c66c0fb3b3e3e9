/*
 * Registers nine cache-backed plugins with the PluginMgr singleton and then starts the manager.
 * Each plugin is built from its own PluginContext, which carries the Android context, a cache
 * name, a cache size, a cache lifetime and the plugin key, and is then passed to registPlugin.
 * start() runs only after every registration has been made. When the instrumentation proxy reports
 * support for key "1", the whole call is handed to it and nothing below runs.
 */
package com.alibaba.wireless.model.impl;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.model.impl.category.CategoryPlugin;
import com.alibaba.wireless.model.impl.commonmem.CommonMemPlugin;
import com.alibaba.wireless.model.impl.home.CainixhPlugin;
import com.alibaba.wireless.model.impl.roc.RocFsDataPlugin;
import com.alibaba.wireless.model.impl.roc.WeexRocPlugin;
import com.alibaba.wireless.model.impl.weex.WeexDataPlugin;
import com.alibaba.wireless.model.impl.weex.WeexInnerPlugin;
import com.alibaba.wireless.model.impl.weex.WeexJSPlugin;
import com.alibaba.wireless.model.impl.workbench.WorkbenchPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.mx.plugin.PluginMgr;

public class ModelImplInit {
       /**
        * Instrumentation hook checked on entry to setup. When InstrumentAPI.support accepts it for
        * key "1", the context is dispatched through it and no plugin is registered here.
        */
       private static transient /* synthetic */ ISurgeon $surgeonFlag;

       public static void setup(Context context) {
              ISurgeon proxy = $surgeonFlag;
              if (InstrumentAPI.support(proxy, "1")) {
                     proxy.surgeon$dispatch("1", new Object[]{context});
                     return;
              }
              //工作台
              PluginContext pluginContext = new PluginContext();
              // A new PluginContext is built for each block, so no two plugins are handed the same
              // settings object.
              pluginContext.context = context;
              pluginContext.fileCacheName = "roc_workbench_1_0";
              // 10 * 1024 * 1024 = 10,485,760. The other blocks scale the same product, from 5
              // (5,242,880) for the two smallest caches up to 100 (104,857,600) for
              // weex_js_plugin.
              pluginContext.fileCacheSize = 10 * 1024 * 1024;
              // Six of the nine blocks use Long.MAX_VALUE, the largest lifetime a long can hold.
              // The two weex JS blocks use Integer.MAX_VALUE instead, and weex_datas_plugin uses a
              // computed product.
              pluginContext.fileCacheTime = Long.MAX_VALUE;
              pluginContext.plugin = "roc_workbench";
              WorkbenchPlugin plugin = new WorkbenchPlugin(pluginContext);
              PluginMgr.getInstance().registPlugin(plugin);

              //首页分类
              pluginContext = new PluginContext();
              pluginContext.context = context;
              pluginContext.fileCacheName = "homepage_category_1_0";
              pluginContext.fileCacheSize = 30 * 1024 * 1024;
              pluginContext.fileCacheTime = Long.MAX_VALUE;
              // Taking the key from CategoryPlugin.NAME keeps the registered key equal to the
              // constant that class defines, unlike the other blocks, which spell their keys as
              // literals.
              pluginContext.plugin = CategoryPlugin.NAME;
              CategoryPlugin categoryPlugin = new CategoryPlugin(pluginContext);
              PluginMgr.getInstance().registPlugin(categoryPlugin);

              //weex_roc_plugin
              pluginContext = new PluginContext();
              pluginContext.context = context;
              pluginContext.fileCacheName = "weex_roc_plugin_1_0";
              pluginContext.fileCacheSize = 50 * 1024 * 1024;
              pluginContext.fileCacheTime = Long.MAX_VALUE;
              pluginContext.plugin = "weex_roc_plugin";
              WeexRocPlugin weexRocPlugin = new WeexRocPlugin(pluginContext);
              PluginMgr.getInstance().registPlugin(weexRocPlugin);

              //weex_datas_plugin
              pluginContext = new PluginContext();
              pluginContext.context = context;
              pluginContext.fileCacheName = "weex_datas_plugin_1_0";
              pluginContext.fileCacheSize = 50*1024*1024;
              // This is evaluated in int arithmetic: 48 * 3600 * 1000 = 172,800,000, which fits
              // below Integer.MAX_VALUE (2,147,483,647). Raising the first factor past 596 would
              // overflow the int before the value is assigned.
              pluginContext.fileCacheTime = 48*3600*1000;
              pluginContext.plugin = "weex_datas_plugin";
              WeexDataPlugin weexDataPlugin = new WeexDataPlugin(pluginContext);
              PluginMgr.getInstance().registPlugin(weexDataPlugin);

              //weex_js_plugin
              pluginContext = new PluginContext();
              pluginContext.context = context;
              pluginContext.fileCacheName = "weex_js_plugin_1_0";
              pluginContext.fileCacheSize = 100 * 1024 * 1024;
              // Integer.MAX_VALUE (2,147,483,647) is widened on assignment. That makes this
              // lifetime far shorter than the Long.MAX_VALUE most blocks use, but longer than
              // weex_datas_plugin's 172,800,000.
              pluginContext.fileCacheTime = Integer.MAX_VALUE;
              pluginContext.plugin = "weex_js_plugin";
              WeexJSPlugin weexJSPlugin = new WeexJSPlugin(pluginContext);
              PluginMgr.getInstance().registPlugin(weexJSPlugin);

              //weex_inner_js_plugin
              pluginContext = new PluginContext();
              pluginContext.context = context;
              pluginContext.fileCacheName = "weex_inner_js_plugin_1_0";
              pluginContext.fileCacheSize = 10 * 1024 * 1024;
              pluginContext.fileCacheTime = Integer.MAX_VALUE;
              pluginContext.plugin = "weex_inner_js_plugin";
              WeexInnerPlugin weexInnerPlugin = new WeexInnerPlugin(pluginContext);
              PluginMgr.getInstance().registPlugin(weexInnerPlugin);

              //roc_fsdata_plugin
              pluginContext = new PluginContext();
              pluginContext.context = context;
              pluginContext.fileCacheName = "roc_fsdata_plugin_1_0";
              pluginContext.fileCacheSize = 50 * 1024 * 1024;
              pluginContext.fileCacheTime = Long.MAX_VALUE;
              pluginContext.plugin = "roc_fsdata_plugin";
              RocFsDataPlugin rocFsDataPlugin = new RocFsDataPlugin(pluginContext);
              PluginMgr.getInstance().registPlugin(rocFsDataPlugin);

              //偏好
              //首页
              pluginContext = new PluginContext();
              pluginContext.context = context;
              pluginContext.fileCacheName = "home_cainixih_1_0";
              // 5 * 1024 * 1024 = 5,242,880, the smallest size here; the common_mem block uses it
              // too.
              pluginContext.fileCacheSize = 5 * 1024 * 1024;
              pluginContext.fileCacheTime = Long.MAX_VALUE;
              pluginContext.plugin = "home_cainixih";
              CainixhPlugin cainixhPlugin = new CainixhPlugin(pluginContext);
              PluginMgr.getInstance().registPlugin(cainixhPlugin);

              //通用模块
              pluginContext = new PluginContext();
              pluginContext.context = context;
              pluginContext.fileCacheName = "common_mem_1_0";
              pluginContext.fileCacheSize = 5 * 1024 * 1024;
              pluginContext.fileCacheTime = Long.MAX_VALUE;
              pluginContext.plugin = "common_mem";
              CommonMemPlugin commonMemPlugin = new CommonMemPlugin(pluginContext);
              PluginMgr.getInstance().registPlugin(commonMemPlugin);

              // This runs after all nine registPlugin calls, so every plugin is already registered
              // when the manager starts. PreloadSettings.setup also calls start() once it has
              // configured the manager.
              PluginMgr.getInstance().start();
       }
}
