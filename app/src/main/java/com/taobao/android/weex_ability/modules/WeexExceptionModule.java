/*
 * Weex module named "exception" that lets page scripts turn one kind of instance exception report
 * on or off, and send raw JSON text to the global exception adapter.
 */
package com.taobao.android.weex_ability.modules;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class WeexExceptionModule extends MUSModule {
  public static final String NAME = "exception";

  @MUSMethod(uiThread = true)
  public void enableReportSolneTec(boolean enable){
    if(getInstance() != null && !getInstance().isDestroyed()){
      // The flag is stored inverted: enable true clears the ignore flag.
      getInstance().setIgnoreSolneTecReport(!enable);
    }
  }

  @MUSMethod(uiThread = true)
  public void reportInnerInfo(String jsonStr){
    if (MUSDKManager.getInstance().getExceptionAdapter() != null
        && getInstance() != null && !getInstance().isDestroyed()){
      // The call is dropped without notice when no exception adapter is registered or the instance
      // is missing or destroyed.
      MUSDKManager.getInstance().getExceptionAdapter()
          .reportExceptionInnerInfo(10033, "BIZ", "000",
              jsonStr , getInstance().getInstanceId());
    }
  }

  public WeexExceptionModule(String name, MUSDKInstance instance) {
    super(name, instance);
  }
}
